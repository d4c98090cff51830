/*
 * Handles the rows returned for ActivityDataStore.fetchRepeatCounts, lowering each row's repeat
 * count, and its skip count where skip counting applies, then writing the results back through
 * updateActivityStatus. It also marks the activity as displayed in AppState when a row's
 * CurrentSession is 0. A repeat count of -1 is left untouched, and a null result is only logged.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.AppState;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class RepeatCountCallback implements DatabaseCallback {

          final ActivityDataStore manager;
          final String activityId;
          final boolean considerSkip;
          final String campaignId;

          RepeatCountCallback(ActivityDataStore manager, String actId, boolean considerSkip, String campId) {

                    this.manager = manager;
                    this.activityId = actId;
                    this.considerSkip = considerSkip;
                    this.campaignId = campId;

          }

          @Override
          public void onResult(ArrayList<ContentValues> arrayList, byte response, int requestId) {

                    if (arrayList != null) {

                              for (ContentValues row : arrayList) {

                                        // getAsInteger returns a boxed Integer that is unboxed
                                        // here, so each of the four columns must be present and
                                        // numeric in every row.
                                        int repeatCount = row.getAsInteger("RepeatCount");
                                        int skipCount = row.getAsInteger("SkipCount");
                                        int shouldConsiderSkip = row.getAsInteger("ConsiderSkip");
                                        int isCurrentSession = row.getAsInteger("CurrentSession");

                                        // A CurrentSession value of 0 puts the id in the app-wide
                                        // displayedActivityIds set.
                                        if (isCurrentSession == 0) {
                                                  AppState.getInstance().displayedActivityIds.add(activityId);
                                        }

                                        // A repeat count of -1 means the activity may repeat without limit
                                        if (repeatCount != -1) {

                                                  // With skip counting on, a row whose ConsiderSkip is
                                                  // 1 uses up a repeat only when its skip count
                                                  // reaches 0. For example, skip 2 becomes 1 with the
                                                  // repeat count unchanged, and the next call takes
                                                  // skip 1 to 0 and lowers the repeat; from then on
                                                  // skip stays 0 and each call lowers the repeat.
                                                  if (considerSkip) {

                                                            // Only ConsiderSkip values 0 and 1 change the repeat
                                                            // count; any other value leaves it as read, and the
                                                            // row is still written back.
                                                            if (shouldConsiderSkip == 1 && skipCount > 0) {
                                                                      skipCount--;
                                                            }
                                                            if (shouldConsiderSkip == 1 && skipCount == 0) {
                                                                      repeatCount--;
                                                            } else if (shouldConsiderSkip == 0) {
                                                                      repeatCount--;
                                                            }
                                                  } else {

                                                            // With skip counting off, every row lowers its
                                                            // repeat count by one and its skip count is written
                                                            // back unchanged.
                                                            repeatCount--;
                                                  }

                                                  // Reaching zero writes status "1" and any other
                                                  // count writes "0"; for example repeat 2 becomes 1
                                                  // and stays "0", then the next call gives 0 and "1".
                                                  // Each row causes its own write, keyed by this
                                                  // callback's activity and campaign ids.
                                                  if (repeatCount == 0) {

                                                            manager.updateActivityStatus(skipCount, repeatCount, "1", activityId, campaignId);

                                                  } else {

                                                            manager.updateActivityStatus(skipCount, repeatCount, "0", activityId, campaignId);
                                                  }

                                        } else {

                                                  // Unlimited activities skip the write, so their
                                                  // stored counts and status stay as they are.
                                                  BKUtilLogger.showErrorLog("bk_test","Repeat activity multiple times");

                                        }

                              }

                    } else {

                              // Only a null result reaches this log; an empty list simply runs no
                              // iterations.
                              BKUtilLogger.showErrorLog("bk_test","No data with requested actId & campId");
                    }
          }
}
