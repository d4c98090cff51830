/*
 * Receives the inbox request result and passes it to handleInboxResponse, keeping the raw body on
 * success.
 */
package com.quadavan.inbox;

import android.content.Context;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

/**
 * A failed request goes to handleInboxResponse too, which then shows the stored messages.
 */
class InboxSyncCallback implements NetworkResponseListener {
    final InboxManager inbox;
    final Context context;

    InboxSyncCallback(InboxManager inbox, Context context) {
        this.inbox = inbox;
        this.context = context;
    }

    @Override
    public void onResponse(int requestCode, String requestIdentifier, int status, Object response, String errorMessage) {
        if (status == 0) {
            inbox.responseData = response.toString();
            inbox.handleInboxResponse(response.toString(), status, context);
        } else {
            BKUtilLogger.showErrorLog("bk_test"," inbox error==" + errorMessage);
            // The empty JSON object parses without error, so with a non-zero status
            // handleInboxResponse goes straight to its failure branch.
            inbox.handleInboxResponse("{}", status, context);
        }
    }
}
