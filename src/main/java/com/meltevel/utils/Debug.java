/*
 * Wraps android.util.Log with one short method per level (e, d, i, v, w) that writes only while
 * isLogEnabled is true and the message is non-null. Each level has two forms: one takes the tag
 * from the caller, and the other uses TENET_TAG.
 */
package com.meltevel.utils;

import android.util.Log;

public class Debug {
	public static final String TENET_TAG = "Tenet";
	/**
	 * This starts false and nothing in this class assigns it, so as shown every method returns
	 * without writing to the log.
	 */
	private static boolean isLogEnabled = false;

	public static void e(String msgType, String msg) {
		if (isLogEnabled && msg != null) {
			Log.e(msgType, msg);
		}
	}

	public static void e(String msg) {
		if (isLogEnabled && msg != null) {
			Log.e(TENET_TAG, msg);
		}
	}

	public static void d(String msgType, String msg) {
		if (isLogEnabled && msg != null) {
			Log.d(msgType, msg);
		}
	}

	public static void d(String msg) {
		if (isLogEnabled && msg != null) {
			Log.d(TENET_TAG, msg);
		}
	}

	public static void i(String msgType, String msg) {
		if (isLogEnabled && msg != null) {
			Log.i(msgType, msg);
		}
	}

	public static void i(String msg) {
		if (isLogEnabled && msg != null) {
			Log.i(TENET_TAG, msg);
		}
	}

	public static void v(String msgType, String msg) {
		if (isLogEnabled && msg != null) {
			Log.v(msgType, msg);
		}
	}

	public static void v(String msg) {
		if (isLogEnabled && msg != null) {
			Log.v(TENET_TAG, msg);
		}
	}

	public static void w(String msgType, String msg) {
		if (isLogEnabled && msg != null) {
			Log.w(msgType, msg);
		}
	}

	public static void w(String msg) {
		if (isLogEnabled && msg != null) {
			Log.w(TENET_TAG, msg);
		}
	}
}
