package com.quadavan.pushnotifications;

/**
 * Told whether a push notification handed to the SDK was parsed and handled.
 */
public interface BKPushListener {
	/**
	 * handled is false when the push held no message id.
	 */
	void onPushReceived(boolean handled);
}
