/*
 * Carries the context, callback and app-auth flag from when the request was made, and passes them
 * with the reply to AuthHandler.
 */
package com.quadavan;

import android.content.Context;

import com.quadavan.callback.BKAuthCallback;
import com.quadavan.networking.NetworkResponseListener;

/**
 * Hands the server's auth reply to its AuthHandler.
 */
class AuthResponseCallback implements NetworkResponseListener {
	final AuthHandler handler;
	final Context context;
	final BKAuthCallback callback;
	final boolean isAppAuthSuccess;

	AuthResponseCallback(AuthHandler handler, Context context, BKAuthCallback callback, boolean isAppAuthSuccess) {
		this.handler = handler;
		this.context = context;
		this.callback = callback;
		this.isAppAuthSuccess = isAppAuthSuccess;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object response, String errorMessage) {
		// requestId, tag and errorMessage are not passed on; only the status and response reach
		// the handler.
		handler.onAuthResponse(status, response, context, callback, isAppAuthSuccess);
	}
}
