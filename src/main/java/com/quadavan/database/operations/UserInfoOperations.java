/*
 * Runs the statements for a key/value user profile table, UserInfo. Each row holds a field key,
 * value and type under an appuid, with updatedTime and serverUploadTime columns used to find
 * fields still to upload. It also offers create, drop and clear calls for any table. Each method
 * passes its request code and callback straight to the adapter.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.TimeUtils;

import java.util.ArrayList;

public class UserInfoOperations implements DatabaseSchema {
    private DatabaseAdapter database = null;

    public UserInfoOperations(Context con) {
        database = AdapterProvider.getAdapter(con);
    }

    public void updateUserInfoByKey(String key, int requestCode, ContentValues value, DatabaseCallback callback) {
        // The key is quoted with sqlEscapeString, so a null key matches the text null, not SQL
        // NULL.
        String sWhere = "fieldKey = " + DatabaseUtils.sqlEscapeString(String.valueOf(key)) + " ";
        database.update("UserInfo", sWhere, value, requestCode, callback);
    }

    public void dropTable(String tableName, int requestCode, DatabaseCallback callback) {
        // The table name is inserted as given, so it must be a valid identifier. IF EXISTS makes
        // dropping a missing table no error.
        String query = "DROP TABLE IF EXISTS " + tableName;
        database.executeStatement(query, requestCode, callback);
    }

    public void insertUserInfo(int requestCode, ArrayList<ContentValues> list, DatabaseCallback callback) {
        database.bulkInsert("UserInfo", list, requestCode, callback);
    }

    public void updateUserInfo(int requestCode, ContentValues appUserValue, DatabaseCallback callback) {
        String sWhere = "appuid =  ''";
        database.update("UserInfo", sWhere, appUserValue, requestCode, callback);
    }

    public void queryUnsentUserInfo(int requestCode, DatabaseCallback callback) {
        // Selects fields changed since their last upload, or last uploaded before the current
        // date. They are ordered by appuid and then oldest change first, so each user's fields
        // come together in change order.
        String sSQL = "select fieldKey, fieldValue, fieldType , "
                + "fieldDataType, appuid from UserInfo where (updatedTime > serverUploadTime OR serverUploadTime < "
                + TimeUtils.getCurrentDate() + " ) order by "
                + "appuid, updatedTime asc ";
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void deleteFromTable(String table, int requestCode, DatabaseCallback callback) {
        database.clearTable(table, requestCode, callback);
    }

    public void createTable(String createStatement, int requestCode, DatabaseCallback callback) {
        database.executeStatement(createStatement, requestCode, callback);
    }

    public void queryAppUid(int requestCode, DatabaseCallback callback) {
        String sSQL = "select fieldValue from UserInfo where fieldKey='appuid'";
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void deleteOtherUsers(String appUid, int requestCode, DatabaseCallback callback) {
        // Removes rows that belong to other appuids, but only those uploaded after their last
        // change.
        String sWhere = "appuid != " + DatabaseUtils.sqlEscapeString(String.valueOf(appUid))
                + " AND serverUploadTime > updatedTime";
        database.delete("UserInfo", sWhere, requestCode, callback);
    }

    public void queryLatestUserInfo(int requestCode, DatabaseCallback callback) {
        // Picks rows whose value equals their own appuid column, newest first.
        String sSQL = " select fieldValue from UserInfo where fieldValue = appuid order by updatedTime desc ";
        database.executeQuery(sSQL, requestCode, callback);
    }

}
