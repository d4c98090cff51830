/*
 * Decodes the whole GIF up front, builds one Notification.Builder, then re-posts the same
 * notification id on the main thread once per frame. Each run swaps in a new RemoteViews holding
 * the next frame and schedules itself again. The instance is registered with
 * GifNotificationDeleteReceiver under its id, so a dismissal, a tap or the loop ending calls stop.
 * stopped and the handler queue are the only coordination between those callers and the frame
 * loop.
 */
package com.quadavan.enhancedpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.quadavan.R;
import com.quadavan.utils.BKUtilLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Posts an animated-msg push: the GIF's frames are shown one after another in the banner layout,
 * by posting the same notification id again for each frame, until the GIF's loops are done or the
 * notification is tapped or dismissed.
 */
class AnimatedLoaderImpl implements AnimatedLoader, Runnable {
	/** The system drops updates that come faster than a few per second. */
	private static final int MIN_FRAME_DELAY = 200;
	final EnhancedPushNotifier notifier;
	final NotificationManager notificationManager;
	/**
	 * Frames are posted to the main looper, so run always executes on the UI thread whatever
	 * thread called loadAnimation.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GifDecoder decoder;
	private Notification.Builder builder;
	private int imageViewId;
	private int notificationId;
	/**
	 * Index of the frame the next run shows; it wraps to 0 after the last frame.
	 */
	private int frameIndex = 0;
	/**
	 * Counts complete passes through all frames and is compared against the GIF's loop count.
	 */
	private int loops = 0;
	private boolean stopped = false;

	AnimatedLoaderImpl(EnhancedPushNotifier notifier, NotificationManager notificationManager) {
		this.notifier = notifier;
		this.notificationManager = notificationManager;
	}

	@Override
	public void loadAnimation(String gifPath, int imageViewId) throws FileNotFoundException {
		decoder = new GifDecoder();
		// A file that yields no frames falls back to the plain notification; a missing file
		// instead throws FileNotFoundException to the caller.
		if (decoder.read(new FileInputStream(gifPath)) != GifDecoder.STATUS_OK) {
			BKUtilLogger.showErrorLog("bk_test", "gif not decoded: " + gifPath);
			notifier.showSimpleNotification(notifier.bundle, notifier.context, null);
			return;
		}
		Context context = notifier.context.getApplicationContext();
		this.imageViewId = imageViewId;
		notificationId = NotificationUtils.newNotificationId();

		Intent actionIntent = new Intent(context, AnimatedLayoutListener.class);
		actionIntent.putExtra("action", "");
		actionIntent.putExtra("bundle", notifier.bundle.getString("bk"));
		actionIntent.putExtra("layoutType", notifier.animatedMsgKey);
		actionIntent.putExtra("appData", notifier.appData);
		actionIntent.putExtra("notificationId", notificationId);
		// Using the notification id as request code keeps each notification's PendingIntent
		// separate; FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, actionIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		builder = new Notification.Builder(context)
				.setSmallIcon(NotificationUtils.getAppIconResId(context))
				.setContentTitle(NotificationUtils.getNotificationTitle(notifier.bundle, context))
				.setContentText(notifier.alertMessage)
				.setContentIntent(contentIntent)
				.setDeleteIntent(NotificationUtils.getDeleteIntent("", notificationId, context))
				.setSound(notifier.resolveSoundUri(notifier.bundle.getString("sound"), context))
				.setAutoCancel(true)
				.setOnlyAlertOnce(true);
		// Must be registered before the first frame is posted, so a dismissal received at any
		// point can find and stop this animation.
		GifNotificationDeleteReceiver.startAnimation(notificationId, this);
		handler.post(this);
	}

	/** Shows the current frame and schedules the next one. */
	@Override
	public void run() {
		if (stopped) {
			return;
		}
		// A fresh RemoteViews per frame keeps each post to one bitmap instead of piling up image
		// actions.
		RemoteViews views = new RemoteViews(notifier.context.getPackageName(), R.layout.push_banner_layout);
		views.setImageViewBitmap(imageViewId, decoder.getFrame(frameIndex));
		Notification notification = builder.build();
		notification.contentView = views;
		notificationManager.notify(notificationId, notification);

		// For example, a frame asking for 100 ms is held for 200 ms, while a 500 ms frame keeps
		// its 500 ms.
		int delay = Math.max(decoder.getDelay(frameIndex), MIN_FRAME_DELAY);
		frameIndex++;
		if (frameIndex >= decoder.getFrameCount()) {
			frameIndex = 0;
			loops++;
			// A single frame stops after one showing. A loop count of 0 never stops here. With a
			// count of 3, the third wrap stops, leaving the last frame displayed.
			if (decoder.getFrameCount() == 1 || (decoder.getLoopCount() > 0 && loops >= decoder.getLoopCount())) {
				// The last frame stays on screen.
				GifNotificationDeleteReceiver.stopAnimation(notificationId);
				return;
			}
		}
		handler.postDelayed(this, delay);
	}

	/**
	 * Sets the flag and drops any queued frame; the flag also covers a run that was already
	 * dequeued when stop was called.
	 */
	void stop() {
		stopped = true;
		handler.removeCallbacks(this);
	}
}
