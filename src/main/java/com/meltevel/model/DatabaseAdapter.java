/*
 * Runs SQLite reads and writes on one background thread and delivers each outcome to an
 * OperationComplete callback on the thread that created the adapter. Public methods wrap their
 * arguments in a DataObj and submit a WorkerThread, which switches on the operation code to one
 * handler. Each handler opens the database, does its work, closes it and posts a Message holding a
 * DataHandler to dataHandler. Because the pool has one thread, tasks run one at a time in submit
 * order, and that lets the handlers share the sqlDb field.
 */
package com.meltevel.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseAdapter extends DatabaseMgr {
	private SQLiteDatabase sqlDb = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * callbacks run there and that thread must have a Looper. Read, write and delete messages are
	 * unpacked the same way, and the what code only labels them.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CALLBACK_READ:
				DataHandler readResult = (DataHandler) msg.obj;
				if (readResult.getCallback() != null) {
					readResult.getCallback().taskComplete(readResult.getData(), readResult.getResponce());
				}
				break;
			case CALLBACK_WRITE:
			case CALLBACK_DELETE:
				DataHandler writeResult = (DataHandler) msg.obj;
				if (writeResult.getCallback() != null) {
					writeResult.getCallback().taskComplete(writeResult.getData(), writeResult.getResponce());
				}
				break;
			}
		};
	};
	/**
	 * A single thread serializes all work, so a slow query delays every write submitted after it.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);

	public DatabaseAdapter(Context context, String dbName, int dbversion, String[] tables, boolean isFromAsset) {
		super(context, dbName, dbversion, tables, isFromAsset);
	}

	/**
	 * result is DATA_RESP_SUCCESS or DATA_RESP_FAILURE; list is non-null only for a read that
	 * returned at least one row.
	 */
	public interface OperationComplete {
		public void taskComplete(ArrayList<HashMap<String, String>> list, byte result);
	}

	public interface DatabaseDataSetComplete {
		public void taskComplete(boolean result);
	}

	/**
	 * Carries a result, a status and the callback from the worker thread to dataHandler inside
	 * Message.obj.
	 */
	private class DataHandler {
		private ArrayList<HashMap<String, String>> data;
		private byte responce;
		private OperationComplete callback;

		public DataHandler(ArrayList<HashMap<String, String>> data, byte resp, OperationComplete callback) {
			this.data = data;
			this.responce = resp;
			this.callback = callback;
		}

		public OperationComplete getCallback() {
			return callback;
		}

		public ArrayList<HashMap<String, String>> getData() {
			return data;
		}

		public byte getResponce() {
			return responce;
		}
	}

	/**
	 * Each instance runs one operation on one DataObj; an operation code not in the switch does
	 * nothing and posts no callback.
	 */
	private class WorkerThread implements Runnable {
		private byte operation = -1;
		private OperationComplete callback;
		private DataObj data;

		public WorkerThread(byte operation, DataObj data, OperationComplete callback) {
			this.operation = operation;
			this.data = data;
			this.callback = callback;
		}

		@Override
		public void run() {
			switch (operation) {
			case OPERATION_READ:
				handleRead();
				break;
			case OPERATION_REPLACE:
				handleReplace();
				break;
			case OPERATION_DELETE:
				handleClear();
				break;
			case OPERATION_BULK_INSERT:
				handleBulkInsert();
				break;
			case OPERATION_UPDATE_INSERTONCOND:
				handleUpdate();
				break;
			case OPERATION_FOREIGN:
				handleForeignKeys();
				break;
			}
		}

		private void handleForeignKeys() {
			Message msg = new Message();
			msg.what = CALLBACK_WRITE;
			try {
				sqlDb = getWritableDatabase();
				sqlDb.beginTransaction();
				// whereClause is run through execSQL as a complete SQL statement, not as a WHERE
				// clause.
				sqlDb.execSQL(data.getWhereClause());

				msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.setTransactionSuccessful();
					sqlDb.endTransaction();
					sqlDb.close();
					sqlDb = null;
				}
				dataHandler.sendMessage(msg);
			}
		}

		private void handleUpdate() {
			Message msg = new Message();
			msg.what = CALLBACK_WRITE;
			try {
				sqlDb = getWritableDatabase();
				sqlDb.beginTransaction();
				// Updates the rows matching whereClause with contentVal and binds no arguments, so
				// the clause must carry its own values; matching no rows still reports success.
				sqlDb.update(data.getTableName(), data.getContentVal(), data.getWhereClause(), null);
				msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.setTransactionSuccessful();
					sqlDb.endTransaction();
					sqlDb.close();
					sqlDb = null;
				}
				dataHandler.sendMessage(msg);
			}
		}

		private void handleBulkInsert() {
			Message msg = new Message();
			msg.what = CALLBACK_WRITE;
			try {
				sqlDb = getWritableDatabase();
				sqlDb.beginTransaction();
				// insertOrThrow() throws on a constraint failure, where insert() returns -1, so that
				// case reports failure.
				sqlDb.insertOrThrow(data.getTableName(), null, data.getContentVal());
				msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.setTransactionSuccessful();
					sqlDb.endTransaction();
					sqlDb.close();
					sqlDb = null;
				}
				dataHandler.sendMessage(msg);
			}
		}

		private void handleClear() {
			Message msg = new Message();
			msg.what = CALLBACK_DELETE;
			try {
				sqlDb = getWritableDatabase();
				sqlDb.beginTransaction();
				if (data.getItems() != null) {
					// Builds one placeholder per item: for three items, new char[2] gives two NUL
					// characters, which become ?,?, and, with the closing ?), the clause reads
					// colum IN (?,?,?). An empty array makes a negative array size, which throws
					// and reports failure.
					sqlDb.delete(
							data.getTableName(),
							data.getWhereColName()
									+ " IN ("
									+ new String(new char[data.getItems().length - 1]).replace("\0", "?,") + "?)",
							data.getItems());
				} else if (data.getWhereClause() != null) {
					// The clause is used as written, with no bound arguments.
					sqlDb.delete(data.getTableName(), data.getWhereClause(), null);
				} else {
					// With neither items nor a clause, every row of the table is removed.
					sqlDb.delete(data.getTableName(), null, null);
				}
				msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.setTransactionSuccessful();
					sqlDb.endTransaction();
					sqlDb.close();
					sqlDb = null;
				}
				dataHandler.sendMessage(msg);
			}
		}

		private void handleReplace() {
			Message msg = new Message();
			msg.what = CALLBACK_WRITE;
			try {
				sqlDb = getWritableDatabase();
				sqlDb.beginTransaction();
				ContentValues values;
				// Each row is replaced in turn inside one transaction, so the whole list is
				// written in a single commit, or, when a row fails, not at all.
				for (int index = 0; index < data.getContentList().size(); index++) {
					values = data.getContentList().get(index);
					sqlDb.replaceOrThrow(data.getTableName(), null, values);
				}
				sqlDb.setTransactionSuccessful();
				msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.endTransaction();
					sqlDb.close();
					sqlDb = null;
				}
				dataHandler.sendMessage(msg);
			}
		}

		private void handleRead() {
			Message msg = new Message();
			msg.what = CALLBACK_READ;
			Cursor cursor = null;
			try {
				sqlDb = getReadableDatabase();
				cursor = sqlDb.rawQuery(data.getQuery(), null);
				// A read with no rows still reports success, with a null list rather than an empty
				// one.
				if (cursor != null && cursor.getCount() != 0) {
					ArrayList<HashMap<String, String>> list = convertCursorToList(cursor);
					msg.obj = new DataHandler(list, DATA_RESP_SUCCESS, callback);
				} else {
					msg.obj = new DataHandler(null, DATA_RESP_SUCCESS, callback);
				}
			} catch (SQLException sqe) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} catch (Exception e) {
				msg.obj = new DataHandler(null, DATA_RESP_FAILURE, callback);
			} finally {
				if (sqlDb != null) {
					sqlDb.close();
				}
				if (cursor != null) {
					cursor.close();
				}
				sqlDb = null;
				dataHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Holds the inputs for one operation; the constructor used decides which fields are set, and
	 * each handler reads only what it needs: items and whereColName for an IN delete, whereClause
	 * for a clause or raw statement, contentList for replace, contentVal for insert and update,
	 * sql for a read.
	 */
	public class DataObj {
		private String tableName;
		private String sql;
		private String[] singleItem;
		private String whereClause, whereColName;
		private ArrayList<ContentValues> contentList;
		private ContentValues contentVal;

		/**
		 * For IN deletes: data holds the values bound against the column colum.
		 */
		public DataObj(String tableName, String colum, String[] data) {
			this.tableName = tableName;
			this.singleItem = data;
			this.whereColName = colum;
		}

		public DataObj(String tableName, String whereClause) {
			this.tableName = tableName;
			this.whereClause = whereClause;
		}

		public DataObj(String tableName, ArrayList<ContentValues> data) {
			this.tableName = tableName;
			this.contentList = data;
		}

		/**
		 * whereColName is stored, but handleReplace reads only the table name and the list.
		 */
		public DataObj(String tableName, ArrayList<ContentValues> data, String where) {
			this.tableName = tableName;
			this.contentList = data;
			this.whereColName = where;
		}

		public DataObj(String tableName, String where, ContentValues contents) {
			this.tableName = tableName;
			this.whereClause = where;
			this.contentVal = contents;
		}

		public DataObj(String sql) {
			this.sql = sql;
		}

		public String getTableName() {
			return tableName;
		}

		public ArrayList<ContentValues> getContentList() {
			return contentList;
		}

		public String getQuery() {
			return sql;
		}

		public String getWhereClause() {
			return whereClause;
		}

		public ContentValues getContentVal() {
			return contentVal;
		}

		public String getWhereColName() {
			return whereColName;
		}

		public String[] getItems() {
			return singleItem;
		}
	}

	/**
	 * 
	 * @param query
	 *            - SQL Query sql
	 * @param callback
	 *            - receives the resulting rows
	 */
	public void getData(String query, OperationComplete callback) {
		// query runs as written through rawQuery, with no bound arguments.
		DataObj data = new DataObj(query);
		executorService.submit(new WorkerThread(OPERATION_READ, data, callback));
	}

	/**
	 * Handled by handleUpdate, which updates the rows matching whereClause with whereColVal and
	 * never inserts.
	 */
	public void insertUpdateOnCondition(String tableName, String whereClause, ContentValues whereColVal,
			OperationComplete callback) {
		DataObj data = new DataObj(tableName, whereClause, whereColVal);
		executorService.submit(new WorkerThread(OPERATION_UPDATE_INSERTONCOND, data, callback));
	}

	/**
	 * handleBulkInsert inserts one row built from whereColVal; whereClause is stored but not read
	 * for an insert.
	 */
	public void insert(String tableName, String whereClause, ContentValues whereColVal, OperationComplete callback) {
		DataObj data = new DataObj(tableName, whereClause, whereColVal);
		executorService.submit(new WorkerThread(OPERATION_BULK_INSERT, data, callback));
	}

	/**
	 * No items are set here, so handleClear goes by whereClause alone; a null clause therefore
	 * deletes every row of tableName.
	 */
	public void deleteData(String tableName, String whereClause, ContentValues whereColVal,
			OperationComplete callback) {
		DataObj data = new DataObj(tableName, whereClause, whereColVal);
		executorService.submit(new WorkerThread(OPERATION_DELETE, data, callback));
	}

}
