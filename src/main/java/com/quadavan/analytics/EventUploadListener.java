package com.quadavan.analytics;

import com.quadavan.AppState;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

/**
 * Result of one batch upload: on success the batch is deleted, which leads to the next batch;
 * on failure the dispatch ends and the events stay stored for the next one.
 */
class EventUploadListener implements NetworkResponseListener {
	final EventDispatcher dispatcher;
	final String eventIds;

	EventUploadListener(EventDispatcher dispatcher, String eventIds) {
		this.dispatcher = dispatcher;
		this.eventIds = eventIds;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object response, String errorMessage) {
		boolean dispatchAll = AppState.getInstance().dispatchAllInProgress;
		// Status 0 means success; deleting the sent batch is what moves the dispatch on.
		if (status == 0) {
			// The delete's request code marks whether it belongs to a dispatch-all run (5021) or a
			// regular one (5017).
			dispatcher.dbOperations.deleteEvents(eventIds, dispatchAll ? 5021 : 5017, dispatcher.dbListener);
		} else {
			BKUtilLogger.showErrorLog("bk_test", "events upload failed: " + errorMessage);
			if (dispatchAll) {
				// A failed upload ends a dispatch-all run: its flag is cleared and false is
				// reported.
				AppState.getInstance().dispatchAllInProgress = false;
				if (dispatcher.dispatchCallback != null) {
					dispatcher.dispatchCallback.onDispatchComplete(false);
				}
			}
			// Every failure ends the dispatch, dispatch-all or not.
			dispatcher.completionHandler.onDispatchCompleted();
		}
	}
}
