/*
 * Runs after expired messages are purged and starts the network refresh through refreshInbox,
 * whatever the result code or data.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class DeleteExpiredCallback implements DatabaseCallback {
    final InboxManager inbox;

    DeleteExpiredCallback(InboxManager inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte resultCode, int operationCode) {
        BKUtilLogger.showErrorLog("bk_test","in  deleteExpiredMessages callback ");
        inbox.refreshInbox(inbox.context);
    }
}
