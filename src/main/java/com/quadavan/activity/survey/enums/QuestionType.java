package com.quadavan.activity.survey.enums;

/**
 * Survey question kinds. The wire value is the position (QuestionType.values()[n] reads it back),
 * in the order SurveyRequest lists them.
 */
public enum QuestionType {
	/**
	 * Positions are the wire values, so add new kinds at the end and never reorder or insert.
	 */
	Q_TEXT,
	Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM,
	Q_SINGLE_SELECTION_WITHOUT_FREE_FORM,
	Q_RATING,
	Q_MULTIPLE_SELECTION_WITH_FREE_FORM,
	Q_SINGLE_SELECTION_WITH_FREE_FORM,
	Q_RATING_MULTIPLE,
	Q_EMOJI_RATING,
	Q_MULTIPLE_EMOJI,
	Q_MULTIPLE_SLIDER,
	Q_SLIDER_RATING;

	public int getValue() {
		return ordinal();
	}
}
