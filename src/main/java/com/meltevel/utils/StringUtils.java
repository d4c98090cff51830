/*
 * Holds app-wide constants as interface fields, which are implicitly public, static and final.
 * They cover labels for home and slider items, keys for JSON and preferences, indices of SOAP
 * responses and names of per-hospital text files. The two arrays repeat several label values as
 * separate literals.
 */
package com.meltevel.utils;

public interface StringUtils {

	/**
	 * HOME_MENU and HOME_ER_CHECK_IN are mixed case, while the matching entries in homeIconNames
	 * are upper case, so an exact equals between them is false.
	 */
	public static final String HOME_MENU = "Menu";
	/**
	 * Spelled with spaces, unlike FIND_A_PHYSICIAN_NAME, which uses hyphens. homeIconNames uses
	 * this spelling and sliderTopicNames uses the hyphenated one.
	 */
	public static final String HOME_FIND_A_PHYSICIAN = "FIND A PHYSICIAN";
	public static final String HOME_SYMPTOM = "SYMPTOM CHECKER";
	public static final String HOME_APPOINTMENT = "BOOK APPOINTMENT";
	public static final String HOME_ER_CHECK_IN = "ER Check-In";
	public static final String MENU_NAME = "MENU";
	public static final String ER_CHECK_IN_NAME = "ER CHECK-IN";
	public static final String FIND_A_PHYSICIAN_NAME = "FIND-A-PHYSICIAN";
	public static final String SERVICES_NAME = "SERVICES";
	public static final String NEWS_NAME = "NEWS";
	/**
	 * Same text as HOME_SYMPTOM, so equals treats the two as the same label.
	 */
	public static final String SYMPTOM_CHECKER_NAME = "SYMPTOM CHECKER";
	public static final String MAPS_AND_DIRECTIONS_NAME = "MAPS & DIRECTIONS";
	public static final String CLASSES_AND_EVENTS_NAME = "CLASSES & EVENTS";
	public static final String SOCIAL_NAME = "SOCIAL";
	public static final String FACEBOOK_NAME = "FACEBOOK";
	public static final String TWITTER_NAME = "TWITTER";
	public static final String LINKED_IN_NAME = "LINKEDIN";
	public static final String GOOGLE_NAME = "GOOGLE";
	public static final String YOUTUBE_NAME = "YOUTUBE";
	public static final String HOME_SCREEN_LIST_NAME = "homescreenList";
	public static final String SLIDER_LIST_NAME = "sliderList";
	/**
	 * The five entries equal MENU_NAME, ER_CHECK_IN_NAME, HOME_FIND_A_PHYSICIAN, HOME_APPOINTMENT
	 * and HOME_SYMPTOM, in that order. They are written as literals, so changing one of those
	 * constants does not change this array.
	 */
	public static final String[] homeIconNames = { "MENU", "ER CHECK-IN",
			"FIND A PHYSICIAN", "BOOK APPOINTMENT", "SYMPTOM CHECKER" };
	/**
	 * Ten entries, each equal to one of the *_NAME constants or to HOME_APPOINTMENT, again written
	 * as separate literals.
	 */
	public static final String[] sliderTopicNames = { "ER CHECK-IN",
			"FIND-A-PHYSICIAN", "BOOK APPOINTMENT", "SYMPTOM CHECKER",
			"MAPS & DIRECTIONS", "SERVICES", "NEWS", "CLASSES & EVENTS",
			"SOCIAL", "ABOUT THIS APP" };
	public static final String ZIP_CODE_KEY = "zipCode";
	public static final String URL_KEY = "key_url";
	public static final String LOCATION_NAME = "LOCATIONS";
	public static final String PREFERENCES_NAME = "MY PREFERENCES";
	public static final String INSURANCE_NAME = "insurance";
	public static final String INTEREST_NAME = "interest";
	public static final String LANGUAGE_NAME = "language";
	public static final String LAST_NAME = "lastName";
	public static final String SPECIALITY_NAME = "speciality";
	public static final String SPECIALITY_DESC = "specialitydesc";
	public static final String PAGE_NAME = "page";
	public static final String GET_PHYSICIAN_NAME = "getPhysician";
	public static final String FIND_PHYSICIAN_NAME = "findPhysician";
	public static final String ABOUT_THIS_APP_NAME = "ABOUT THIS APP";
	public static final String NEWS_FEED_NAME = "NEWS-FEED";

	/**
	 * The six indices run from 0 to 5 with no gaps or repeats, so each one picks a distinct slot
	 * in a six-element array or list.
	 */
	public static final int SOAP_LANGUAGE_RESPONSE_INDEX = 0;
	public static final int SOAP_SPECIALITY_RESPONSE_INDEX = 1;
	public static final int SOAP_INTEREST_RESPONSE_INDEX = 2;
	public static final int SOAP_INSURANCE_RESPONSE_INDEX = 3;
	public static final int SOAP_FIND_PHYSICIAN_RESPONSE_INDEX = 4;
	public static final int SOAP_GET_PHYSICIAN_RESPONSE_INDEX = 5;
	
	public static final String ARROWHEAD_FILE_NAME = "Arrowhead.txt";
	public static final String PHOENIX_BAPTIST_FILE_NAME = "Phoenix_Baptist.txt";
	public static final String PARADISEVALLEY_FILE_NAME = "Paradisevalley.txt";
	public static final String ABRAZO_FILE_NAME = "Abrazo.txt";
	public static final String ARIZONA_FILE_NAME = "Arizona.txt";
	public static final String MARYVALE_FILE_NAME = "Maryvale.txt";
	public static final String WEST_VALLEY_FILE_NAME = "WestValley.txt";
	
}
