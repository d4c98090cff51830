package com.quadavan.activity.opinionpoll.pojos;

import java.io.Serializable;

/**
 * One poll option with its current vote count; selected is set by the options list.
 */
public class OpinionPollOption implements Serializable {
	private String optionId = "";
	private String optionLabel = "";
	private int optionValue;
	/**
	 * Public with no setter, because the options list writes it directly.
	 */
	public boolean selected;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getText() {
		return optionLabel;
	}

	public void setOptionLabel(String optionLabel) {
		this.optionLabel = optionLabel;
	}

	/**
	 * The vote count is stored as optionValue.
	 */
	public int getVoteCount() {
		return optionValue;
	}

	public void setOptionValue(int optionValue) {
		this.optionValue = optionValue;
	}

	public boolean isSelected() {
		return selected;
	}
}
