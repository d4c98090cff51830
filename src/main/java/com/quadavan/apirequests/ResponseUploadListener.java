package com.quadavan.apirequests;

import com.quadavan.database.operations.ActivityOperations;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONObject;

/**
 * Result of one activity-response upload: a response the server did not take is stored to be
 * sent again after the next authentication.
 */
class ResponseUploadListener implements NetworkResponseListener {
	final ActivityResponseHandler owner;
	final JSONObject response;
	final String sessionId;

	ResponseUploadListener(ActivityResponseHandler owner) {
		this.owner = owner;
		// Taken now: the owner's fields are replaced by the next upload.
		this.response = owner.responseJson;
		this.sessionId = owner.sessionId;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object body, String errorMessage) {
		// Any non-zero status counts as failure; a success stores nothing.
		if (status != 0) {
			BKUtilLogger.showErrorLog("bk_test", "activity response upload failed: " + errorMessage);
			// Saved under request code 5018, with the session it was sent in.
			new ActivityOperations(owner.context).saveActivityResponse(response.toString(), sessionId, 5018, owner);
		}
	}
}
