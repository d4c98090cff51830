/*
 * Database callback for AdsDataManager writes whose outcome nothing waits on. The rows, result and
 * request code are all ignored.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class AdsDbNoopCallback implements DatabaseCallback {
    final AdsDataManager owner;

    AdsDbNoopCallback(AdsDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode) {
    }
}
