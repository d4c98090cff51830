package com.quadavan.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

/** The SDK's asynchronous database: order, status, rows as strings, answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapter2Test {
	private final List<String> heard = new ArrayList<String>();
	private final List<ArrayList<ContentValues>> rows = new ArrayList<ArrayList<ContentValues>>();

	private final DatabaseCallback callback = new DatabaseCallback() {
		@Override
		public void onResult(ArrayList<ContentValues> result, byte status, int requestCode) {
			heard.add(requestCode + ":" + status + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			rows.add(result);
		}
	};

	@Test
	public void statementsRunInOrderAndAnswerOnTheMainLooper() throws Exception {
		DatabaseAdapter2 db = new DatabaseAdapter2(RuntimeEnvironment.getApplication(), "adapter2.db", 1,
				new String[] { "CREATE TABLE t (k TEXT, n INTEGER, note TEXT)" });
		ContentValues row = new ContentValues();
		row.put("k", "a");
		row.put("n", 7);
		db.insert("t", row, 1, callback);
		db.update("t", "k='a'", values("n", 8), 2, callback);
		db.executeSql("SELECT * FROM t", 3, callback);
		db.executeSql("SELECT * FROM missing", 4, callback);
		db.delete("t", "k='a'", 5, callback);
		db.executeSql("SELECT * FROM t", 6, callback);
		assertTrue(Wait.until(() -> heard.size() == 6, 5000));
		assertEquals("[1:0, 2:0, 3:0, 4:1, 5:0, 6:0]", heard.toString());
		ContentValues read = rows.get(2).get(0);
		assertEquals("8", read.get("n"));
		assertEquals("", read.get("note"));
		assertNull("no rows gives null", rows.get(5));
	}

	private static ContentValues values(String key, int value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		return values;
	}
}
