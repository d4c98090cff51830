package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

/**
 * A second database callback for AdsDataManager that ignores every result and keeps only its
 * owner.
 */
class AdsDbNoopCallbackTwo implements DatabaseCallback {
    final AdsDataManager owner;

    AdsDbNoopCallbackTwo(AdsDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode) {
    }
}
