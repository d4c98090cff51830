/*
 * Logs whether one conditional AdInfo insert worked, naming the ad name it was built with. It has
 * no other effect.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class AdInfoInsertCallback implements DatabaseCallback {

	final AdOperations operations;
	final String adId;

	AdInfoInsertCallback(AdOperations op, String id) {
		operations = op;
		adId = id;
	}

	@Override
	public void onResult(ArrayList<ContentValues> aValues, byte status, int requestCode) {
		// Status 1 is treated as failure, and any other status is logged as success.
		if (status == 1)
			BKUtilLogger.showErrorLog("bk_test", "insert failed adid " + adId);
		else
			BKUtilLogger.showErrorLog("bk_test", "insert success adid" + adId);
	}
}
