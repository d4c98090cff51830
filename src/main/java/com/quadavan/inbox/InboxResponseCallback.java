package com.quadavan.inbox;

import android.graphics.Bitmap;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.BitmapFileUtils;

/**
 * Saves a downloaded inbox image (a badge image) to the file path it was requested for.
 */
class InboxResponseCallback implements NetworkResponseListener {
	final String mediaUrl;
	final String filePath;

	InboxResponseCallback(String mediaUrl, String filePath) {
		this.mediaUrl = mediaUrl;
		this.filePath = filePath;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object response, String errorMessage) {
		// Only status 0 with a Bitmap is saved; anything else is logged and no file is written.
		if (status == 0 && response instanceof Bitmap) {
			BitmapFileUtils.saveBitmapToPath(filePath, (Bitmap) response);
		} else {
			BKUtilLogger.showErrorLog("bk_test", "inbox media not saved: " + mediaUrl + " " + errorMessage);
		}
	}
}
