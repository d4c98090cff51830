/*
 * Plain holder filled by setters and by adding to the lists returned from its getters. Photo,
 * website and appointment URLs and years in practice come back as "" when never set, while names,
 * ids and title can be null. employed, yearLocal and email are set but never read back here.
 */
package com.meltevel.model.pojo;

import java.util.ArrayList;

/**
 * A physician from the search and details replies. Lists are created here, so callers can clear,
 * count and fill them without checks; URL and year getters give "" for a missing attribute.
 */
public class Physician {

	private String doctorId;
	private String extendedId;
	private String firstName;
	private String middleName;
	private String lastName;
	private String title;
	private String photo;
	private String websiteUrl;
	private String appointmentUrl;
	private String employed;
	private String yearInPractice;
	private String yearLocal;
	private String email;
	/**
	 * Affiliations and interests have setters that replace the list itself, so for those two the
	 * never-null guarantee lasts only as long as non-null lists are passed in.
	 */
	private ArrayList<String> affiliations = new ArrayList<String>();
	private ArrayList<Location> locations = new ArrayList<Location>();
	private ArrayList<Practice> practices = new ArrayList<Practice>();
	private ArrayList<Education> educations = new ArrayList<Education>();
	/**
	 * Primary specialty is kept as a list, like specialties, so a reply with several primary
	 * entries fits without change.
	 */
	private ArrayList<Specialty> primarySpecialty = new ArrayList<Specialty>();
	private ArrayList<Specialty> specialties = new ArrayList<Specialty>();
	private ArrayList<String> languages = new ArrayList<String>();
	private ArrayList<String> insurances = new ArrayList<String>();
	private ArrayList<String> interests = new ArrayList<String>();

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getExtendedId() {
		return extendedId;
	}

	public void setExtendedId(String extendedId) {
		this.extendedId = extendedId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		// Returns "" rather than null so callers can test with isEmpty or concatenate without a
		// null check; the field itself stays null until set.
		return photo == null ? "" : photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getWebsiteUrl() {
		return websiteUrl == null ? "" : websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getAppointmentUrl() {
		return appointmentUrl == null ? "" : appointmentUrl;
	}

	public void setAppointmentUrl(String appointmentUrl) {
		this.appointmentUrl = appointmentUrl;
	}

	public void setEmployed(String employed) {
		this.employed = employed;
	}

	public String getYearInPractice() {
		// Kept as a string as received; "" means the value was not set, not zero years.
		return yearInPractice == null ? "" : yearInPractice;
	}

	public void setYearInPractice(String yearInPractice) {
		this.yearInPractice = yearInPractice;
	}

	public void setYearLocal(String yearLocal) {
		this.yearLocal = yearLocal;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public ArrayList<String> getAffiliations() {
		return affiliations;
	}

	/**
	 * Replaces the list object; lists fetched earlier through getAffiliations no longer reflect
	 * this physician.
	 */
	public void setAffiliations(ArrayList<String> affiliations) {
		this.affiliations = affiliations;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}

	public ArrayList<Practice> getPractices() {
		return practices;
	}

	public ArrayList<Education> getEducations() {
		return educations;
	}

	public ArrayList<Specialty> getPrimarySpecialty() {
		return primarySpecialty;
	}

	public ArrayList<Specialty> getSpecialties() {
		return specialties;
	}

	public ArrayList<String> getLanguages() {
		return languages;
	}

	public ArrayList<String> getInsurances() {
		return insurances;
	}

	public ArrayList<String> getInterests() {
		return interests;
	}

	/**
	 * Replaces the list object, as with setAffiliations.
	 */
	public void setInterests(ArrayList<String> interests) {
		this.interests = interests;
	}
}
