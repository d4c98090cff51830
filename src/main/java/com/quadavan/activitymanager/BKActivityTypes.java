package com.quadavan.activitymanager;

/**
 * Kinds of SDK activities. The wire value is the position (values()[n] reads it back):
 * IN_APP_MESSAGE is 8 and SCREEN_TIPS is 10.
 */
public enum BKActivityTypes {
	/**
	 * Order is the wire value: inserting or moving a constant shifts every value after it. For
	 * example, TUTORIAL is 4.
	 */
	ACTIVITY_ANY,
	ACTIVITY_SURVEY,
	ACTIVITY_RATINGS,
	ACTIVITY_OPINION_POLL,
	ACTIVITY_TUTORIAL,
	ACTIVITY_BANNER_AD,
	ACTIVITY_FULLSCREEN_AD,
	ACTIVITY_CUSTOM_AD,
	ACTIVITY_IN_APP_MESSAGE,
	ACTIVITY_BADGES,
	ACTIVITY_SCREEN_TIPS,
	ACTIVITY_WEB_COMPONENT;

	public int getValue() {
		return ordinal();
	}
}
