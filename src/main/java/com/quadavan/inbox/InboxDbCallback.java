/*
 * Dispatches database results by operation code for the message walk, push lookups and badges. The
 * codes come from InboxManager's calls: 501 and 505 from saves, 502 from retrievePushMessage, 503
 * from processCurrentMessage, 507 from the per-badge lookups, and 506 from the badge status update
 * below. While the push flag in AppState is set, the 501 and 502 branches also run the push
 * message's first activity tag through deleteMessage.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.AppState;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

import org.json.JSONObject;

class InboxDbCallback implements DatabaseCallback {
    final InboxManager inbox;
    final JSONObject badge;

    InboxDbCallback(InboxManager inbox) {
        this(inbox, null);
    }

    InboxDbCallback(InboxManager inbox, JSONObject badge) {
        this.inbox = inbox;
        this.badge = badge;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte resultCode, int operationCode) {
        // There is no default branch, so any other code is ignored.
        switch (operationCode) {
            case 501:
                BKUtilLogger.showErrorLog("bk_test","bk push OPT_PUT_INBOX---is from push notification" + AppState.getInstance().isFromPushNotification);
                // Each saved message advances the walk. With the cursor already at or past count,
                // this only reloads the stored inbox when a refresh is pending.
                inbox.processNextMessage();
                if (AppState.getInstance().isFromPushNotification) {
                    inbox.deleteMessage(inbox.pushMsgId);
                }
                break;
            case 502:
                // No stored row for the push id: it is fetched from the network, saved, and comes
                // back here as op 501.
                if (data == null) {
                    BKUtilLogger.showErrorLog("bk_test"," bk push message= data null " + inbox.pushMsgId + "resp:" + resultCode);
                    inbox.fetchMessage(inbox.pushMsgId);
                } else if (AppState.getInstance().isFromPushNotification) {
                    BKUtilLogger.showErrorLog("bk_test"," bk push message= data not null  isFromPush:::" + AppState.getInstance().isFromPushNotification + "data:::" + data + "resp::" + resultCode + inbox.pushMsgId);
                    inbox.deleteMessage(inbox.pushMsgId);
                }
                break;
            case 503:
                BKUtilLogger.showErrorLog("bk_test"," BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: ");
                // A stored row means the current message is already saved, so it is skipped.
                // Otherwise its save produces op 501, which advances the walk.
                if (data != null) {
                    BKUtilLogger.showDebugLog("bk_test"," BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: data not null" + data);
                    inbox.processNextMessage();
                } else {
                    BKUtilLogger.showErrorLog("bk_test","inbox module inbox data= " + inbox.currentMessage);
                    BKUtilLogger.showDebugLog("bk_test"," BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: data null insert" + inbox.currentMessage);
                    inbox.saveMessage(inbox.currentMessage);
                }
                break;
            case 504:
                BKUtilLogger.showErrorLog("bk_test","BK inbox update successful");
                break;
            case 505:
                BKUtilLogger.showErrorLog("bk_test","Badge record inserted");
                break;
            case 507:
                // A badge that is already stored only has its status updated; otherwise the badge
                // this query was made for is saved.
                if (data != null) {
                    for (ContentValues entry : data) {
                        String badgeId = entry.getAsString("badgeId");
                        // Each status update reports back on the shared callback as op 506.
                        inbox.dbOperations.updateBadgeStatus(badgeId, 506, inbox.dbCallback);
                    }
                } else {
                    inbox.saveBadge(badge);
                }
                break;
            case 506:
                BKUtilLogger.showErrorLog("bk_test","badge table update successful");
                break;
        }
    }
}
