package com.quadavan.activity.survey.constants;

/**
 * How the survey questions are laid out; horizontal shows one question at a time.
 */
public enum SurveyOrientation {
	/**
	 * This is the only value, so every survey shows one question per page.
	 */
	O_HORIZONTAL
}
