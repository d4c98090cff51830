/*
 * Delivers the rows from ActivityDataStore.loadActivity to the store's listener: a non-empty list
 * is passed with true, while a null or empty result is reported as false with null data.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class ActivityLoadCallback implements DatabaseCallback {

          final ActivityDataStore manager;

          ActivityLoadCallback(ActivityDataStore manager) {

                this.manager = manager;

          }

          @Override
          public void onResult(ArrayList<ContentValues> dbData, byte operation, int requestId) {


                    // The type label ends empty here because this callback carries no activity
                    // type.
                    BKUtilLogger.showErrorLog("bk_test"," activity response from db ==" + dbData + " for type==" );
                    if (dbData != null && dbData.size() > 0) {
                              manager.listener.onActivityReceived(true, dbData);

                    } else {

                              manager.listener.onActivityReceived(false, null);
                    }


          }
}
