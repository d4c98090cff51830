package com.quadavan;

import com.quadavan.callback.BKUserInfoCallback;
import com.quadavan.callback.ServerUploadCallback;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

/**
 * Result of a user-info upload: on success the rows are stamped through the listener; the app's
 * callback is told either way.
 */
class UserInfoUploadCallback implements NetworkResponseListener {
	final UserInfoSync owner;
	final ServerUploadCallback listener;

	UserInfoUploadCallback(UserInfoSync owner, ServerUploadCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object response, String errorMessage) {
		// Status 0 means success; only then does the listener stamp the rows.
		if (status == 0) {
			listener.onDataUploaded();
		} else {
			BKUtilLogger.showErrorLog("bk_test", "UserInfo upload failed: " + errorMessage);
		}
		// The callback is read when the response arrives, not when the upload started. A null
		// callback means nobody is told.
		BKUserInfoCallback callback = owner.getUserInfoCallback();
		if (callback != null) {
			callback.onUserInfoUploaded(status == 0);
		}
	}
}
