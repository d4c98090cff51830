package com.quadavan.analytics;

/**
 * Told when a dispatch of events has ended, with or without success.
 */
interface DispatchCompletionListener {
	/**
	 * Called whichever way the dispatch ends.
	 */
	void onDispatchCompleted();
}
