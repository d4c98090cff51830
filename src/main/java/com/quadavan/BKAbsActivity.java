package com.quadavan;

import com.quadavan.activitymanager.EventHelper;

import java.util.HashMap;

/**
 * Base of the screens that show campaign activities: tells the host when the screen closes and
 * sends the activity events ({campaignId, activityId, activityType}).
 */
public abstract class BKAbsActivity extends BKBaseActivity {

	/**
	 * Does nothing when the host has set no activity callback.
	 */
	public void notifyActivityClosed() {
		if (AppState.getInstance().activityCallback != null) {
			AppState.getInstance().activityCallback.onActivityDestroyed();
		}
	}

	/**
	 * Events are created with the third argument false; the params map is passed on as given,
	 * keyed campaignId, activityId and activityType.
	 */
	public void sendActivityRequested(HashMap<String, Object> params) {
		EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_REQUESTED.getValue(), params, false);
	}

	public void sendActivityTaken(HashMap<String, Object> params) {
		EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_TAKEN.getValue(), params, false);
	}

	public void sendActivitySkipped(HashMap<String, Object> params) {
		EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_SKIPPED.getValue(), params, false);
	}
}
