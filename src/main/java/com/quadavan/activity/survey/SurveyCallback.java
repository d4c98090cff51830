package com.quadavan.activity.survey;

/**
 * How an activity view closes its host screen.
 */
public interface SurveyCallback {

	/** Closes the screen; the activity's own bookkeeping is already done. */
	void onActivityDismissed();

	/** The user skipped the activity (close button): counts the skip, then closes. */
	void onActivityFinished();
}
