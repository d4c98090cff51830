package com.quadavan;

import com.quadavan.callback.BKAuthStatusPresenceListener;
import com.quadavan.callback.PreferencesDBCallBack;

/**
 * Hands the stored-auth lookup of startAuthCheck on to the listener given with it.
 */
class AuthStatusCheckListener implements BKAuthStatusPresenceListener {
	final QuadaVanBase owner;
	final PreferencesDBCallBack listener;

	AuthStatusCheckListener(QuadaVanBase owner, PreferencesDBCallBack listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * The three flags go through unchanged and in the same order, so the listener sees exactly
	 * what the stored-auth lookup reported.
	 */
	@Override
	public void isPresentInDB(boolean presentInDb, boolean idsMatch, boolean appStatus) {
		listener.isPresentInDB(presentInDb, idsMatch, appStatus);
	}
}
