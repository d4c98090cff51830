/*
 * Small replacement for the Google Tag Manager data layer: only the members the app calls. Pushed
 * events are kept in order (each map holds "event" plus the pushed values), so they can be read
 * back with getPushedEvents().
 */
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

	private static final String EVENT_KEY = "event";

	private final List<Map<String, Object>> mEvents = new ArrayList<Map<String, Object>>();

	/**
	 * Builds a map from alternating keys and values.
	 */
	public static Map<String, Object> mapOf(Object... keysAndValues) {
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("odd number of arguments");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return map;
	}

	public synchronized void pushEvent(String eventName, Map<String, Object> update) {
		Map<String, Object> event = new HashMap<String, Object>(update);
		event.put(EVENT_KEY, eventName);
		mEvents.add(event);
	}

	/**
	 * Not part of Tag Manager's DataLayer, which merges pushes instead of listing them.
	 */
	public synchronized List<Map<String, Object>> getPushedEvents() {
		return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(mEvents));
	}
}
