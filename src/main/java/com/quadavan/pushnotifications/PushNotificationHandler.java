package com.quadavan.pushnotifications;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.inbox.InboxManager;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a QuadaVan push to the inbox: the message named by the push is loaded (from the database
 * or the server) and its activity is opened.
 */
public class PushNotificationHandler {
	private static final String PUSH_KEY = "bk";

	/**
	 * @return true when the bundle named a message and it was handed on
	 */
	public boolean handleBundle(Bundle pushData, Context context) {
		// pushData must not be null; a bundle without "bk" gives null, so false is returned.
		return handleDataKey(context, pushData.getString(PUSH_KEY));
	}

	/**
	 * @param dataKey the push's "bk" value: JSON holding "msgId", or the message id itself
	 * @return true when a message id was found and handed on
	 */
	public boolean handleDataKey(Context context, String dataKey) {
		String msgId = getMessageId(dataKey);
		if (TextUtils.isEmpty(msgId)) {
			BKUtilLogger.showErrorLog("bk_test", "push without message id: " + dataKey);
			return false;
		}
		// The application context is passed on because the load may outlive the caller.
		new InboxManager().retrievePushMessage(context.getApplicationContext(), msgId);
		return true;
	}

	static String getMessageId(String dataKey) {
		if (TextUtils.isEmpty(dataKey)) {
			return "";
		}
		try {
			// JSON without "msgId" gives "", which the caller rejects.
			return new JSONObject(dataKey).optString("msgId");
		} catch (JSONException e) {
			// Anything not starting as a JSON object, for example " 12345 ", is used as the id
			// itself: "12345".
			return dataKey.trim();
		}
	}
}
