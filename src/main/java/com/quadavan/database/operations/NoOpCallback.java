/*
 * Accepts and ignores each AdTags insert result, so those statements need no handling by the
 * caller.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class NoOpCallback implements DatabaseCallback {
	final AdOperations operations;

	NoOpCallback(AdOperations op) {
		operations = op;
	}

	@Override
	public void onResult(ArrayList<ContentValues> aValues, byte status, int requestCode) {

	}

}
