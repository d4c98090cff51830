/*
 * Turns survey callback events into cleanup of a shown BKActivity. On dismissal it reports the
 * close, finishes the screen and removes its id from the static active list. On finish it reports
 * the close, has ActivityDataStore fetch repeat counts for the activity and campaign, sends a
 * skipped event and then finishes.
 */
package com.quadavan.activitymanager;

class ActivityCallbacks implements com.quadavan.activity.survey.SurveyCallback {

	final BKActivity hostActivity;

	ActivityCallbacks(BKActivity activity) {
		this.hostActivity = activity;
	}

	@Override
	public void onActivityDismissed() {
		hostActivity.notifyActivityClosed();
		hostActivity.finish();
		BKActivity.activeActivityIds.remove(hostActivity.activityId);
	}

	@Override
	public void onActivityFinished() {
		hostActivity.notifyActivityClosed();
		ActivityDataStore activityDataStore = new ActivityDataStore(
				hostActivity);
		activityDataStore.fetchRepeatCounts(hostActivity.activityId,
				hostActivity.campaignId, true);

		hostActivity.sendActivitySkipped(hostActivity.buildEventParams());
		hostActivity.finish();
	}
}
