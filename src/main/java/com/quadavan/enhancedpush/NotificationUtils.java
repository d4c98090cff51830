package com.quadavan.enhancedpush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.inbox.InboxManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared values for the notifications that EnhancedPushNotifier and AnimatedLoaderImpl post.
 */
final class NotificationUtils {
	/**
	 * Seeded from the clock so ids of a new process do not replace notifications that are still
	 * shown from an earlier one.
	 */
	private static final AtomicInteger lastId = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1000000) + 1);

	private NotificationUtils() {
	}

	/** The app's icon, or the platform's default app icon when the manifest names none. */
	static int getAppIconResId(Context context) {
		int icon = context.getApplicationInfo().icon;
		return (icon != 0) ? icon : android.R.drawable.sym_def_app_icon;
	}

	/**
	 * The push's "title", or the app's name when it has none.
	 */
	static String getNotificationTitle(Bundle bundle, Context context) {
		String title = (bundle != null) ? bundle.getString("title") : null;
		if (TextUtils.isEmpty(title)) {
			// getApplicationLabel falls back to the package name when the app has no label.
			title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
		}
		return title;
	}

	static int newNotificationId() {
		// Ids increase by one per call, from any thread.
		return lastId.incrementAndGet();
	}

	/**
	 * Sent when the user dismisses the notification, so a running animation stops.
	 */
	static PendingIntent getDeleteIntent(String bundleStr, int notificationId, Context context) {
		Intent intent = new Intent(context, GifNotificationDeleteReceiver.class);
		intent.putExtra("notificationId", notificationId);
		intent.putExtra("bundle", bundleStr);
		// The id is also the request code, so each notification keeps its own delete intent;
		// FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
		return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static String getBaseDirectory(Context context) {
		// The same root folder as the inbox storage.
		return InboxManager.getAppStoragePath(context);
	}
}
