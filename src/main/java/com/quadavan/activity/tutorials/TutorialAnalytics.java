/*
 * Both trackers build the same base map through buildParams: id, activity type, version and the
 * three page counters. Each then adds one marker, the tapped button's id or closed = 1, and sends
 * the map through EventHelper as an activity-responded event.
 */
package com.quadavan.activity.tutorials;

import com.quadavan.BKProperties;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.activitymanager.EventHelper;

import java.util.HashMap;

/**
 * Activity events of a tutorial: a button or page tap, and the close button. page is the page on
 * screen, maxPosition the furthest page reached, pageCount the number of pages.
 */
public class TutorialAnalytics {

	public static void trackAction(String activityId, String activityVersion, int page, int maxPosition,
			int pageCount, String buttonId) {
		HashMap<String, Object> params = buildParams(activityId, activityVersion, page, maxPosition, pageCount);
		// The button id marks a tap; a close event carries closed instead.
		params.put("buttonId", buttonId);
		EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(), params, false);
	}

	public static void trackClose(String activityId, String activityVersion, int page, int maxPosition,
			int pageCount) {
		HashMap<String, Object> params = buildParams(activityId, activityVersion, page, maxPosition, pageCount);
		params.put("closed", 1);
		EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(), params, false);
	}

	private static HashMap<String, Object> buildParams(String activityId, String activityVersion, int page,
			int maxPosition, int pageCount) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		// The type is the enum ordinal, so ACTIVITY_TUTORIAL is sent as 4.
		params.put("activityType", BKActivityTypes.ACTIVITY_TUTORIAL.getValue());
		params.put("activityVersion", activityVersion);
		params.put("page", page);
		// maxPosition is sent under the key maxPage.
		params.put("maxPage", maxPosition);
		params.put("pageCount", pageCount);
		return params;
	}
}
