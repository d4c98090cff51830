/*
 * Drives SessionUpdater's request chain by request id, sharing its sessionIds queue and endTime
 * field. Each reply issues the next request for the session at the head of the queue, and the
 * chain ends with endTimeCallback once the queue is empty.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class SessionUpdaterCallback implements DatabaseCallback {

          final SessionUpdater updater;

          SessionUpdaterCallback(SessionUpdater updater) {

                    this.updater = updater;

          }

          @Override
          public void onResult(ArrayList<ContentValues> dbData, byte status, int requestId) {

                    switch (requestId) {
                              case 4:

                                        // Collect every session other than the current one
                                        if (dbData != null && dbData.size() > 0) {

                                                  for (int i = 0; i < dbData.size(); i++) {

                                                            // Rows are compared with getSessionId; matching ones
                                                            // are skipped and all others queued in reply order,
                                                            // duplicates included.
                                                            if (!dbData.get(i).get("SessionID").toString().equals(updater.getSessionId())) {

                                                                      updater.sessionIds.add(dbData.get(i).get("SessionID").toString());
                                                            }
                                                  }
                                        }

                                        BKUtilLogger.showErrorLog("bk_test", " session updater sessionIds size==" + updater.sessionIds.size());

                                        if (updater.sessionIds.size() > 0) {

                                                  updater.fetchSessionEvents(updater.sessionIds.get(0));

                                        } else {

                                                  // No earlier sessions means nothing to update, so
                                                  // completion is reported at once.
                                                  updater.endTimeCallback.onEndTimeUpdatedForAllEvents();
                                        }

                                        break;

                              case 2:

                                        // The end time must be stored before request 3 is sent,
                                        // because case 3 reads it from the updater.
                                        updater.endTime = updater.computeEndTime(dbData);

                                        // The same head id is queried again, this time for its
                                        // unfinished events only.
                                        updater.queryEventsForSession(updater.sessionIds.get(0));
                                        break;

                              case 3:


                                        // updateEndTimes may itself advance the queue when no row
                                        // needs an end time.
                                        updater.updateEndTimes(dbData, updater.endTime);
                                        break;

                              case 1:

                                        BKUtilLogger.showErrorLog("bk_test", " session updater update response==" + status);

                                        // The update for the head session is done, so it is
                                        // dropped; the next id, if any, starts again at request 2.
                                        updater.sessionIds.remove(0);

                                        if (updater.sessionIds.size() > 0) {

                                                  updater.fetchSessionEvents(updater.sessionIds.get(0));

                                        } else {

                                                  updater.endTimeCallback.onEndTimeUpdatedForAllEvents();
                                        }

                                        break;

                              default:
                                        break;
                    }
          }
}
