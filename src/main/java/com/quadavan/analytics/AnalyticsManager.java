/*
 * Runs the analytics session lifecycle on top of BaseAnalytics: events are stored through
 * dbOperations, a session exists while a non-empty Session_Event_ID is in preferences, and every
 * database reply goes to the shared SessionEventCallback. Starting a session records a started
 * event and an open completed event whose id is kept in sessionEndEventId; when the dispatch timer
 * fires, that event is ended with request 5006. Dispatch of stored events runs on a separate
 * thread through GetAllEventsTask.
 */
package com.quadavan.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.callback.BKClosedSessionEndEventCallback;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;
import com.quadavan.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AnalyticsManager extends BaseAnalytics {

    private static AnalyticsManager instance = null;
    private boolean sessionOpen = false;
    DispatchCompletionListener dispatchListener = new SessionDispatchListener(this);
    private BKClosedSessionEndEventCallback sessionEndCallback = new SessionEndEventListener(this);
    /**
     * Id of the session-completed event created by endSession; closeSession ends it only when it
     * is non-empty.
     */
    private String sessionEndEventId;
    private Timer dispatchTimer;
    private String appVersionName;
    private String appVersionCode;


    AnalyticsManager(Context context) {

        super(context);
        super.setSessionEndCallback(sessionEndCallback);

        try {

            // Both version values stay null if the package lookup fails, and startSession then
            // copies null into AppState.
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the single instance; later calls return it and ignore their context argument.
     */
    public static AnalyticsManager getInstance(Context pContext) {

        if (instance == null) {
            instance = new AnalyticsManager(pContext);
        }
        return instance;
    }

    private void startSession(Bundle options) {

        // A session already open is cleared first and the method calls itself again; clearSession
        // writes an empty id, so the second call takes this branch.
        if (!hasActiveSession()) {

            String eventId = UUID.randomUUID().toString();
            // The id must be stored before trackEvent, which records nothing while no session is
            // active.
            new PreferenceStore(context).putString("Session_Event_ID", eventId);

            // launchOptions keeps its previous value unless the bundle has a String under
            // bkApplicationLaunchOptions.
            if (options.containsKey("bkApplicationLaunchOptions") && options.get("bkApplicationLaunchOptions") instanceof String) {

                launchOptions = options.getString("bkApplicationLaunchOptions");
            }

            AppState.getInstance().appVersion = appVersionName;
            AppState.getInstance().buildVersion = appVersionCode;

            trackEvent(BKEventType.BK_EVENT_SESSION, BKEventSubType.BK_EVENT_SESSION_STARTED.getValue(), buildEventParams(launchOptions), false);

            // Records the completed event right away as ready to dispatch and keeps its id, so the
            // timer can close it later.
            endSession();
        } else {

            clearSession();
            startSession(options);
        }
    }

    private void onSessionTimeout() {
        closeSession();
    }

    final void endSession() {
        sessionEndEventId = trackEvent(BKEventType.BK_EVENT_SESSION, BKEventSubType.BK_EVENT_SESSION_COMPLETED.getValue(), buildEventParams(launchOptions), true);
    }

    private void closeSession() {

        if (!TextUtils.isEmpty(sessionEndEventId)) {
            closeSessionEvent(sessionEndEventId);
        }

    }

    /**
     * Returns an empty string and stores nothing when no session is active; otherwise the new id
     * is returned even if formatting or the insert throws, since the exception is only logged.
     */
    public String trackEvent(BKEventType pType, int pSubType, Object[] pMetaData, boolean readToDispatch) {

        String pEventId = "";

        if (hasActiveSession()) {

            pEventId = UUID.randomUUID().toString();

            // Suffix marks custom, page view and in-app purchase events
            if (pType == BKEventType.BK_EVENT_CUSTOM) {
                pEventId = pEventId + "$c";
            } else if (pType == BKEventType.BK_EVENT_PAGEVIEW) {
                pEventId = pEventId + "$p";
            } else if (pType == BKEventType.BK_EVENT_IN_APP_PURCHASE) {
                pEventId = pEventId + "$i";
            }

            long pTime = TimeUtils.getCurrentTime();

            String sessionId = new PreferenceStore(context).getString("Session_Event_ID", "");

            try {

                String metaData = MetaDataFormatter.format(pMetaData);
                dbOperations.insertEvent(pEventId, pType.getValue(), pSubType, metaData, sessionId, pTime, readToDispatch, 5000, callback);

            } catch (Exception ex) {

                BKUtilLogger.showErrorLog("bk_test"," Exception: " + ex.getMessage());

            }
        }

        return pEventId;
    }

    public void clearSession() {

        if (hasActiveSession()) {

            // Ends the open session events, stops the dispatch timer, then empties the stored id
            // so hasActiveSession turns false.
            dbOperations.endSessionEvents(5, callback);

            stopDispatchTimer();

            new PreferenceStore(context).putString("Session_Event_ID", "");

        }

    }

    public void setDispatchInterval(long timeinMils) {

        // Clamps to 10000..120000 ms: 5000 becomes 10000, 200000 becomes 120000 and 60000 is kept.
        // The stored value is read by getDispatchInterval when the timer is next started.
        timeinMils = timeinMils <= 10000 ? 10000 : timeinMils > 120000 ? 120000 : timeinMils;
        new PreferenceStore(context).putLong("Dispatch_Event_Time", timeinMils);
    }

    public void startSessionFromBundle(Bundle options) {

        startSession(options);

    }

    public void closeEventsByMode(BKEventType type, int mode, int optOpenClose) {

        // 0 ends every event of the type and mode with request 5009; 1 and 2 fetch the latest or
        // first such event with request 5007, which SessionEventCallback then ends by id; any
        // other value does nothing.
        switch (optOpenClose) {

            case 0:

                dbOperations.endEventsByType(type, mode, 5009, callback);

                break;

            case 1:

                dbOperations.getLatestEvent(type, mode, 5007, callback);

                break;
            case 2:

                dbOperations.getFirstEvent(type, mode, 5007, callback);

                break;

            default:
                break;

        }
    }

    public void getAllEvents(BKDispatchCallback pBkDispatchCallback, boolean displayProgress) {

        // While a dispatch-all is flagged as running, the request is dropped rather than queued.
        if (AppState.getInstance().dispatchAllInProgress) {

            BKUtilLogger.showErrorLog("bk_test","getAllEvents dispatchAllInProgress : true");

        } else {
            GetAllEventsTask rTask = new GetAllEventsTask(this, pBkDispatchCallback, displayProgress);
            Thread waitingTask = new Thread(rTask, "WaitingTask_getAllEvents");

            // Runs on its own thread because GetAllEventsTask may block, polling until the current
            // dispatch finishes.
            waitingTask.start();

        }
    }

    public void endEvent(String eventId) {

        if (!TextUtils.isEmpty(eventId)) {
            dbOperations.endEventInSession(eventId, 5005, callback);
        }

    }

    public void updateEventData(String eventId, Object[] metaData) {

        if (hasActiveSession()) {

            try {

                String jsonStr = MetaDataFormatter.format(metaData);

                dbOperations.endEventWithString(eventId, jsonStr, 5004, callback);


            } catch (Exception ex) {

                BKUtilLogger.showErrorLog("bk_test"," Error: " + ex.getMessage());

            }

        }
    }

    public void startDispatchTimer() {
        BKUtilLogger.showErrorLog("bk_test"," bk timer startDispatchTimer run ::::// "+AppState.getInstance().dispatchInProgress);
        // Cancelling the previous timer first keeps at most one dispatch timer running.
        if (dispatchTimer != null) {
            dispatchTimer.cancel();
        }
        dispatchTimer = new Timer();
        // The first tick comes after one interval, then repeats at that interval; each tick closes
        // the session-completed event.
        dispatchTimer.scheduleAtFixedRate(new DispatchTimerTask(), getDispatchInterval(), getDispatchInterval());
    }

    public void closeSessionEvent(String pEventID) {

        if (!TextUtils.isEmpty(pEventID)) {
            dbOperations.endEventInSession(pEventID, 5006, callback);
        }
    }

    public void stopDispatchTimer() {

        if (dispatchTimer != null) {
            dispatchTimer.cancel();
            BKUtilLogger.showErrorLog("bk_test","stop timer called");
        }
    }

    protected class DispatchTimerTask extends TimerTask {
        @Override
        public void run() {
            onSessionTimeout();
        }
    }

}
