/*
 * Receives the result of the status update issued by ActivityDataStore.readActivityData and only
 * logs it with the activity id, the response byte and the returned rows; no state changes and no
 * listener is called.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class ActivityReadLogger implements DatabaseCallback {

          final ActivityDataStore manager;
          final String activityId;

          ActivityReadLogger(ActivityDataStore manager, String actId) {

                    this.manager = manager;
                    this.activityId = actId;

          }

          @Override
          public void onResult(ArrayList<ContentValues> arrayList, byte response, int requestId) {

                    BKUtilLogger.showErrorLog("bk_test", "activity read in db" + activityId + "response====" + response+ "data ===" + arrayList);

          }
}
