package com.quadavan.inbox;

import com.quadavan.inbox.pojos.InboxMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the results of InboxManager and of activities opened from inbox messages.
 */
public interface InboxListener {

	/**
	 * Called with the stored messages, newest first, and the same messages grouped under their
	 * date headers.
	 */
	void onInboxLoaded(boolean isEmpty, ArrayList<InboxMessage> messages, ArrayList<String> dateHeaders,
			HashMap<String, ArrayList<InboxMessage>> messagesByDate);

	/**
	 * message describes the failure; messages loaded earlier may still be on screen.
	 */
	void onInboxError(String message);

	/**
	 * Called when an activity launched from a message opens.
	 */
	void onActivityOpened();
}
