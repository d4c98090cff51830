package com.quadavan.activity;

import com.quadavan.apirequests.InboxMessageParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers shared by the activity parsers.
 */
public class ActivityJsonUtils {

	/** Lenient: "" when the key is missing. */
	public static String getString(JSONObject json, String key) throws JSONException {
		return InboxMessageParser.getStringOrEmpty(json, key);
	}

	/** Strict: throws JSONException when the key is missing or not a number. */
	public static int getInt(JSONObject json, String key) throws JSONException {
		// A numeric string such as "5" is accepted as well.
		return json.getInt(key);
	}

	/** 0 when the key is missing. */
	public static int optInt(JSONObject json, String key) {
		// Also 0 when the value is not a number and cannot be converted to one.
		return json.optInt(key);
	}
}
