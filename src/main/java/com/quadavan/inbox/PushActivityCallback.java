/*
 * Receives the activity rows of the push message and starts the activity for the first tag of the
 * first row.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.AppState;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

import org.json.JSONException;

class PushActivityCallback implements DatabaseCallback {
    final InboxManager inbox;

    PushActivityCallback(InboxManager inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onResult(ArrayList<ContentValues> responseData, byte resultCode, int operationCode) {
        BKUtilLogger.showErrorLog("bk_test","BK activity with push data response ==" + resultCode + "data---" + responseData);
        if (resultCode == 0 && responseData != null) {
            // Only the first row is read; other activities of the message are not run here.
            String actData = (String) responseData.get(0).get("ActivityData");
            BKUtilLogger.showErrorLog("bk_test","BK activity with push data ==" + actData);
            String tagId = "";

            try {
                // If the tag cannot be read, the empty tag is still passed to performActivity.
                tagId = inbox.getFirstTag(actData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the flag first means later op 501 or 502 results in InboxDbCallback no
            // longer call deleteMessage for this push.
            AppState.getInstance().isFromPushNotification = false;
            BKUtilLogger.showErrorLog("bk_test","BK activity called ==");
            inbox.performActivity(tagId, inbox.context);
        }
    }
}
