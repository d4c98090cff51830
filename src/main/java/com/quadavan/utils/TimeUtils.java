package com.quadavan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock helpers; all times are epoch milliseconds.
 */
public class TimeUtils {

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** The start of today (00:00 local time): the threshold for expired stored rows. */
	public static long getCurrentDate() {
		return getTodayStartMillis();
	}

	public static long getTodayStartMillis() {
		// Uses the default time zone, so "today" follows the device's local midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static long getYesterdayStartMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTodayStartMillis());
		// Steps back one calendar day rather than 86,400,000 ms, so a daylight-saving change (23-
		// or 25-hour day) still lands on midnight.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTimeInMillis();
	}

	/** The day of the date, as shown in the inbox headers. */
	public static String formatDate(Date date) {
		// A new format per call, since SimpleDateFormat is not thread-safe; month names follow the
		// device locale.
		return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
	}
}
