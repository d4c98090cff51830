package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

/**
 * Result of the delete issued by fetchAds, which is ignored.
 */
class LoadAdsCallback implements DatabaseCallback {
	final AdsDataManager owner;

	LoadAdsCallback(AdsDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ArrayList<ContentValues> rows, byte status, int requestType) {
	}
}
