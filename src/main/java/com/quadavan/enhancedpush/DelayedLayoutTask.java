package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Cancels a tapped animated notification once more, in case a frame posted just before the
 * animation stopped brought it back.
 */
class DelayedLayoutTask implements Runnable {
	final AnimatedLayoutListener listener;
	final Context context;
	final int notificationId;

	DelayedLayoutTask(AnimatedLayoutListener listener, Context context, int notificationId) {
		this.listener = listener;
		// The application context, so this task does not hold on to the receiver's context.
		this.context = context.getApplicationContext();
		this.notificationId = notificationId;
	}

	/**
	 * Cancels by id only; nothing happens if the notification is already gone.
	 */
	@Override
	public void run() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}
}
