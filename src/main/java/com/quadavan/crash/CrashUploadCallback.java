package com.quadavan.crash;

import android.content.Context;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;

/**
 * Deletes a crash file once the server has it; the tag is the file's name. A failed upload
 * leaves the file for the next install.
 */
class CrashUploadCallback implements NetworkResponseListener {
	final Context context;

	CrashUploadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object response, String errorMessage) {
		if (status == 0 && tag != null) {
			// The tag is the bare file name, looked up inside files/crashLogs.
			File file = new File(context.getFilesDir() + File.separator + "crashLogs", tag);
			// A file that is already gone counts as done; only a failed delete is logged.
			if (file.exists() && !file.delete()) {
				BKUtilLogger.showErrorLog("bk_test", "could not delete crash file " + tag);
			}
		} else {
			BKUtilLogger.showErrorLog("bk_test", "crash upload failed: " + errorMessage);
		}
	}
}
