package com.quadavan.analytics;

import com.quadavan.AppState;

/**
 * Ends a dispatch: clears the in-progress flag and, while a session is open, restarts the
 * dispatch timer that EventDispatcher.startDispatch stopped.
 */
class SessionDispatchListener implements DispatchCompletionListener {
	final AnalyticsManager owner;

	SessionDispatchListener(AnalyticsManager owner) {
		this.owner = owner;
	}

	@Override
	public void onDispatchCompleted() {
		// Cleared first, so a new dispatch can start even when the timer is not restarted.
		AppState.getInstance().dispatchInProgress = false;
		// If the app is disabled or no session is open, the timer stays stopped.
		if (AppState.getInstance().isAppEnabled && owner.hasActiveSession()) {
			owner.startDispatchTimer();
		}
	}
}
