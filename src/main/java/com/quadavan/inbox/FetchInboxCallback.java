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
    public void onOperationComplete(ArrayList<ContentValues> data, byte resultCode, int operationCode) {
        boolean isEmpty = false;
        // isEmpty stays false for null or empty data, and only becomes true if the rows build no
        // messages.
        if (data != null && !data.isEmpty()) {
            inbox.messages = inbox.buildMessages(data);
            if (inbox.messages.size() <= 0)
                isEmpty = true;
        }
        inbox.groupMessagesByDate();
        inbox.listener.onInboxLoaded(isEmpty, inbox.messages, inbox.dateHeaders, inbox.messagesByDate);
    }
}
