package com.quadavan.callback;

/**
 * Result of setUserInfoBundle: true once the user info reached the server.
 */
public interface BKUserInfoCallback {
	/**
	 * Called with false when the user info did not reach the server.
	 */
	void onUserInfoUploaded(boolean uploaded);
}
