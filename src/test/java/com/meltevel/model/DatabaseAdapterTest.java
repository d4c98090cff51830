/*
 * Exercises DatabaseAdapter against a real SQLite file under Robolectric: each test queues
 * inserts, reads and deletes, then waits only on the last read's callback before checking every
 * status. That works because the tests expect the adapter to finish queued operations in the order
 * they were issued, so once the last read has answered, the earlier writes have answered too. A
 * Result records what each callback delivered. Each test uses its own file name so that tables and
 * rows from one test never meet another's.
 */
package com.meltevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseAdapterTest {

	/**
	 * Status stays null until taskComplete runs, and that null is what await polls on, so a
	 * callback that never fires is told apart from one that reported failure.
	 */
	private static class Result implements DatabaseAdapter.OperationComplete {
		ArrayList<HashMap<String, String>> list;
		Byte status;

		@Override
		public void taskComplete(ArrayList<HashMap<String, String>> list, byte result) {
			this.list = list;
			this.status = result;
		}
	}

	/** The worker answers through the main looper, which Robolectric keeps paused. */
	private static Result await(Result r) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 seconds in all; each round idles the main looper so a
		// posted callback can run. On timeout the Result comes back with a null status, and the
		// (byte) unboxing in the tests then throws NullPointerException.
		for (int i = 0; i < 500 && r.status == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return r;
	}

	@Test
	public void insertReadAndDeleteRunInOrder() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication(), "test.db", 1,
				new String[] { "CREATE TABLE people (id TEXT PRIMARY KEY, name TEXT, note TEXT)" }, false);
		ContentValues row = new ContentValues();
		row.put("id", "1");
		row.put("name", "Ann");
		Result insert = new Result();
		db.insert("people", null, row, insert);
		Result read = new Result();
		db.getData("SELECT * FROM people", read);
		await(read);
		assertEquals(DatabaseAdapter.DATA_RESP_SUCCESS, (byte) insert.status);
		assertEquals(1, read.list.size());
		assertEquals("Ann", read.list.get(0).get("name"));
		// A column left out of the insert reads back as an empty string, not null.
		assertEquals("", read.list.get(0).get("note"));

		Result delete = new Result();
		db.deleteData("people", "id='1'", null, delete);
		Result empty = new Result();
		db.getData("SELECT * FROM people", empty);
		await(empty);
		assertEquals(DatabaseAdapter.DATA_RESP_SUCCESS, (byte) empty.status);
		// After the delete, the read still reports success, but no rows is delivered as a null
		// list rather than an empty one.
		assertNull(empty.list);
	}

	@Test
	public void badQueryReportsFailure() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication(), "test2.db", 1,
				new String[] { "CREATE TABLE t (id TEXT)" }, false);
		Result read = new Result();
		db.getData("SELECT * FROM missing_table", read);
		await(read);
		// A query on a table that doesn't exist is reported through the callback as
		// DATA_RESP_FAILURE instead of throwing to the caller.
		assertEquals(DatabaseAdapter.DATA_RESP_FAILURE, (byte) read.status);
	}

	@Test
	public void aRefusedInsertAndAnUnopenableDatabaseReportFailure() throws Exception {
		String[] tables = { "CREATE TABLE t (id TEXT PRIMARY KEY)" };
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication(), "test3.db", 2, tables, false);
		ContentValues row = new ContentValues();
		row.put("id", "1");
		db.insert("t", null, row, new Result());
		Result again = new Result();
		// The same primary key a second time is refused, so this insert reports failure; the first
		// insert's result is never checked.
		db.insert("t", null, row, again);
		await(again);
		assertEquals(DatabaseAdapter.DATA_RESP_FAILURE, (byte) again.status);

		// the file is of a newer version than this adapter's, so neither a write nor a read can open it
		DatabaseAdapter older = new DatabaseAdapter(RuntimeEnvironment.getApplication(), "test3.db", 1, tables, false);
		Result insert = new Result();
		// The insert has no await of its own; awaiting the read that follows covers it too, since
		// results are expected in order.
		older.insert("t", null, row, insert);
		Result read = new Result();
		older.getData("SELECT * FROM t", read);
		await(read);
		assertEquals(DatabaseAdapter.DATA_RESP_FAILURE, (byte) insert.status);
		assertEquals(DatabaseAdapter.DATA_RESP_FAILURE, (byte) read.status);
	}
}
