/*
 * Answers the activity callbacks for an activity started by InboxManager.performActivity.
 * Redirects and tap gestures are always allowed, a skipped activity is never repeated, and
 * lifecycle and error events are only logged.
 */
package com.quadavan.inbox;

import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.Map;

class ActivityCallbackAdapter implements BKActivityCallback {
    final InboxManager inbox;

    ActivityCallbackAdapter(InboxManager inbox) {
        this.inbox = inbox;
    }

    @Override
    public void quadaVanActivityPerformedActionWithParams(BKActivityTypes actionType, Map<String, Object> actionParams) {}

    @Override
    public boolean quadaVanShouldRedirectForActivityType(BKActivityTypes actionType) {
        return true;
    }

    @Override
    public boolean quadavanShouldEnableTapGusture(BKActivityTypes activityTypes) {
        return true;
    }

    @Override
    public void onActivityCreated() {
        BKUtilLogger.showErrorLog("bk_test","BK activity created ==");
    }

    @Override
    public void onActivityDestroyed() {
        BKUtilLogger.showErrorLog("bk_test","BK activity destroyed ==");

    }

    @Override
    public void onActivityError(int errorCode) {
        BKUtilLogger.showErrorLog("bk_test","BK activity error ==" + errorCode);
    }

    @Override
    public boolean repeatUserSkippedActivity(BKActivityTypes activityType) {
        return false;
    }
}
