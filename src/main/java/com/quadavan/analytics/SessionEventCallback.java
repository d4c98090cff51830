/*
 * Handles replies to AnalyticsManager's database requests by request id: 5007 ends the event just
 * fetched, 5008 and 5009 only log, and 5006 tells the session-end listener that the
 * session-completed event was closed. Other ids are ignored.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class SessionEventCallback implements DatabaseCallback {


    final BaseAnalytics analytics;

    SessionEventCallback(BaseAnalytics analytics) {

        this.analytics = analytics;

    }

    @Override
    public void onResult(ArrayList<ContentValues> dbData, byte status, int requestId) {

        switch (requestId) {

            case 5007:

                String rEndedEventId = "";

                if (dbData != null) {
                    // Only the last row's EventID is kept; with no rows, an empty id is passed on.
                    for (ContentValues row : dbData) {
                        rEndedEventId = row.getAsString("EventID");
                    }
                }

                BKUtilLogger.showErrorLog("bk_test", "OPT_AUTO_CLOSE_UPDATE : update events with end time data::" + dbData);
                // This callback is passed again, so the 5008 reply comes back to case 5008 here.
                analytics.dbOperations.endEventById(rEndedEventId, this, 5008);

                break;

            case 5009:

                BKUtilLogger.showErrorLog("bk_test", "closed all events");

                break;

            case 5008:

                BKUtilLogger.showErrorLog("bk_test", "OPT_AUTO_CLOSE_UPDATE : closed events with end time data");

                break;

            case 5006:

                if (analytics.sessionEndListener != null) {
                    analytics.sessionEndListener.onSessionEndEventClosed();

                }

                break;

            default:
                break;
        }
    }

}
