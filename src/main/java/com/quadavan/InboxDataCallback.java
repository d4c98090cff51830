/*
 * Forwards inbox rows from a database query to QuadaVan.parseInboxMessages, together with the
 * listener that should receive the parsed messages.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.callback.BKInboxAccessListener;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class InboxDataCallback implements DatabaseCallback {
    private final QuadaVan owner;
    private final BKInboxAccessListener inboxAccessListener;

    public InboxDataCallback(QuadaVan quadaVan, BKInboxAccessListener inboxAccessListener) {
        this.owner = quadaVan;
        this.inboxAccessListener=inboxAccessListener;
    }

    @Override
    public void onResult(ArrayList<ContentValues> messagesList,byte status, int requestApi) {
        if(messagesList!=null){
            // Without a listener the rows are not parsed at all; a null list is only logged.
            if(inboxAccessListener!=null){
                owner.parseInboxMessages(messagesList, inboxAccessListener);
            }
        }else{
        	BKUtilLogger.showErrorLog("bk_test", "No messages to display'");
        }
    }
}
