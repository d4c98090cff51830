/*
 * Serializable holder whose settings are filled by setters. The rating views write ratingValue and
 * optionSelected, and the feedback view writes ratingFeedback. Several getters are named
 * differently from their fields.
 */
package com.quadavan.activity.ratings.pojos;

import java.io.Serializable;

/**
 * A rating activity as parsed by RatingsRequest, plus the user's answer (ratingValue,
 * optionSelected, ratingFeedback) written by the rating views.
 */
public class Ratings implements Serializable {
	/**
	 * In BKRatingView this is the star count when positive, or five otherwise. It is also the
	 * slider's upper bound when above min, or min + 10 otherwise.
	 */
	private int max;
	/**
	 * Slider lower bound and the value stored before the slider is moved.
	 */
	private int min;
	private String thankyouMessage = "";
	/**
	 * Read through getFeedbackThreshold.
	 */
	private int feedbackRate;
	private String name = "";
	private String description = "";
	private boolean allowSkip;
	private String feedbackLabel = "";
	private int ratingType;
	/**
	 * Read through getRedirectThreshold.
	 */
	private int appStoreMinRate;
	/**
	 * Read through getSubmitButtonText; the feedback view falls back to "Submit" when it is empty.
	 */
	private String submitTitle = "";
	private boolean feedbackRequired;
	private boolean allowAppStore;
	private int sliderFeedbackThreshold;
	/**
	 * Like / dislike stores 1 or 2, stars store the star count, and the slider stores min plus the
	 * bar position.
	 */
	private int ratingValue;
	/**
	 * Set true by any like / dislike tap or slider move. The star bar sets it only for a rating
	 * above zero.
	 */
	private boolean optionSelected;
	private String ratingFeedback = "";

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public String getThankYouMessage() {
		return thankyouMessage;
	}

	public void setThankyouMessage(String thankyouMessage) {
		this.thankyouMessage = thankyouMessage;
	}

	/**
	 * Returns feedbackRate, which is set by setFeedbackRate.
	 */
	public int getFeedbackThreshold() {
		return feedbackRate;
	}

	public void setFeedbackRate(int feedbackRate) {
		this.feedbackRate = feedbackRate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSkipEnabled() {
		return allowSkip;
	}

	public void setAllowSkip(boolean allowSkip) {
		this.allowSkip = allowSkip;
	}

	public String getFeedbackLabel() {
		return feedbackLabel;
	}

	public void setFeedbackLabel(String feedbackLabel) {
		this.feedbackLabel = feedbackLabel;
	}

	public int getRatingType() {
		return ratingType;
	}

	public void setRatingType(int ratingType) {
		this.ratingType = ratingType;
	}

	/**
	 * Returns appStoreMinRate, which is set by setAppStoreMinRate.
	 */
	public int getRedirectThreshold() {
		return appStoreMinRate;
	}

	public void setAppStoreMinRate(int appStoreMinRate) {
		this.appStoreMinRate = appStoreMinRate;
	}

	public String getSubmitButtonText() {
		return submitTitle;
	}

	public void setSubmitTitle(String submitTitle) {
		this.submitTitle = submitTitle;
	}

	public boolean isFeedbackEnabled() {
		return feedbackRequired;
	}

	public void setFeedbackRequired(boolean feedbackRequired) {
		this.feedbackRequired = feedbackRequired;
	}

	public boolean isRedirectEnabled() {
		return allowAppStore;
	}

	public void setAllowAppStore(boolean allowAppStore) {
		this.allowAppStore = allowAppStore;
	}

	public int getSliderFeedbackThreshold() {
		return sliderFeedbackThreshold;
	}

	/** The user's rating; sent as rating_value. */
	public int getRatingValue() {
		return ratingValue;
	}

	/**
	 * Reads the same field as getRatingValue.
	 */
	public int getSelectedRating() {
		return ratingValue;
	}

	public void setRatingValue(int ratingValue) {
		this.ratingValue = ratingValue;
	}

	public boolean isOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(boolean optionSelected) {
		this.optionSelected = optionSelected;
	}

	public String getRatingFeedback() {
		return ratingFeedback;
	}

	public void setRatingFeedback(String ratingFeedback) {
		this.ratingFeedback = ratingFeedback;
	}
}
