/*
 * Static helpers over one private preferences file; each call fetches the file anew, so no handle
 * is kept between calls.
 */
package com.meltevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltevel.TenetConstants;

/**
 * Reads and writes the data-status flags in the "dataStatus" preferences file.
 */
public class SharedPreferenceImpl {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(TenetConstants.APP_CONSTANTS.SHARED_PREFERENCES_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static int readInteger(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static String readString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		// commit writes synchronously before returning; its success result is ignored, as in
		// writeString.
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static void writeString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
}
