/*
 * Second step of loadAds: for each expired row, deletes the image file named by its AdMediaID plus
 * .png from internal storage, then has the owner delete the expired entries.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BitmapFileUtils;

import java.util.ArrayList;

class MediaCleanupCallback implements DatabaseCallback {

	final AdsDataManager owner;

	MediaCleanupCallback(AdsDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ArrayList<ContentValues> resultData, byte status, int requestType) {
		// With no rows, cleanupMedia is not called and the chain ends here.
		if (resultData != null && resultData.size() > 0) {
			ArrayList<String> expiredImages = new ArrayList<String>();
			for (int i = 0; i < resultData.size(); i++) {
				// Each row must carry AdMediaID, since toString is called on its value.
				String adMediaId = resultData.get(i).get("AdMediaID").toString();
				expiredImages.add(adMediaId);
			}
			for (int i = 0; i < expiredImages.size(); i++) {
				BitmapFileUtils.deleteInternalFile(owner.context, expiredImages.get(i) + ".png");
			}
			owner.cleanupMedia();
		}
	}
}
