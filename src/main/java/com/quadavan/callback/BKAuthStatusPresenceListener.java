package com.quadavan.callback;

/**
 * Answer of the stored-auth lookup (table BKPreferences).
 */
public interface BKAuthStatusPresenceListener {
	void isPresentInDB(boolean presentInDb, boolean idsMatch, boolean appStatus);
}
