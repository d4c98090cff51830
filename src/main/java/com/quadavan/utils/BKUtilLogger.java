/*
 * Thin wrappers over android.util.Log at debug, info, error and warning levels, each of which
 * passes through isLoggable before writing. Messages are written only when the tag equals
 * BK_RELEASE, ignoring case, and AppState's isLogging flag is set; every other tag, BK_DEBUG
 * included, is dropped.
 */
package com.quadavan.utils;

import android.util.Log;

import com.quadavan.AppState;

public class BKUtilLogger {

	public static final String BK_DEBUG = "bk_test";

	public static final String BK_RELEASE = "bk";

	public static void showDebugLog(String tag, String message) {

		if (isLoggable(tag)) {
			Log.d(tag, message);
		}

	}

	public static void showInfoLog(String tag, String message) {

		if (isLoggable(tag)) {
			Log.i(tag, message);
		}

	}

	public static void showErrorLog(String tag, String message) {

		if (isLoggable(tag)) {
			Log.e(tag, message);
		}

	}

	public static void showErrorLog(String tag, String message, Throwable t) {

		if (isLoggable(tag)) {
			Log.e(tag, message, t);
		}

	}

	public static void showWarningLog(String tag, String message) {

		if (isLoggable(tag)) {
			Log.w(tag, message);
		}

	}

	// Only the release tag is logged, and only while logging is enabled.
	private static boolean isLoggable(String tag) {
		boolean loggable = false;
		// A null tag throws NullPointerException here, before AppState is consulted.
		if (tag.equalsIgnoreCase(BK_RELEASE) && AppState.getInstance().isLogging) {
			loggable = true;
		} else if (tag.equalsIgnoreCase(BK_DEBUG)) {
		}
		return loggable;

	}
}
