/*
 * Builds the SQL for the Analytics event log and the BKPreferences table, and hands each
 * statement, request code and callback to the shared DatabaseAdapter. Events are inserted open or
 * closed. An open event keeps a NULL EndTime until one of the end methods stamps the current time,
 * scoped by session, id, type or nothing at all. Closed events are then read in batches, flagged
 * by setting State to 1, and deleted by id lists. The current session id comes from
 * PreferenceStore under Session_Event_ID.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.BKProperties;
import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;
import com.quadavan.utils.TimeUtils;

public class AnalyticsOperations implements DatabaseSchema {

    /**
     * Kept for reading the current session id from PreferenceStore.
     */
    private Context context = null;
    private DatabaseAdapter database = null;

    public AnalyticsOperations(Context context) {
        this.context = context;
        database = AdapterProvider.getAdapter(context);
    }

    /**
     * Escapes a value into a single-quoted SQL literal, doubling inner quotes, so O'Neil becomes
     * 'O''Neil'. String.valueOf first turns null into the text null, so a null id matches
     * SessionID = 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void getEndedEvents(int numberOfRecords, int requestCode, final DatabaseCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ").append("Analytics").append(" WHERE ");
        sb.append("EndTime").append(" is NOT NULL");
        // There is no ORDER BY, so SQLite chooses which ended rows fill the limit; a negative
        // count lifts the limit and zero returns nothing.
        sb.append(" LIMIT ").append(numberOfRecords);
        database.executeSql(sb.toString(), requestCode, callback);
    }

    public void endSessionEvents(int requestCode, final DatabaseCallback callback) {
        // With the empty default, when no session id is stored, only rows whose SessionID is the
        // empty string are closed.
        String sessionEventId = new PreferenceStore(context).getString("Session_Event_ID", "");
        ContentValues cv = new ContentValues();
        cv.put("EndTime", TimeUtils.getCurrentTime());
        String whereArgs = "SessionID" + "=" + quote(sessionEventId) + " AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void getSessionEvents(int requestCode, final DatabaseCallback callback, String sessionId) {
        StringBuilder sbSelctAnalyticsQuery = new StringBuilder();
        // Subtype 102 is compared as the text '102', matching insertEvent, which stores subtypes
        // as strings.
        sbSelctAnalyticsQuery.append("Select * from ").append("Analytics").append(" where ").
                append("EventSubType").append(" ='").append("102").
                append("' AND ").append("SessionID").append(" =").append(quote(sessionId));
        database.executeSql(sbSelctAnalyticsQuery.toString(), requestCode, callback);
    }

    public void endEventsByType(BKProperties.BKEventType type, int eventSubtype, int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        cv.put("EndTime", TimeUtils.getCurrentTime());
        // Type and subtype are quoted as text because insertEvent writes both with String.valueOf;
        // a subtype of 5, for example, matches EventSubType='5'.
        String whereArgs = "EventType" + "='" + type.getValue() + "' AND " + "EventSubType" + "='" + eventSubtype + "' AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void insertEvent(String eventId, int eventType, int eventSubtype, String metaData,
                            String sessionId, long startTime, boolean isOpenEvent, int requestCode, final DatabaseCallback callback) {

        ContentValues cv = new ContentValues();
        cv.put("EventType", String.valueOf(eventType));
        cv.put("SessionID", sessionId);
        cv.put("EventID", eventId);
        cv.put("EventSubType", String.valueOf(eventSubtype));
        // StartTime goes into a TEXT column, so it is stored as text and the ORDER BY in
        // getLatestEvent and getFirstEvent compares it as text, which agrees with numeric order
        // only while values have the same digit count.
        cv.put("StartTime", startTime);
        // State starts at 0; markEventsSent later sets it to 1.
        cv.put("State", 0);
        // A closed event gets an EndTime equal to its start, so getEndedEvents picks it up at
        // once; an open one keeps a NULL EndTime until an end method runs.
        if (!isOpenEvent) {
            cv.put("EndTime", startTime);
        }

        // Null or empty metadata leaves the String column NULL.
        if (!TextUtils.isEmpty(metaData)) {
            cv.put("String", metaData);
        }

        database.insert("Analytics", cv, requestCode, callback);
    }

    public void endEventInSession(String eventId, int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        String sessionId = new PreferenceStore(context).getString("Session_Event_ID", "");
        // Only this event's still-open rows in the current session are closed.
        String whereArgs = "SessionID" + "=" + quote(sessionId) + " AND " + "EventID" + "=" + quote(eventId) + " AND " + "EndTime" + " IS NULL";

        cv.put("EndTime", TimeUtils.getCurrentTime());
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    /**
     * selection is passed unchanged as the WHERE clause, so the caller builds and escapes it.
     */
    public void updateAnalytics(String selection, int requestCode, final DatabaseCallback callback, ContentValues cv) {
        database.update("Analytics", selection, cv, requestCode, callback);
    }

    public void endEventById(String eventId, final DatabaseCallback callback, int requestCode) {
        ContentValues cv = new ContentValues();
        cv.put("EndTime", TimeUtils.getCurrentTime());
        // Unlike endEventInSession, this closes open rows with this id in any session.
        String whereArgs = "EventID" + "=" + quote(eventId) + " AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void endEventWithString(String eventId, String metaData, int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        String sessionId = new PreferenceStore(context).getString("Session_Event_ID", "");
        // The metadata replaces whatever the String column held, in the same update as the end
        // time.
        cv.put("String", metaData);
        cv.put("EndTime", TimeUtils.getCurrentTime());
        String whereArgs = "SessionID" + "=" + quote(sessionId) + " AND " + "EventID" + "=" + quote(eventId) + " AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void insertPreference(String appid, String ownerId, String appStatus, int requestCode, final DatabaseCallback callback) {
        ContentValues cv;
        cv = new ContentValues();
        cv.put("AppId", appid);
        cv.put("OwnerId", ownerId);
        cv.put("AppStatus", appStatus);
        // BKPreferences has no key, so repeated inserts add duplicate rows until clearPreferences
        // empties the table.
        database.insert("BKPreferences", cv, requestCode, callback);
    }

    public void endOpenEvents(int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        cv.put("EndTime", TimeUtils.getCurrentTime());
        // Closes every open event in every session at once.
        String whereArgs = "EndTime" + " IS NULL";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void getUnfinishedSessionEvents(int requestCode, final DatabaseCallback callback, String previousSessionId) {
        StringBuilder sb = new StringBuilder();
        // An event counts as unfinished when EndTime is NULL or the empty string.
        sb.append("Select * from ").append("Analytics").append(" where ").
                append("SessionID").append(" =").append(quote(previousSessionId)).append(" AND ( ").
                append("EndTime").append(" IS NULL OR ").append("EndTime").append(" ='')");
        database.executeSql(sb.toString(), requestCode, callback);
    }

    public void getLatestEvent(BKProperties.BKEventType eventtype, int eventSubType, int requestCode, final DatabaseCallback callback) {
        StringBuilder sb = null;
        sb = new StringBuilder();
        // Only the row with the greatest StartTime is returned; on ties SQLite picks which one.
        sb.append("Select * from ").append("Analytics").append(" where ").
                append("EventType").append("='").append(eventtype.getValue()).append("'").append(" AND ").
                append("EventSubType").append(" = '").append(eventSubType).append("'").
                append(" ORDER BY ").append("StartTime").append(" DESC ").
                append(" limit 1 ");

        database.executeSql(sb.toString(), requestCode, callback);
    }

    public void deleteEvents(String eventIds, int requestCode, final DatabaseCallback callback) {
        StringBuilder sbDeleteQuery = new StringBuilder();
        // eventIds is pasted verbatim into IN (...), so it must already be a comma-separated list
        // of quoted literals such as 'e1','e2'; an empty string yields IN (), which SQLite accepts
        // and which matches no row.
        sbDeleteQuery.append("Delete from ").append("Analytics").
                append(" WHERE ").append("EventID").append(" IN (").append(eventIds).append(")");
        BKUtilLogger.showDebugLog("bk_test", "session packet events" + eventIds);

        database.executeSql(sbDeleteQuery.toString(), requestCode, callback);
    }

    public void getSessionIds(int requestCode, DatabaseCallback callBack) {
        StringBuilder sbSelctAnalyticsQuery = new StringBuilder();
        // Returns one row per distinct SessionID, including a NULL id if any row has one.
        sbSelctAnalyticsQuery.append("Select DISTINCT ").append("SessionID").append(" from ").append("Analytics");
        database.executeSql(sbSelctAnalyticsQuery.toString(), requestCode, callBack);
    }

    public void getFirstEvent(BKProperties.BKEventType eventtype, int eventSubType, int requestCode, final DatabaseCallback callback) {
        StringBuilder sb = null;
        sb = new StringBuilder();
        // Mirror of getLatestEvent that returns the row with the smallest StartTime.
        sb.append("Select * from ").append("Analytics").append(" where ").
                append("EventType").append("='").append(eventtype.getValue()).append("'").append(" AND ").
                append("EventSubType").append("= '").append(eventSubType).append("'").
                append(" ORDER BY ").append("StartTime").append(" ASC ").
                append(" limit 1 ");

        database.executeSql(sb.toString(), requestCode, callback);
    }

    public void markEventsSent(String eventids, int requestCode, final DatabaseCallback callback) {
        ContentValues cv = new ContentValues();
        cv.put("State", 1);
        // Takes the same quoted, comma-separated id list as deleteEvents.
        String whereArgs = "EventID" + " IN (" + eventids + ")";
        database.update("Analytics", whereArgs, cv, requestCode, callback);
    }

    public void clearPreferences(int requestCode, DatabaseCallback callback) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("DELETE FROM ").append("BKPreferences");

        database.executeSql(sb.toString(), requestCode, callback);

    }

    public void getPreferences(int eventRequestCode, DatabaseCallback callback) {
        StringBuilder sb = null;
        sb = new StringBuilder();
        sb.append("SELECT *");
        sb.append(" FROM ").append("BKPreferences");
        database.executeSql(sb.toString(), eventRequestCode, callback);
    }

    public void countEvents(int requestCode, final DatabaseCallback callback) {
        StringBuilder sb = null;
        sb = new StringBuilder();
        // Counts all Analytics rows, whatever their State or EndTime.
        sb.append("Select count() from ").append("Analytics");
        database.executeSql(sb.toString(), requestCode, callback);
    }
}
