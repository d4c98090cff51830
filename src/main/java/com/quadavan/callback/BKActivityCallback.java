/*
 * Callbacks a host implements to hear of activity actions with a parameter map, lifecycle and
 * error codes, and to answer yes/no questions per activity type.
 */
package com.quadavan.callback;

import com.quadavan.activitymanager.BKActivityTypes;

import java.util.Map;

public interface BKActivityCallback {

	void quadaVanActivityPerformedActionWithParams(BKActivityTypes activityType, Map<String, Object> activityParams);

	boolean quadaVanShouldRedirectForActivityType(BKActivityTypes activityType);

	boolean repeatUserSkippedActivity(BKActivityTypes activityType);

	void onActivityCreated();

	void onActivityDestroyed();

	void onActivityError(int errorCode);

	boolean quadavanShouldEnableTapGusture(BKActivityTypes activityType);
}
