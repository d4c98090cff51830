package com.quadavan.callback;

/**
 * Told when the open session-end event has been closed by the dispatch timer.
 */
public interface BKClosedSessionEndEventCallback {
	void onSessionEndEventClosed();
}
