package com.quadavan.callback;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the pending inbox activities of fetchInboxInfo.
 */
public interface BKInboxAccessListener {
	void onMessagesAvailable(List<HashMap<String, Object>> messages);
}
