package com.quadavan.activity.ads;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.EventHelper;

import java.util.HashMap;

/**
 * Creates the analytics event of an ad screen and keeps its id, so that the ad data can be set
 * on it and the event closed once the user's action is known.
 */
class AdEventTracker {
	/**
	 * Null until trackEvent stores an id. Each trackEvent replaces it, so only the latest event
	 * can be updated.
	 */
	private String eventId = null;

	/**
	 * Creates an activity event of the given sub-type and keeps its id. The id stays null when no
	 * SDK instance exists.
	 */
	void trackEvent(int eventSubType, HashMap<String, Object> data, boolean persist) {
		eventId = EventHelper.createEvent(eventSubType, data, persist);
	}

	/**
	 * Sets the data on the kept event and closes it.
	 */
	void updateEventData(HashMap<String, Object> data) {
		QuadaVan quadaVan = QuadaVan.getBKInstance();
		// Does nothing without an instance or a kept id, so data given before trackEvent is
		// dropped.
		if (quadaVan != null && eventId != null) {
			quadaVan.setDataAndCloseEvent(eventId, data);
		}
	}

	/**
	 * Redirect result of an ad web page: completes the click event kept by this tracker, or sends a
	 * click event with the data when none was kept.
	 */
	void trackEvent(HashMap<String, Object> data) {
		if (eventId != null) {
			updateEventData(data);
		} else {
			// The fallback event is not persisted.
			trackEvent(BKProperties.BKEventSubType.BK_EVENT_BANNER_UNIT_CLICKED.getValue(), data, false);
		}
	}
}
