/*
 * Receives the stored message ids queried in handleInboxResponse. For each id missing from the
 * server set, it requests that message's activities so DeleteActivityCallback can remove its files
 * and record.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Deletes stored messages whose id is absent from the server's latest notifications.
 */
class NewMessageIdsCallback implements DatabaseCallback {
    final InboxManager inbox;
    final Set serverMessageIds;

    NewMessageIdsCallback(InboxManager inbox, Set serverMessageIds) {
        this.inbox = inbox;
        this.serverMessageIds = serverMessageIds;
    }

    @Override
    public void onResult(ArrayList<ContentValues> messageData, byte resultCode, int operationCode) {
        // A null result starts no deletions.
        if (messageData != null) {
            Set activeMessages = new HashSet();
            for (ContentValues msgIdData: messageData) {
                activeMessages.add(msgIdData.getAsString("MessageID"));
            }

            // E.g. stored {a,b,c} and server {b,c,d} leave {a} for deletion; d is new and is
            // handled by the message walk. An empty server set marks every stored message.
            activeMessages.removeAll(serverMessageIds);
            int size = activeMessages.size();
            if (size > 0) {
                Iterator<String> msgIterator = activeMessages.iterator();
                while (msgIterator.hasNext()) {
                    String messageID = msgIterator.next();
                    inbox.dbOperations.queryActivitiesByMessage(messageID, 10909, new DeleteActivityCallback(this, messageID));
                }
            }
        }
    }
}
