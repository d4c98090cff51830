/*
 * Stores and reads back raw activity responses in the ActivityResponses table through the shared
 * DatabaseAdapter, passing each request code and callback straight through to it.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;

public class ActivityOperations implements DatabaseSchema {

    private DatabaseAdapter database = null;

    public ActivityOperations(Context context) {
        // Fetched once; if AdapterProvider returns null here, the field stays null for this
        // object's life.
        database = AdapterProvider.getAdapter(context);
    }

    public void getActivityResponses(int activityResquestCode, final DatabaseCallback callback) {
        StringBuilder sbSelctActivityQuery = new StringBuilder();
        sbSelctActivityQuery.append("SELECT * FROM ").append("ActivityResponses");
        // Reads every row with no declared order; the request code and callback go to the adapter
        // unchanged.
        database.executeSql(sbSelctActivityQuery.toString(), activityResquestCode, callback);
    }

    public void saveActivityResponse(String activityResponse, String sessionid, int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        cv.put("SessionID", sessionid);
        cv.put("ActivityResponse", activityResponse);
        BKUtilLogger.showErrorLog("activity response ========= ", activityResponse);

        database.insert("ActivityResponses", cv, requestCode, callback);
    }
}
