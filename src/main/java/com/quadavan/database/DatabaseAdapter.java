/*
 * Every public method wraps its work in an Operation and hands it to submit. submit runs the work
 * on the single worker thread, turns any exception into status 1, and posts the rows, status and
 * request code to the callback. Reads go through executeSql, which picks query or statement by the
 * SQL's first word. Writes use the SQLiteDatabase helpers. executeQuery, executeStatement and
 * insertAll only forward to executeSql or bulkInsert.
 */
package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous access to the SDK database. Statements run in the order they are given on one
 * worker thread; each result goes to its callback on the looper of the thread that created this
 * adapter. Status 0 means success, 1 failure; rows are null when there are none.
 */
public class DatabaseAdapter {

	/**
	 * It is given the application context, so the adapter holds no Activity.
	 */
	private final DatabaseHelper helper;
	private final Handler handler;
	/**
	 * A single thread keeps operations in submission order, so a delete queued after an insert
	 * sees the inserted row.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("BKDatabase"));

	public DatabaseAdapter(Context context, String dbName, int version, String[] createStatements) {
		helper = new DatabaseHelper(context.getApplicationContext(), dbName, version, createStatements);
		Looper looper = Looper.myLooper();
		// A thread without a looper, such as a plain worker, gets its callbacks on the main
		// thread.
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** One database operation; returns the rows it read, or null. */
	private interface Operation {
		ArrayList<ContentValues> run(SQLiteDatabase db);
	}

	private void submit(final int requestCode, final DatabaseCallback callback, final Operation operation) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = null;
				// Stays 0 unless the operation throws.
				byte status = 0;
				try {
					// The database is opened on the worker, so opening or upgrading it never
					// blocks the caller.
					rows = operation.run(helper.getWritableDatabase());
				} catch (Exception e) {
					status = 1;
					BKUtilLogger.showErrorLog("bk_test", "db operation " + requestCode + " failed", e);
				}
				// With a null callback the call is fire-and-forget, and failures are only logged.
				if (callback != null) {
					final ArrayList<ContentValues> result = rows;
					final byte resultStatus = status;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result, resultStatus, requestCode);
						}
					});
				}
			}
		});
	}

	/** Runs raw SQL: a query returns its rows, any other statement returns none. */
	public void executeSql(final String sql, int requestCode, DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// Leading spaces and letter case do not matter: "  SELECT ..." still counts as a
				// query.
				String head = sql.trim().toLowerCase();
				if (head.startsWith("select") || head.startsWith("pragma") || head.startsWith("with")) {
					Cursor cursor = db.rawQuery(sql, null);
					try {
						return helper.cursorToList(cursor);
					} finally {
						// The cursor is closed even if the conversion throws.
						cursor.close();
					}
				}
				db.execSQL(sql);
				return null;
			}
		});
	}

	public void executeQuery(String sql, int requestCode, DatabaseCallback callback) {
		executeSql(sql, requestCode, callback);
	}

	public void executeStatement(String sql, int requestCode, DatabaseCallback callback) {
		executeSql(sql, requestCode, callback);
	}

	public void insert(final String table, final ContentValues values, int requestCode, DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// A failure, whether thrown or returned as -1, reaches submit as an exception and
				// so becomes status 1.
				if (db.insertOrThrow(table, null, values) == -1) {
					throw new IllegalStateException("insert into " + table + " failed");
				}
				return null;
			}
		});
	}

	/** Inserts all rows in one transaction; nothing is stored if one fails. */
	public void bulkInsert(final String table, final ArrayList<ContentValues> rows, int requestCode, DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// A throw from any insert skips setTransactionSuccessful, so endTransaction rolls
				// back every row. Null rows commit an empty transaction with status 0.
				db.beginTransaction();
				try {
					if (rows != null) {
						for (ContentValues values : rows) {
							db.insertOrThrow(table, null, values);
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				return null;
			}
		});
	}

	public void insertAll(String table, ArrayList<ContentValues> rows, int requestCode, DatabaseCallback callback) {
		bulkInsert(table, rows, requestCode, callback);
	}

	/** Inserts the row, replacing a row with the same key when replace is true. */
	public void insertOrReplace(final String table, final ContentValues values, int requestCode, DatabaseCallback callback,
			final boolean replace) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// REPLACE removes the conflicting row and inserts the new one. IGNORE keeps the
				// old row and drops the new one, still with status 0.
				int conflict = replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
				db.insertWithOnConflict(table, null, values, conflict);
				return null;
			}
		});
	}

	public void update(final String table, final String where, final ContentValues values, int requestCode,
			DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// where is raw SQL with no bind arguments, and a null where touches every row. The
				// count is discarded, so matching no rows still gives status 0.
				db.update(table, values, where, null);
				return null;
			}
		});
	}

	public void delete(final String table, final String where, int requestCode, DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				// A null where deletes all rows, and matching none still gives status 0.
				db.delete(table, where, null);
				return null;
			}
		});
	}

	/** Deletes every row of the table. */
	public void clearTable(final String table, int requestCode, DatabaseCallback callback) {
		submit(requestCode, callback, new Operation() {
			@Override
			public ArrayList<ContentValues> run(SQLiteDatabase db) {
				db.delete(table, null, null);
				return null;
			}
		});
	}
}
