package com.quadavan.enhancedpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stops the animation of a notification the user dismissed; also holds the running animations by
 * notification id.
 */
public class GifNotificationDeleteReceiver extends BroadcastReceiver {
	/**
	 * Keyed by notification id and used only inside the synchronized methods.
	 */
	private static final HashMap<Integer, AnimatedLoaderImpl> animations = new HashMap<>();

	static synchronized void startAnimation(int notificationId, AnimatedLoaderImpl animation) {
		animations.put(notificationId, animation);
	}

	/**
	 * A second call, or an id with no running animation, does nothing.
	 */
	public static synchronized void stopAnimation(int notificationId) {
		AnimatedLoaderImpl animation = animations.remove(notificationId);
		if (animation != null) {
			animation.stop();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, which is handled like any id without an animation.
		stopAnimation(intent.getIntExtra("notificationId", 0));
	}
}
