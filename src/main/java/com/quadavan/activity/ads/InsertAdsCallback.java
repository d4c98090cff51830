/*
 * Receives the result of the ad insert started by AdsDataManager.insertAds and takes no action on
 * it.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class InsertAdsCallback implements DatabaseCallback {
	final AdsDataManager owner;

	InsertAdsCallback(AdsDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ArrayList<ContentValues> rows, byte status, int requestType) {

	}
}
