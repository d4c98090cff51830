package com.quadavan.callback;

/**
 * Told when the end times of the events of older sessions are filled in.
 */
public interface BKUpdateEndTimeCallback {
	void onEndTimeUpdatedForAllEvents();
}
