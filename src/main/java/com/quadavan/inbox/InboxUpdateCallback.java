/*
 * Handles the network fetch of a push message that was not stored yet. It parses the body into an
 * InboxMessage and saves it. The resulting op 501 in InboxDbCallback then runs the message's first
 * activity tag while the push flag is set.
 */
package com.quadavan.inbox;

import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONObject;

class InboxUpdateCallback implements NetworkResponseListener {
    final InboxManager inbox;

    InboxUpdateCallback(InboxManager inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onResponse(int requestCode, String requestIdentifier, int status, Object response, String errorMessage) {
        BKUtilLogger.showErrorLog("bk_test","push inbox update response==" + response);
        // A non-zero status is dropped without notifying the listener.
        if (status == 0) {
            try {
                BKUtilLogger.showErrorLog("bk_test"," inbox module message response== " +response);
                JSONObject messageInfo = new JSONObject(response.toString());
                // Push handling can run without initialize, so the storage path is derived here
                // when missing.
                if (null == inbox.inboxDir) {
                    inbox.inboxDir=InboxManager.getAppStoragePath(inbox.context);
                }
                InboxMessage message = InboxMessageParser.parseInboxMessage(messageInfo, inbox.inboxDir);
                BKUtilLogger.showDebugLog("bk_test","inbox data===================" + message);
                inbox.saveMessage(message);
            } catch (Exception e) {
                // Parse or save failures reach the listener only as a generic error.
                BKUtilLogger.showErrorLog("bk_test","getNotificationMessages", e);
                if (inbox.listener != null) {
                    inbox.listener.onInboxError("error");
                }
            }

        }
    }
}
