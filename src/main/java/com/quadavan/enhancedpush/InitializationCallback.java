package com.quadavan.enhancedpush;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.QuadaVan;
import com.quadavan.callback.BKAuthCallback;
import com.quadavan.utils.BKUtilLogger;

/**
 * Hands a tapped push to the SDK once the SDK, started for it, has authenticated.
 */
class InitializationCallback implements BKAuthCallback {
	final AnimatedLayoutListener listener;
	final Context context;
	final String bundleStr;
	private boolean handled = false;

	InitializationCallback(AnimatedLayoutListener listener, Context context, String bundleStr) {
		this.listener = listener;
		// The application context, kept after the receiver that created this has returned.
		this.context = context.getApplicationContext();
		this.bundleStr = bundleStr;
	}

	@Override
	public void onAuthenticationComplete(boolean success, QuadaVan instance) {
		BKUtilLogger.showDebugLog("bk_test", "push initialisation: " + success);
		// The callback may come more than once; the push is handed on only the first time.
		if (success && instance != null && !handled && !TextUtils.isEmpty(bundleStr)) {
			handled = true;
			// The listener is wrapped so the result of handling the push reaches
			// AnimatedLayoutListener.
			instance.handlePushNotification(context, bundleStr, new AnimatedPushListener(listener));
		}
	}
}
