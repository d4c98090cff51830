package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

/**
 * Result of stamping one media's AdImages row with the current time; a nonzero result inserts the
 * row instead.
 */
class AdImageUpdateCallback implements DatabaseCallback {
    final AdsDataManager owner;
    /**
     * The mediaId is kept from the update request, because the result carries only rows, a status
     * byte and the request code.
     */
    final String mediaId;

    AdImageUpdateCallback(AdsDataManager owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode) {
        // Any nonzero result byte goes to insertAdImage for the mediaId; only zero is logged.
        if (result != 0) {
            owner.insertAdImage(mediaId);
        } else {
            BKUtilLogger.showErrorLog("bk_test", "update Inserted DateIntoDB" + mediaId + requestCode);
        }
    }
}
