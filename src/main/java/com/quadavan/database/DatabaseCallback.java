package com.quadavan.database;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Result of a database operation: the rows (null when none; every value a String), the status
 * (0 success, 1 failure) and the request code the caller gave.
 */
public interface DatabaseCallback {
	/**
	 * requestCode lets one callback tell apart several operations it was passed to.
	 */
	void onResult(ArrayList<ContentValues> rows, byte status, int requestCode);
}
