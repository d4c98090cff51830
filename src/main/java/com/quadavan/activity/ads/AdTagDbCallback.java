package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

/**
 * Database callback tied to one ad tag; a nonzero result deletes that tag's media.
 */
class AdTagDbCallback implements DatabaseCallback {
    final AdsDataManager owner;
    final String tag;

    AdTagDbCallback(AdsDataManager owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode) {
        // Any nonzero result byte goes to deleteAdMedia for the tag; only zero is logged.
        if (result != 0) {
            owner.deleteAdMedia(tag);
        } else {
            BKUtilLogger.showErrorLog("bk_test", "update Inserted DateIntoDB" + tag + requestCode);
        }
    }
}
