package com.quadavan.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns event metadata into the JSON object text stored with the event. A single JSON object
 * (the converted event data) is stored as it is; the session metadata array is stored under the
 * names of its slots.
 */
class MetaDataFormatter {
	/**
	 * Slot positions match the session metadata array. Null slots are skipped; for example, index
	 * 6 is "user".
	 */
	private static final String[] SESSION_SLOTS = {"model", "manufacturer", "location", "deviceId", "launchOptions",
			null, "user", null};

	static String format(Object[] meta) throws JSONException {
		// Null or empty metadata is stored as "{}".
		if (meta == null || meta.length == 0) {
			return new JSONObject().toString();
		}
		if (meta.length == 1 && meta[0] instanceof JSONObject) {
			return meta[0].toString();
		}
		JSONObject json = new JSONObject();
		// Entries past the eighth are dropped, as are null values: ["m", "x"] gives
		// {"model":"m","manufacturer":"x"}.
		for (int i = 0; i < meta.length && i < SESSION_SLOTS.length; i++) {
			if (SESSION_SLOTS[i] != null && meta[i] != null) {
				json.put(SESSION_SLOTS[i], meta[i]);
			}
		}
		return json.toString();
	}
}
