/*
 * Holds one answer option as plain serializable data. Its accessors pair getId with setOptionId,
 * and every field starts at empty, zero or false until set.
 */
package com.quadavan.activity.survey.pojos;

import java.io.Serializable;

/**
 * One answer option. The views set selected, commentLabel (the typed explanation) and ratingValue;
 * SurveyRequest.toJson sends the selected options.
 */
public class SurveyOption implements Serializable {
	private String optionId = "";
	private String option = "";
	/**
	 * Star count for a rating bar; zero or less gives five stars.
	 */
	private int max;
	private int min;
	/**
	 * When true, a choice view puts a text box under this option, shown only while the option is
	 * checked.
	 */
	private boolean explanationRequired;
	/**
	 * Holds the server's label until a question view takes it as the input hint and clears it;
	 * from then on it holds only typed text.
	 */
	private String commentLabel = "";
	private int bitValue;
	/**
	 * The chosen stars or face; a rating view stores 0 and unselects the option when the bar is
	 * cleared to zero.
	 */
	private int ratingValue;
	private boolean selected;

	public String getId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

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

	public boolean isExplanationRequired() {
		return explanationRequired;
	}

	public void setExplanationRequired(boolean explanationRequired) {
		this.explanationRequired = explanationRequired;
	}

	public String getCommentLabel() {
		return commentLabel;
	}

	public void setCommentLabel(String commentLabel) {
		this.commentLabel = commentLabel;
	}

	public int getBitValue() {
		return bitValue;
	}

	public void setBitValue(int bitValue) {
		this.bitValue = bitValue;
	}

	public int getRatingValue() {
		return ratingValue;
	}

	public void setRatingValue(int ratingValue) {
		this.ratingValue = ratingValue;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
