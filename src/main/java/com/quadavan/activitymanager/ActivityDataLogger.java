/*
 * Receives the result of the activity-status write issued by
 * ActivityDataStore.updateActivityStatus. It keeps the store and the activity id only so the id
 * can appear in the log line, and nothing is passed back to callers.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class ActivityDataLogger implements DatabaseCallback {

          final ActivityDataStore manager;
          final String activityId;

          ActivityDataLogger(ActivityDataStore manager, String actId) {

                    this.manager = manager;
                    this.activityId = actId;

          }

          @Override
          public void onResult(ArrayList<ContentValues> arrayList, byte response, int requestId) {

                    BKUtilLogger.showErrorLog("bk_test","activity read in db" + activityId + "response====" + response+ "data ===" + arrayList);
          }
}
