package com.quadavan.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the inbox variables object into a map of placeholder to value; null gives null.
 */
public class VariableParser {

	public static Map<String, Object> parse(JSONObject variables) {
		if (variables == null) {
			// Callers must tell null input apart from an empty object, which gives an empty map.
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = variables.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values are stored as opt returns them: nested JSONObject/JSONArray and
			// JSONObject.NULL stay as they are.
			map.put(key, variables.opt(key));
		}
		return map;
	}
}
