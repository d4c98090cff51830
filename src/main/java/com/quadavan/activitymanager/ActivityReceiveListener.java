/*
 * Callback through which a data store reports whether loading worked, and the loaded rows.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import java.util.ArrayList;

public interface ActivityReceiveListener {
	void onActivityReceived(boolean result, ArrayList<ContentValues> activityDatas);

}
