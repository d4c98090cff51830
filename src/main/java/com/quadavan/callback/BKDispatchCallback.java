package com.quadavan.callback;

/**
 * Result of dispatchNow.
 */
public interface BKDispatchCallback {
	/**
	 * Called with false when an upload in the run failed; the events stay stored.
	 */
	void onDispatchComplete(boolean success);
}
