package com.quadavan.analytics;

import com.quadavan.callback.BKClosedSessionEndEventCallback;

/**
 * On each dispatch tick, once the open session-end event is closed: opens the next one and sends
 * the ended events to the server.
 */
class SessionEndEventListener implements BKClosedSessionEndEventCallback {
	final AnalyticsManager owner;

	SessionEndEventListener(AnalyticsManager owner) {
		this.owner = owner;
	}

	@Override
	public void onSessionEndEventClosed() {
		// Without an open session, the stored events are still sent.
		if (owner.hasActiveSession()) {
			owner.endSession();
		}
		// A new dispatcher per tick, with no dispatch callback, since no caller waits on it.
		new EventDispatcher(owner.context, owner.dbOperations, owner.dispatchListener, null).startDispatch();
	}
}
