package com.quadavan.utils;

import com.quadavan.BKProperties;
import com.quadavan.EventFormatException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the data map of an event into the metadata array that MetaDataFormatter stores: one
 * JSON object holding the map's entries. A null map gives an empty object.
 */
public class EventParamConverter {

	public static Object[] convert(HashMap<String, Object> data, BKProperties.BKEventType type) throws EventFormatException {
		JSONObject json = new JSONObject();
		if (data != null) {
			try {
				for (Map.Entry<String, Object> entry : data.entrySet()) {
					// wrap turns maps, collections and arrays into JSON and null into JSON null; a
					// NaN or infinite number makes put throw.
					json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
				}
			} catch (JSONException e) {
				// Entries added before the failure are discarded with the whole object.
				throw new EventFormatException("Invalid event data for " + type + ": " + e.getMessage());
			}
		}
		// Always a one-element array, even for a null or empty map.
		return new Object[]{json};
	}
}
