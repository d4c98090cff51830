/*
 * Tells the ad caller that the impression bulk insert has finished by calling onAdsInfoInserted,
 * whatever status was reported.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class AdsInfoInsertedNotifier implements DatabaseCallback {
	final AdOperations operations;

	AdsInfoInsertedNotifier(AdOperations op) {
		operations = op;
	}

	@Override
	public void onResult(ArrayList<ContentValues> aValues, byte status, int requestCode) {
		operations.adsInfoInsertedCallback.onAdsInfoInserted();
	}
}
