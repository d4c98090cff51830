package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

/**
 * Result of the delete issued by deleteAdUnits, which is ignored.
 */
class DeleteAdUnitsCallback implements DatabaseCallback {
	final AdsDataManager owner;

	DeleteAdUnitsCallback(AdsDataManager owner) {
		this.owner = owner;
	}

	/**
	 * The body is empty, so neither a failed delete nor its rows reach the owner.
	 */
	@Override
	public void onResult(ArrayList<ContentValues> rows, byte status, int requestType) {
	}
}
