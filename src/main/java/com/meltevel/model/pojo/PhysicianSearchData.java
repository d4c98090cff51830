/*
 * Holds one set of physician search criteria that is shared across the whole process through a
 * static instance. Numeric criteria start at -1 and text criteria at the empty string, and
 * resetSearchCriteriaData puts every field back to exactly those starting values.
 */
package com.meltevel.model.pojo;

public class PhysicianSearchData {
	
	static PhysicianSearchData physicianSearchData;
	
	public static PhysicianSearchData getInstance(){
		// Creates the shared instance lazily on the first call and returns that same object on
		// every later call.
		return physicianSearchData !=null? physicianSearchData : (physicianSearchData =new PhysicianSearchData());
	}
	
	/**
	 * Resets the shared object in place, so any holder of the instance sees the cleared values.
	 */
	public void resetSearchCriteriaData(){
		this.insurance = -1;
		this.gender = "";
		this.language = -1;
		this.interest = -1;
		this.specialty = -1;
		this.location = -1;
		this.zipCode = "";
		this.zipCodeRadius = "";
		this.lastName ="";
	}
	
	/**
	 * Unlike getInstance, this never creates an object, so it returns null until getInstance or
	 * the setter has run.
	 */
	public static PhysicianSearchData getPhysicianSearchData() {
		return physicianSearchData;
	}

	/**
	 * Replaces the shared instance; passing null makes the next getInstance create a fresh object
	 * with default values.
	 */
	public static void setPhysicianSearchData(
			PhysicianSearchData physicianSearchData) {
		PhysicianSearchData.physicianSearchData = physicianSearchData;
	}
	private int insurance = -1;
	private String gender = "";
	private int language = -1;
	private int interest = -1;
	private int specialty = -1;
	private int location = -1;
	private String zipCode = "";
	private String zipCodeRadius = "";
	private String lastName = "";
	
	public int getInsurance() {
		return insurance;
	}
	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public int getInterest() {
		return interest;
	}
	public void setInterest(int interest) {
		this.interest = interest;
	}
	public int getSpecialty() {
		return specialty;
	}
	public void setSpecialty(int specialty) {
		this.specialty = specialty;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getZipCodeRadius() {
		return zipCodeRadius;
	}
	public void setZipCodeRadius(String zipCodeRadius) {
		this.zipCodeRadius = zipCodeRadius;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
}
