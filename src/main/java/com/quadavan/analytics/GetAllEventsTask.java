/*
 * Runs on a worker thread started by AnalyticsManager.getAllEvents. It sleeps in 500 ms steps
 * while AppState reports a dispatch in progress. It then builds an EventDispatcher from the
 * manager's context, database operations and dispatch listener, and starts a dispatch-all with the
 * caller's callback.
 */
package com.quadavan.analytics;

import android.os.SystemClock;

import com.quadavan.AppState;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.utils.BKUtilLogger;

class GetAllEventsTask implements Runnable {

          final AnalyticsManager analytics;
          final BKDispatchCallback callback;
          final boolean includeAll;

          GetAllEventsTask(AnalyticsManager analytics, BKDispatchCallback callback, boolean includeAll) {
                    this.analytics = analytics;
                    this.callback = callback;
                    this.includeAll = includeAll;
          }

          @Override
          public void run() {

                    // Wait until the running dispatch has finished
                    while (AppState.getInstance().dispatchInProgress) {
                              SystemClock.sleep(500);
                              BKUtilLogger.showErrorLog("bk_test", "getAllEvents isEventsDispatchInProgress : true");
                    }

                    // includeAll carries the displayProgress flag given to getAllEvents.
                    new EventDispatcher(analytics.context, analytics.dbOperations, analytics.dispatchListener, callback).startDispatchAll(includeAll);
          }
}
