package com.quadavan.inbox;

import android.content.Context;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

/**
 * Only status 0 reaches handleInboxResponse, so its non-zero branch is never reached from here.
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
        }
    }
}
