/*
 * Handles the AdUnit insert result by issuing the AdInfo and impression inserts, then the AdTags
 * inserts. It uses the page and tag lists captured when the unit insert was queued.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class AdUnitInsertCallback implements DatabaseCallback {
	final AdOperations operations;
	final String adId;
	final ArrayList adInfos;
	final int adType;
	final ArrayList tags;

	AdUnitInsertCallback(AdOperations op, String adId, ArrayList adInfos, int adType, ArrayList tags) {
		operations = op;
		this.adId = adId;
		this.adInfos = adInfos;
		this.adType = adType;
		this.tags = tags;
	}

	@Override
	public void onResult(ArrayList<ContentValues> aValues, byte status, int requestCode) {
		// Runs whatever the status, so the follow-up inserts are tried even if the unit insert
		// reported failure.
		operations.insertAdInfos(adId, adInfos, requestCode);
		operations.insertAdTags(adId, adType, tags, requestCode);
	}
}
