/*
 * Receives GCM pushes and acts only on regular data messages. A non-empty "bk" entry sends the
 * whole bundle on to TenetBKUtils.sendPushToBK. Separately, a non-empty "Alert" entry is posted as
 * a system notification. The optional "appData" JSON decides the tap target: the app's own store
 * page if it has an "openStore" key, otherwise the home screen. Every notification is posted under
 * id 0, so each new one replaces the one still shown.
 */
package com.meltevel.pushnotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meltevel.TenetHomeScreenActivity;
import com.meltevel.bk.TenetBKUtils;
import com.thc.hahnemann.R;

import org.json.JSONObject;

/**
 * This is a push notification broadcast receiver which will get called when ever
 * GCM push is recieved. This push data will be passed on to TenetBKUtils and/or
 * used to construct the notification and set it in the notification bar.
 */
public class GCMUpdates extends BroadcastReceiver {

	private Context mContext = null;
	private final String PUSH_KEY = "bk";
	private final String ALERT_KEY = "Alert";
	private String pushKeyId;
	String title;
	private final String ACTION_KEY = "openStore";
	private final String APPDATA = "appData";
	private NotificationManager mNotificationManager = null;
	/**
	 * Set again on each onReceive; the two-argument sendNotification reads the bundle from the
	 * most recent push through this field.
	 */
	Bundle bundle;
	/*
	 * this is a call back method which is invoked once push notification is
	 * received
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept because sendNotification uses mContext to look up the fallback title string.
		this.mContext = context;

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);
		bundle = intent.getExtras();
		// Only MESSAGE_TYPE_MESSAGE passes this test; send-error, deleted, any other type and a
		// null type all skip processing.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
				.equals(messageType)
				&& !GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)
				&& GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
			Log.e("push data=========",bundle.toString());
			// The "bk" and "Alert" checks are independent, so one push can both reach TenetBKUtils
			// and show a notification.
			if (bundle.containsKey(PUSH_KEY)) {
				pushKeyId = bundle.getString(PUSH_KEY);
				if (!TextUtils.isEmpty(pushKeyId)) {
					TenetBKUtils.sendPushToBK(mContext, bundle);
				}
			}

			if (bundle.containsKey(ALERT_KEY)) {
				String alertValue = bundle.getString(ALERT_KEY);
				if (!TextUtils.isEmpty(alertValue)) {
					sendNotification(mContext, alertValue, bundle);
				}
			}
		}
	}

	/**
	 * This method is to construct the notification and set on the notification
	 * bar
	 * 
	 * @param context
	 * @param msg
	 */

	private void sendNotification(Context context, String msg, Bundle bundle) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		String appPackageName = context.getPackageName();
		try {
			// A missing or non-JSON appData throws here and lands in the generic Exception branch,
			// which opens the home screen.
			String appdata = (String) bundle.get(APPDATA);
			JSONObject appDataObject = new JSONObject(appdata);
			if (appDataObject.has(ACTION_KEY)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ appPackageName));
			} else {
				intent = new Intent(context, TenetHomeScreenActivity.class);
			}
		} catch (ActivityNotFoundException anfe) {
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName));
		} catch (Exception e) {
			intent = new Intent(context, TenetHomeScreenActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// These extras pass the alert text (under messageID) and the full push bundle (under
		// pushBundle) to whichever activity the tap opens.
		intent.putExtra("from", "push_notification");
		intent.putExtra("from_push_notification", true);
		intent.putExtra("messageID", msg);
		intent.putExtra("pushBundle", bundle);
		
		// Request code 0 with FLAG_UPDATE_CURRENT means a later notification aimed at the same
		// target reuses this PendingIntent, with its extras updated to the newest push.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// An absent "title" key and an empty title both fall back to the app_name string.
		if (bundle.containsKey("title")) {
			if (!TextUtils.isEmpty(bundle.getString("title"))) {
				title = bundle.getString("title");

			} else {
				title = mContext.getString(R.string.app_name);
			}
		} else {
			title = mContext.getString(R.string.app_name);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The fixed id 0 replaces any earlier notification from this receiver that is still in the
		// bar, rather than adding another.
		mNotificationManager.notify(0, mBuilder.build());
	}

	/**
	 * Always opens the home screen, with a fixed title string and no "from" extra. The second
	 * setContentText call overrides the first, so msg is the text shown.
	 */
	private void sendNotification(Context context, String msg) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, TenetHomeScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from_push_notification", true);
		intent.putExtra("messageID", msg);
		intent.putExtra("pushBundle", bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle("QuadaVan")
				.setContentText("PushNotification Test")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mNotificationManager.notify(0, mBuilder.build());
	}

}
