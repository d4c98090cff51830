/*
 * Small replacement for the Google Cloud Messaging client (the service is shut down and the
 * library is on no registry here): only the members the app calls. register() gives this app
 * instance a token made from a random UUID and keeps it until unregister(); messages arrive as
 * broadcasts whose extras are the data keys, as the app's receiver expects.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String PREFS = "gcm_instance";
	private static final String KEY_TOKEN = "token";

	private static GoogleCloudMessaging sInstance;

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging(context);
		}
		return sInstance;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Blocking; returns this instance's token for the senders, making one on first use.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || TextUtils.isEmpty(senderIds[0])) {
			throw new IOException("MISSING_SENDER");
		}
		String token = prefs().getString(KEY_TOKEN, "");
		if (TextUtils.isEmpty(token)) {
			// Made locally here. GCM issues its token from its servers.
			token = UUID.randomUUID().toString().replace("-", "") + ":" + TextUtils.join(",", senderIds).hashCode();
			prefs().edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}

	public synchronized void unregister() throws IOException {
		prefs().edit().remove(KEY_TOKEN).commit();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
