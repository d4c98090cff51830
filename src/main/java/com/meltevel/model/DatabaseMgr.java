/*
 * Opens a SQLite database that is either built from a list of CREATE statements or copied from a
 * bundled asset, and turns query cursors into lists of column-name maps. With isFromAsset, the
 * constructor copies the asset to the app's database path for dbName when no file exists there,
 * then opens that file into the db field. Otherwise SQLiteOpenHelper calls onCreate on the first
 * open, and the statements in tables run in order. Subclasses inherit the result and operation
 * codes and the two cursor converters.
 */
package com.meltevel.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

class DatabaseMgr extends SQLiteOpenHelper {
	/**
	 * Result codes passed to callbacks; the CALLBACK_* values tag messages and the OPERATION_*
	 * values tag worker tasks.
	 */
	public static final byte DATA_RESP_SUCCESS = 0;
	public static final byte DATA_RESP_FAILURE = 1;
	protected static final byte CALLBACK_READ = 0;
	protected static final byte CALLBACK_WRITE = 1;
	protected static final byte CALLBACK_DELETE = 2;
	public static final byte OPERATION_READ = 0,
			OPERATION_BULK_INSERT = 1,
			OPERATION_UPDATE_INSERTONCOND = 2,
			OPERATION_REPLACE = 3,
			OPERATION_DELETE = 4,
			OPERATION_FOREIGN = 5;
	/**
	 * The asset name that copyDataBase reads, separate from the dbName the copy is written under.
	 */
	private static String DATABASE_NAME = "expresso_geolocation.db";
	private String DB_PATH = Environment.getDataDirectory() + "/data/com.viad.ges.expresso.mobile/databases/",
			DEFAULT_DESTINATION = DB_PATH + DATABASE_NAME;
	private Context mContext = null;
	private boolean isFromAsset = false;
	private String DATABASE = null;

	private String[] mTables;

	public DatabaseMgr(Context context, String dbName, int dbversion,
			String[] tables, boolean isFromAsset) {
		super(context, dbName, null, dbversion);
		mTables = tables;
		mContext = context;
		this.isFromAsset = isFromAsset;
		DATABASE = dbName;
		// The asset is copied to where openDatabase and the helper open dbName.
		DEFAULT_DESTINATION = context.getDatabasePath(dbName).getPath();
		if (isFromAsset) {
			try {
				createDatabase();
				openDatabase(mContext);
			} catch (IOException e) {
			}
		}
	}

	private SQLiteDatabase db = null;

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// For an asset database, onCreate runs on the empty file made before the copy and creates
		// nothing, so the copied file supplies the schema.
		if (!isFromAsset) {
			for (int i = 0; i < mTables.length; i++) {
				db.execSQL(mTables[i]);
			}
		}
	}

	public void createDatabase() throws IOException {
		boolean dbExist = checkDataBaseFile();

		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path of your application so we are going to be
			// able to overwrite that database with our database.
			this.getReadableDatabase().close();

			try {
				copyDataBase();
			} catch (IOException e) {
				// Rethrown as an Error, which the constructor's IOException catch does not stop.
				throw new Error("Error copying database");
			}
		}
	}

	private boolean checkDataBaseFile() {
		File dbFile = new File(DEFAULT_DESTINATION);
		return dbFile.exists();
	}

	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream is = mContext.getAssets().open(DATABASE_NAME);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[512];
		OutputStream os = new FileOutputStream(DEFAULT_DESTINATION);
		int length;
		while ((length = is.read(buffer)) > 0)
			os.write(buffer, 0, length);
		os.flush();
		os.close();
		is.close();
	}

	public SQLiteDatabase openDatabase(Context con) {
		// Any handle this object opened earlier is closed before the new one replaces it.
		closeDatabase();
		db = con.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE,
				null);
		return db;
	}

	public void closeDatabase() {
		if (db != null && db.isOpen())
			db.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Database will not upgrade
	}

	/**
	 * Returns null for a cursor with no rows, not an empty list. Each row becomes a map from
	 * column name to string, with SQL NULL stored as an empty string; a row with CODE A and a null
	 * DESC gives {CODE=A, DESC=}.
	 */
	protected ArrayList<HashMap<String, String>> convertCursorToList(Cursor c) {
		ArrayList<HashMap<String, String>> list = null;
		if (c.getCount() > 0) {
			HashMap<String, String> val;
			int totalColumn;
			list = new ArrayList<HashMap<String, String>>();
			c.moveToFirst();
			if (c.isFirst()) {
				do {
					totalColumn = c.getColumnCount();
					val = new HashMap<String, String>();

					for (int i = 0; i < totalColumn; i++) {
						if (c.getColumnName(i) != null) {
							if (c.getString(i)!= null)
								val.put(c.getColumnName(i), c.getString(i));
							else
								val.put(c.getColumnName(i), "");
						}
					}
					list.add(val);
				} while (c.moveToNext());
			}
		}
		return list;
	}

	/**
	 * Works like convertCursorToList but reads only the first row, and returns null when there are
	 * no rows.
	 */
	protected HashMap<String, String> convertCursorToMap(Cursor c) {
		HashMap<String, String> map = null;
		if (c.getCount() > 0) {
			map = new HashMap<String, String>();
			int totalColumn;
			c.moveToFirst();
			if (c.isFirst()) {
				totalColumn = c.getColumnCount();
				for (int i = 0; i < totalColumn; i++) {
					if (c.getColumnName(i) != null) {
						if (c.getString(i)!= null)
							map.put(c.getColumnName(i), c.getString(i));
						else
							map.put(c.getColumnName(i), "");
					}
				}
			}
		}
		return map;
	}
}
