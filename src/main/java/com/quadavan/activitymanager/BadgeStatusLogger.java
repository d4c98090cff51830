/*
 * Receives the result of ActivityDataStore.updateBadgeStatus and only logs the activity id with
 * the response byte; the returned rows are ignored and nothing else changes.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class BadgeStatusLogger implements DatabaseCallback{

    final ActivityDataStore manager;
    final String activityId;
    BadgeStatusLogger(ActivityDataStore manager, String actId) {

        this.manager = manager;
        this.activityId = actId;

    }

    @Override
    public void onResult(ArrayList<ContentValues> arrayList, byte response, int requestId) {

        BKUtilLogger.showErrorLog("bk_test", "updated badge status" + activityId + "response: " + response);

    }
}
