package com.quadavan;

import android.os.Bundle;

import com.quadavan.callback.BKAuthCallback;
import com.quadavan.callback.PreferencesDBCallBack;

/**
 * Starts the authentication round once the stored auth state is known. A stored success for the
 * same app and owner allows the cached answer; with no matching row the app counts as enabled
 * until the server says otherwise.
 */
class AuthStatusListener implements PreferencesDBCallBack {
	final QuadaVan owner;
	final BKAuthCallback callback;
	final Bundle bundle;

	AuthStatusListener(QuadaVan owner, BKAuthCallback callback, Bundle bundle) {
		this.owner = owner;
		this.callback = callback;
		this.bundle = bundle;
	}

	@Override
	public void isPresentInDB(boolean presentInDb, boolean idsMatch, boolean appStatus) {
		// A stored row counts only when it exists and its ids match; otherwise its appStatus is
		// ignored.
		boolean stored = presentInDb && idsMatch;
		AppState.getInstance().isAppAuthSuccess = stored && appStatus;
		// The handler is built once; later lookups only refresh isAppAuthSuccess. Without a
		// matching row it starts enabled.
		if (QuadaVan.authHandler == null) {
			QuadaVan.authHandler = new AuthHandler(owner.appContext, bundle, stored ? appStatus : true, callback);
		}
	}
}
