package com.quadavan.callback;

/**
 * Told when an upload reached the server.
 */
public interface ServerUploadCallback {
	void onDataUploaded();
}
