/*
 * Holds the shared analytics state: context, preferences, the AnalyticsOperations used for all
 * event writes, the session-end listener and the launch options. It builds the eight-slot device
 * and user metadata array attached to session events, and answers whether a session is active from
 * the stored Session_Event_ID. All database replies for subclasses go to one SessionEventCallback.
 */
package com.quadavan.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.BKProperties;
import com.quadavan.callback.BKClosedSessionEndEventCallback;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.AnalyticsOperations;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseAnalytics implements BKProperties, DatabaseSchema {

          public Context context = null;
          public PreferenceStore prefs = null;
          public AnalyticsOperations dbOperations = null;
          /**
           * Notified by SessionEventCallback when a request 5006 completes.
           */
          BKClosedSessionEndEventCallback sessionEndListener;
          protected String launchOptions = "";
          /**
           * One callback instance serves every request; it tells replies apart by request id.
           */
          DatabaseCallback callback = new SessionEventCallback(this);

          public BaseAnalytics(Context context) {
                    this.context = context;

                    try {
                              // If construction throws, the exception is printed and dbOperations
                              // stays null.
                              dbOperations = new AnalyticsOperations(context);
                    } catch (Exception e) {
                              e.printStackTrace();
                    }
                    prefs = new PreferenceStore(context);
          }

          public void setSessionEndCallback(BKClosedSessionEndEventCallback listener) {
                    this.sessionEndListener = listener;
          }

          protected Object[] buildEventParams(String launchOption) {

                    // Slots: 0 model, 1 manufacturer, 2 location JSON or "", 3 Android id, 4
                    // launch option, 5 and 7 always "", 6 user JSON with appuid or "".
                    Object[] metaData = new Object[8];

                    String pModelName;
                    String pBrandName;
                    String pAndroidId;
                    JSONObject pLocation = null;

                    JSONObject user = null;

                    try {

                              pModelName = DeviceInfo.getDeviceModel();
                              pBrandName = DeviceInfo.getDeviceManufacturer();
                              pAndroidId = DeviceInfo.getAndroidId(context);

                              AppState appState = AppState.getInstance();

                              if (appState != null) {
                                        user = new JSONObject();
                                        user.put("appuid", appState.appUid);
                              }

                              // Stored as "latitude;longitude;city;state;country"
                              String pLocationStr = prefs.getString("USER_Location", "");
                              if (!TextUtils.isEmpty(pLocationStr)) {
                                        // A limit of -1 keeps trailing empty fields, so
                                        // "12.9;77.5;;;" still splits into five parts with empty
                                        // city, state and country.
                                        String[] split = pLocationStr.split(";", -1);
                                        pLocation = new JSONObject();
                                        pLocation.put("latitude", split[0]);
                                        pLocation.put("longitude", split[1]);
                                        pLocation.put("city", split[2]);
                                        pLocation.put("state", split[3]);
                                        pLocation.put("country", split[4]);
                              }

                              // Slots are filled only after the JSON work succeeds, so a
                              // JSONException leaves every slot null.
                              metaData[0] = pModelName;
                              metaData[1] = pBrandName;

                              if (pLocation != null) {
                                  metaData[2] = pLocation;
                              } else {
                                  metaData[2] = "";
                              }

                              metaData[3] = pAndroidId;

                              metaData[4] = launchOption;

                              metaData[5] = "";

                              if (user != null) {
                                        metaData[6] = user;
                              } else {
                                        metaData[6] = "";
                              }
                              metaData[7] = "";

                    } catch (JSONException e1) {
                              e1.printStackTrace();

                    }
                    return metaData;
          }

          public boolean hasActiveSession() {
                    // Any non-empty stored id counts as an active session; clearSession ends one
                    // by storing an empty string.
                    return prefs.getString("Session_Event_ID", "").length() > 0;
          }

          protected long getDispatchInterval() {
                    // Falls back to 10000 ms when setDispatchInterval has never stored a value.
                    long dispatchInterval = prefs.getLong("Dispatch_Event_Time", 10000L);
                    return dispatchInterval;
          }
}
