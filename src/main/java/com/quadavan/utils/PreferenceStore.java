/*
 * Wraps the SDK's single private SharedPreferences file. Each put stores one value with apply,
 * which updates memory at once and writes to disk in the background. The get and put overloads
 * reach the String or boolean methods through the type of the argument.
 */
package com.quadavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings and ids, kept in one private SharedPreferences file.
 */
public class PreferenceStore {
	private static final String FILE_NAME = "QuadaVanPreferences";
	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	/**
	 * The default's type picks the overload, so get("Fetch_Location", false) reads a boolean; a
	 * key stored under another type makes SharedPreferences throw ClassCastException.
	 */
	public boolean get(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}
}
