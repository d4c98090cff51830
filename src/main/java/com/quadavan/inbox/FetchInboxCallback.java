/*
 * Turns the stored inbox rows into messages, or an empty list when the rows are null or empty,
 * groups them by date and hands everything to the listener.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;

import java.util.ArrayList;

class FetchInboxCallback implements DatabaseCallback {
    final InboxManager inbox;

    FetchInboxCallback(InboxManager inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte resultCode, int operationCode) {
        if (data != null && !data.isEmpty()) {
            inbox.messages = inbox.buildMessages(data);
        } else {
            inbox.messages = new ArrayList<>();
        }
        // Emptiness is taken before grouping, which only reorders and indexes the same messages.
        boolean isEmpty = inbox.messages.isEmpty();
        inbox.groupMessagesByDate();
        if (inbox.listener != null) {
            inbox.listener.onInboxLoaded(isEmpty, inbox.messages, inbox.dateHeaders, inbox.messagesByDate);
        }
    }
}
