/*
 * Names four lookup tables, their select-all queries and their create statements; each table holds
 * CODE and DESC text columns.
 */
package com.meltevel.model;

public interface DatabaseConstants {
	public String DATABASE_NAME = "TenetDB";
	public int DATABASE_VERSION = 1;

	public String TABLE_INSURANCE = "INSURANCE";
	public String TABLE_SPECIALITY = "SPECIALITY";
	public String TABLE_LANGUAGE = "LANGUAGE";
	public String TABLE_INTEREST = "INTEREST";

	/**
	 * Select * returns CODE and DESC, which convertCursorToList turns into map keys with those
	 * names.
	 */
	public String SELECT_INSURANCE = "Select * from " + TABLE_INSURANCE;
	public String SELECT_SPECIALITY = "Select * from " + TABLE_SPECIALITY;
	public String SELECT_LANGUAGE = "Select * from " + TABLE_LANGUAGE;
	public String SELECT_INTEREST = "Select * from " + TABLE_INTEREST;

	public String CREATETABLE_INSURANCE = "CREATE TABLE INSURANCE" + " (CODE TEXT, DESC TEXT);";
	public String CREATETABLE_SPECIALITY = "CREATE TABLE SPECIALITY" + " (CODE TEXT, DESC TEXT);";
	public String CREATETABLE_LANGUAGE = "CREATE TABLE LANGUAGE" + " (CODE TEXT, DESC TEXT);";
	public String CREATETABLE_INTEREST = "CREATE TABLE INTEREST" + " (CODE TEXT, DESC TEXT);";

	/**
	 * DatabaseMgr.onCreate runs the entries of its tables array in order, and here that order is
	 * insurance, language, speciality, interest.
	 */
	public String[] DATABASE_TABLES = { CREATETABLE_INSURANCE, CREATETABLE_LANGUAGE, CREATETABLE_SPECIALITY,
			CREATETABLE_INTEREST };
}
