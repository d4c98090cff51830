/*
 * Sends responses to activities to the server as non-bulk events requests, or saves them in the
 * database while the network is unusable. handleResponse records activity type 8 as a local
 * responded event instead of uploading it, and stamps every other response with AppState's appuid
 * before handing it to uploadResponse. loadStoredResponses reads saved responses back, and
 * onResult passes each to uploadResponse again, so a response still without network is saved once
 * more.
 */
package com.quadavan.apirequests;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.AppState;
import com.quadavan.BKProperties;
import com.quadavan.activitymanager.EventHelper;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.ActivityOperations;
import com.quadavan.networking.NetworkManager;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.NetworkUtils;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponseHandler  implements DatabaseSchema,DatabaseCallback,NetworkResponseListener {

	Context context;
	private ActivityOperations dbOperations = null;
	/**
	 * Last response and session id handed to uploadResponse; overwritten on each call.
	 */
	JSONObject responseJson;
	String sessionId;

	public ActivityResponseHandler(Context context) {
		this.context = context;
	}

	public void loadStoredResponses()
	{
		dbOperations = new ActivityOperations(context);
		dbOperations.getActivityResponses(5019,this);
	}

	@Override
	public void onResult(
			ArrayList<ContentValues> data, byte sqlStatus,
			int operationType) {
		switch(operationType)
		{
			// stored activity responses
			case 5019:
				// Rows need SessionID and ActivityResponse columns; a row whose text is not valid
				// JSON is logged and skipped while later rows still go.
				if(data != null && data.size() > 0) {
					for(int i = 0;i < data.size();i++) {
						String sessionId = data.get(i).get("SessionID").toString();
						String responseString = data.get(i).get("ActivityResponse").toString();
						try {
							uploadResponse(new JSONObject(responseString),sessionId);
						} catch (JSONException e) {
							BKUtilLogger.showErrorLog("bk_test","onDbOperationCompleted",e);
						}
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onResponse(int requestId, String requestUrl,
								  int status, Object requestData, String errorMessage) {

	}



	public void handleResponse(JSONObject activityResponse)
	{
		new PreferenceStore(context).getBoolean("bkDemoRun",true);
		// The session id is taken from preferences, not from the response.
		String sessionId = new PreferenceStore(context).getString("Session_Event_ID","");
		try {
			// A missing activityType, or for type 8 a missing copied key, throws JSONException,
			// which is printed, and nothing is recorded or uploaded.
			if(activityResponse.get("activityType").toString().equals("8")) {
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("campaignId", activityResponse.get("campaignId").toString());
				paramsMap.put("activityId", activityResponse.get("activityId").toString());
				paramsMap.put("elementId", activityResponse.get("elementId").toString());
				paramsMap.put("reT", activityResponse.get("reT").toString());
				paramsMap.put("activityType", activityResponse.get("activityType"));
				BKUtilLogger.showErrorLog("bk_test", "response to upload to server" + " iam===" + paramsMap);
				EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(),
						paramsMap, false);
			}
			else {
				// appuid goes into the body because the non-bulk request reads it back out of the
				// data.
				activityResponse.put("appuid", AppState.getInstance().appUid);
				uploadResponse(activityResponse, sessionId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void uploadResponse(JSONObject activityResponse,String sessionId)
	{
		this.responseJson = activityResponse;
		this.sessionId = sessionId;

		BKUtilLogger.showErrorLog("bk_test", "activity response to upload ===" + activityResponse);
		if (NetworkUtils.isNetworkUsable(context))
		{
			ApiRequestFactory eventsRequest = new ApiRequestFactory(context);

			NetworkManager.execute(
					eventsRequest.buildEventsRequest(activityResponse.toString(),
							false, sessionId), new ResponseUploadListener(this));

			// A responded event is recorded after NetworkManager.execute is called; if campaignId,
			// activityId or activityType is missing the map passed on is null.
			HashMap<String, Object> paramsMap = buildActivityMap(activityResponse);
			EventHelper.createEvent(BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(),
					paramsMap, false);
		}
		else
		{
			// no network: store the response for a later upload
			dbOperations = new ActivityOperations(context);
			// Saved under result id 5018, which the switch in onResult ignores.
			dbOperations.saveActivityResponse(activityResponse.toString(),sessionId,
					5018,this);
		}
	}

	public HashMap<String, Object> buildActivityMap(JSONObject activityResponse)
	{
		HashMap<String, Object> paramsMap = null;
		try {
			paramsMap = new HashMap<String, Object>();
			paramsMap.put("campaignId", activityResponse.get("campaignId").toString());
			paramsMap.put("activityId", activityResponse.get("activityId").toString());
			paramsMap.put("activityType", activityResponse.get("activityType"));

		} catch (JSONException e) {
			e.printStackTrace();
			paramsMap = null;
		}
		return paramsMap;
	}

}
