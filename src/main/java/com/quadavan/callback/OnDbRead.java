package com.quadavan.callback;

/**
 * Receives the user-info JSON built from the database, to upload it.
 */
public interface OnDbRead {
	void performUpload(String payload);
}
