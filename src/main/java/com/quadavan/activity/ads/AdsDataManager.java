/*
 * Lets callers issue ad database work through AdOperations by name; each call passes an integer
 * code and a callback object for the result. loadAds starts a chain: it queries expired images,
 * MediaCleanupCallback deletes their files, and then it calls cleanupMedia, which deletes the
 * expired entries.
 */
package com.quadavan.activity.ads;

import android.content.Context;

import com.quadavan.callback.BKAdsInfoInsertedCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.AdOperations;
import com.quadavan.activity.ads.pojos.BannerAdInfo;

public class AdsDataManager implements DatabaseSchema {

	private AdOperations dbOperations;
	/**
	 * Package-visible because MediaCleanupCallback reads it to delete image files.
	 */
	Context context;

	public AdsDataManager(Context context) {
		this.context = context;
		dbOperations = new AdOperations(this.context);
	}

	public void deleteAdUnits() {

		DeleteAdUnitsCallback callback = new DeleteAdUnitsCallback(this);
		dbOperations.deleteAdUnits(1, callback);
	}

	public void insertAds(BannerAdInfo adUnitData, BKAdsInfoInsertedCallback insertCallback) {
		InsertAdsCallback callback = new InsertAdsCallback(this);
		dbOperations.insertAds(adUnitData, 12, insertCallback, callback);

	}

	public void touchAdImage(String mediaId) {

		dbOperations.updateAdImage(mediaId, 13, new AdImageUpdateCallback(this, mediaId));
	}

	final void insertAdImage(String mediaId) {

		dbOperations.insertAdImage(mediaId, 14, new AdsDbNoopCallback(this));
	}

	public void loadAds() {

		loadAdsFromDb();
	}

	private void loadAdsFromDb() {
		MediaCleanupCallback cleanupCallback = new MediaCleanupCallback(this);
		dbOperations.queryExpiredImages(3, cleanupCallback);
	}

	final void cleanupMedia() {
		dbOperations.deleteExpiredImages(2, new AdsDbNoopCallback(this));
	}

}
