/*
 * Bridges survey callbacks for a BkScreenTipActivity: dismissal notifies the activity that it
 * closed, finishes it and removes its id from the static activeActivityIds collection, while the
 * finished callback does nothing.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.survey.SurveyCallback;

class ScreenTipSurveyListener implements SurveyCallback {

    final BkScreenTipActivity activity;

    ScreenTipSurveyListener(BkScreenTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDismissed() {
        activity.notifyActivityClosed();
        activity.finish();
        BkScreenTipActivity.activeActivityIds.remove(activity.activityId);
    }

    @Override
    public void onActivityFinished() {
    }
}
