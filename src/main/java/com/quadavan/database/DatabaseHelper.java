/*
 * Opens the app's SQLite database. A fresh file gets every statement of the given schema array,
 * each open turns on foreign-key enforcement, and older files are migrated step by step up to the
 * requested version. getAppUid and cursorToList read rows into ContentValues for the migration
 * step that adds the appuid column.
 */
package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseSchema {

    /**
     * CREATE statements that onCreate runs in array order.
     */
    private String[] statements;

    public DatabaseHelper(Context context, String fileName, int version, String[] statements) {
        // The null factory makes SQLiteOpenHelper use its default cursors.
        super(context, fileName, null, version);
        this.statements = statements;
    }

    /**
     * Returns the fieldValue of the UserInfo row keyed 'appuid', or an empty string when none
     * exists; with several such rows the last one read wins, since the loop overwrites.
     */
    private String getAppUid(SQLiteDatabase sqLiteDatabase) {
        String appuid = "";
        Cursor cursor = sqLiteDatabase.rawQuery("select fieldValue from UserInfo where fieldKey='appuid'", null);
        if (cursor != null && cursor.getCount() != 0) {
            ArrayList<ContentValues> dbResponse = cursorToList(cursor);
            if (dbResponse != null) {
                for (ContentValues cv : dbResponse) {
                    appuid = cv.getAsString("fieldValue");

                    BKUtilLogger.showErrorLog("bk_test", "appuid in BKDBManager:" + appuid);
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return appuid;
    }
    /**
     * Copies every row into a ContentValues mapping column name to string value, turning SQL NULLs
     * into empty strings, so callers cannot tell the two apart. Returns null, not an empty list,
     * when the cursor has no rows.
     */
    protected ArrayList<ContentValues> cursorToList(Cursor cursor) {
        ArrayList<ContentValues> listResult = null;

        if (cursor.getCount() > 0) {
            listResult = new ArrayList<ContentValues>();
            int columns;
            cursor.moveToFirst();

            if (cursor.isFirst()) {
                do {
                    columns = cursor.getColumnCount();
                    ContentValues ci = new ContentValues();
                    for (int i = 0; i < columns; i++) {
                        if (cursor.getColumnName(i) != null) {
                            if (cursor.getString(i) != null)
                                ci.put(cursor.getColumnName(i), cursor.getString(i));
                            else
                                ci.put(cursor.getColumnName(i), "");
                        }
                    }
                    listResult.add(ci);
                } while (cursor.moveToNext());
            }
        }
        return listResult;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (int i = 0; i < statements.length; i++) {
            sqLiteDatabase.execSQL(statements[i]);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite keeps foreign keys off per connection, so this runs on every open to make the
        // schema's ON DELETE CASCADE clauses take effect.
        db.execSQL("PRAGMA FOREIGN_KEYS=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block upgrades exactly one version and bumps oldVersion, so the blocks chain: from
        // 3 to 6 the Badges, Analytics and Activities blocks run in that order, while from 1 to 3
        // only the first two run because the third guard sees 3 < 3 fail.
        if (oldVersion == 1 && oldVersion < newVersion) {
            db.execSQL("ALTER TABLE UserInfo ADD fieldDataType  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE UserInfo ADD fieldType  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE UserInfo ADD fieldKey  TEXT ;");
            db.execSQL("ALTER TABLE UserInfo ADD fieldValue  TEXT ;");
            db.execSQL("ALTER TABLE UserInfo ADD updatedTime  TEXT ;");
            db.execSQL("ALTER TABLE UserInfo ADD serverUploadTime  TEXT ;");
            // One column per statement, after the new ones exist: SQLite drops no table's last column.
            db.execSQL("ALTER TABLE UserInfo drop column SessionID");
            db.execSQL("ALTER TABLE UserInfo drop column UserInfoResponse");
            oldVersion++;
        }
        if (oldVersion == 2 && oldVersion < newVersion) {
            String appuid = getAppUid(db);
            // sqlEscapeString turns the read value into a quoted literal, so an appuid of ab'c
            // becomes DEFAULT 'ab''c', and existing rows take that value.
            db.execSQL("ALTER TABLE UserInfo ADD COLUMN appuid  TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appuid == null ? "" : appuid) + ";");
            oldVersion++;
        }
        if (oldVersion == 3 && oldVersion < newVersion) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Badges(badgeId PRIMARY KEY , badgeDesc TEXT , badgeImage TEXT , name TEXT , title TEXT , badgeImageName TEXT , status INT )");
            oldVersion++;
        }
        if (oldVersion == 4 && oldVersion < newVersion) {
            db.execSQL("ALTER TABLE Analytics ADD State  INT  DEFAULT 0;");
            oldVersion++;
        }
        if (oldVersion == 5 && oldVersion < newVersion) {
            db.execSQL("ALTER TABLE Activities ADD ConsiderSkip  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE Activities ADD CurrentSession  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE Activities ADD RepeatCount  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE Activities ADD SkipCount  INT  DEFAULT 0;");
            db.execSQL("ALTER TABLE Activities ADD ActName  TEXT ;");
            oldVersion++;
        }

    }

}
