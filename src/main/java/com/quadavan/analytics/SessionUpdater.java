/*
 * Sets end times on unfinished events of earlier sessions, one session at a time. start asks for
 * session ids (request 4), and SessionUpdaterCallback keeps every id except the one from
 * getSessionId in sessionIds. For the head id it fetches the events (2), stores computeEndTime's
 * result in endTime, fetches the unfinished events (3) and writes endTime onto them (1). The head
 * id is then dropped and the next one processed; when none remain,
 * endTimeCallback.onEndTimeUpdatedForAllEvents is called. The head of sessionIds is always the
 * session being worked on, so its removal must follow the write.
 */
package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.apirequests.BaseRequestParams;
import com.quadavan.callback.BKUpdateEndTimeCallback;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.AnalyticsOperations;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;

public class SessionUpdater extends BaseRequestParams implements DatabaseSchema {

          public PreferenceStore prefs = null;
          private Context context = null;
          private AnalyticsOperations dbOperations = null;
          BKUpdateEndTimeCallback endTimeCallback;
          /**
           * Filled by the request-4 reply and consumed from index 0.
           */
          ArrayList<String> sessionIds;
          /**
           * Set from the request-2 reply and read when the request-3 reply arrives, so both
           * replies must refer to the same session.
           */
          long endTime = 0;
          private DatabaseCallback callback = new SessionUpdaterCallback(this);

          public SessionUpdater(Context pContext, AnalyticsOperations pDbOperations, BKUpdateEndTimeCallback pEndTimeCallback) {

                    super(pContext);

                    dbOperations = pDbOperations;
                    context = pContext;
                    endTimeCallback = pEndTimeCallback;
                    sessionIds = new ArrayList<String>();

                    prefs = new PreferenceStore(context);
          }

          // Latest start time of the session's events plus the dispatch interval
          long computeEndTime(ArrayList<ContentValues> events) {

                    // Returns 0 when events is null or when the first row's SessionID is not the
                    // session at the head of sessionIds.
                    if (events != null) {
                              String sessionId = sessionIds.get(0);
                              String sessionIdServer = events.get(0).get("SessionID").toString();
                              if (sessionIdServer.equals(sessionId)) {
                                        ArrayList<Long> endTimes = new ArrayList<Long>();
                                        ArrayList<Long> startTimes = new ArrayList<Long>();
                                        for (int i = 0; i < events.size(); i++) {
                                                  if (events.get(i).get("EndTime") != null && (!events.get(i).get("EndTime").toString().equals(""))) {
                                                            endTimes.add(Long.parseLong(events.get(i).get("EndTime").toString()));
                                                  }
                                                  startTimes.add(Long.parseLong(events.get(i).get("StartTime").toString()));
                                        }
                                        EventTimeComparator comparator = new EventTimeComparator( this);
                                        Collections.sort(endTimes, comparator);

                                        Collections.sort(startTimes, comparator);
                                        // Uses the last start time after sorting with
                                        // EventTimeComparator and adds the stored
                                        // Dispatch_Event_Time, 10000 ms by default; a last start
                                        // of 1,000,000 gives 1,010,000.
                                        long maxEndTimeLong = startTimes.get(startTimes.size() - 1) + prefs.getLong("Dispatch_Event_Time", 10000L);

                                        return maxEndTimeLong;
                              } else {
                                        return 0;
                              }
                    } else {
                              return 0;
                    }
          }

          void fetchSessionEvents(String sessionId) {

                    dbOperations.getSessionEvents(2, callback, sessionId);
          }

          final void updateEndTimes(ArrayList<ContentValues> events, long endTime) {

                    String eventIds = "";
                    ContentValues rUpdates = new ContentValues();

                    if (events != null) {
                              String[] updatedString = new String[events.size()];

                              for (int i = 0; i < events.size(); i++) {

                                        // Only rows whose EndTime is empty get an id, quoted for
                                        // SQL; ids e1 and e2 give the list "e1","e2".
                                        if (events.get(i).get("EndTime").toString().equals("")) {
                                                  updatedString[i] = "\"" + events.get(i).get("EventID").toString() + "\"";
                                                  eventIds = TextUtils.join(",", updatedString);
                                        }
                                        BKUtilLogger.showErrorLog("bk_test", " session updater sessionIds ==" + events.get(i).get("SessionID"));
                              }
                              // The same end time is used for every selected row.
                              rUpdates.put("EndTime", endTime);
                    }
                    if (eventIds.length() > 0) {

                              // The update is limited to the first row's SessionID and the listed
                              // ids; its reply arrives as request 1.
                              String sessionWhere = "SessionID='" + events.get(0).get("SessionID") + "' AND EventID IN (" + eventIds + ")";
                              dbOperations.updateAnalytics(sessionWhere, 1, callback, rUpdates);

                    } else {
                              // With nothing to update no request-1 reply will come, so the head
                              // id is dropped and the chain continued here instead.
                              sessionIds.remove(0);

                              if (sessionIds.size() > 0) {
                                        fetchSessionEvents(sessionIds.get(0));
                              } else {
                                        endTimeCallback.onEndTimeUpdatedForAllEvents();
                              }
                    }
          }

          private void fetchSessionIds() {
                    dbOperations.getSessionIds(4, callback);
          }

          final void queryEventsForSession(String sessionId) {

                    dbOperations.getUnfinishedSessionEvents(3, callback, sessionId);

          }

          /**
           * Begins the chain; the caller learns it has finished only through endTimeCallback.
           */
          public void start() {
                    fetchSessionIds();
          }

}
