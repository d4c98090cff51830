/*
 * Receives the result of an impression delete and only logs the impression id it was built with;
 * the rows, status and request type it is given are not read.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class ImpressionsDeletedCallback implements DatabaseCallback {
    final ImpressionDeleter owner;
    final String impressionId;

    ImpressionsDeletedCallback(ImpressionDeleter owner, String impressionId) {
        this.owner = owner;
        this.impressionId = impressionId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> rows, byte status, int requestType) {
        BKUtilLogger.showErrorLog("bk_test", " ads module impressions deleted " + this.impressionId);
    }
}
