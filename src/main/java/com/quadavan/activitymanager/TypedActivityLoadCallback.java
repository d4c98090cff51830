/*
 * Delivers the rows from ActivityDataStore.loadActivities to the store's listener: a non-empty
 * list is passed with true, and a null or empty result is reported as false with null data. The
 * requested type is kept only for the log line.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class TypedActivityLoadCallback implements DatabaseCallback {

    final ActivityDataStore manager;
    final String activityType;

    TypedActivityLoadCallback(ActivityDataStore manager, String activityType) {

        this.manager = manager;
        this.activityType = activityType;

    }

    @Override
    public void onResult(ArrayList<ContentValues> dbData, byte operation, int requestId) {


        BKUtilLogger.showErrorLog("bk_test", " activity response from db ==" + dbData + " for type==" + activityType);
        if (dbData != null && dbData.size() > 0) {
            manager.listener.onActivityReceived(true, dbData);

        } else {

            manager.listener.onActivityReceived(false, null);
        }

    }
}
