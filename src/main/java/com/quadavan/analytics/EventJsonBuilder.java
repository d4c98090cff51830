/*
 * Turns stored event rows into the JSON array the dispatcher uploads: each row's stored "String"
 * JSON, or a fresh object when that is empty, gets versions, ids, types and times added by
 * populateEvent. Rows whose stored JSON fails to parse are logged and left out, so the array may
 * be shorter than the input.
 */
package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadavan.apirequests.ApiConstants;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventJsonBuilder implements DatabaseSchema
{

	private ArrayList<ContentValues> events;
	public PreferenceStore preferences = null;
	private long dispatchEventTime;
	private String appVersionName, appVersionCode;

	public EventJsonBuilder(Context context, ArrayList<ContentValues> events)
	{
		this.events = events;
		preferences = new PreferenceStore(context);
		// Upper bound on end minus start for sub type 102 events, read once per builder; 10000
		// when nothing is stored.
		dispatchEventTime = preferences.getLong("Dispatch_Event_Time", 10000l);
		try {
			// If the package lookup fails the version fields stay null, and JSONObject.put with a
			// null value leaves appVersion and buildVersion out of every event.
			appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public JSONArray toJsonArray()
	{
		JSONArray jeventArray = new JSONArray();
		for(int i = 0; i < events.size(); i++)
		{
			ContentValues event = events.get(i);
			String dbJsonObject = event.get("String").toString();
			try
			{
				JSONObject objectEvent = !TextUtils.isEmpty(dbJsonObject) ? new JSONObject(dbJsonObject) : new JSONObject();
				objectEvent = populateEvent(objectEvent, event);
				jeventArray.put(objectEvent);
			}
			catch(JSONException e)
			{
				BKUtilLogger.showErrorLog("bk_test","Exception",e);
			}
		}
		return jeventArray;
	}

	/**
	 * All fields are put inside one try; the first failure, such as a non-numeric type or time, is
	 * printed and the object is returned with only the fields put so far.
	 */
	private JSONObject populateEvent(JSONObject objectEvent, ContentValues itemObj)
	{
		try
		{
			objectEvent.put("appVersion", appVersionName);
			objectEvent.put("sdkVersion", ApiConstants.SDK_VERSION);
			objectEvent.put("buildVersion", appVersionCode);
			objectEvent.put("platform",
					"Android");
			objectEvent.put("version",
					DeviceInfo.getSdkVersion());
			objectEvent.put("eventId",
					itemObj.get("EventID"));
			objectEvent.put("sessionId",
					itemObj.get("SessionID"));
			objectEvent.put("subEvent",
					Integer.parseInt(itemObj.get("EventSubType").toString()));
			objectEvent.put("event",
					Integer.parseInt(itemObj.get("EventType").toString()));
			objectEvent.put("startTime",
					Double.parseDouble(itemObj.get("StartTime").toString()));
			long endTimeLong = 0;
			long startTimeLong = 0;
			startTimeLong = Long
					.parseLong(itemObj.get("StartTime").toString());
			// An empty end time is replaced by the start time, so the event goes out with zero
			// duration.
			if (itemObj.get("EndTime").toString().equals("")) {
				BKUtilLogger.showErrorLog("bk_test", "AL module end time == start time ");
				endTimeLong = Long.parseLong(itemObj.get("StartTime").toString());
			} else {
				endTimeLong = Long
						.parseLong(itemObj.get("EndTime").toString());
			}
			// An end before the start is sent as the start: start 5000 and end 4000 give endTime
			// 5000.
			if (itemObj.get("EndTime").toString().length() < 0
					|| endTimeLong < startTimeLong)
				objectEvent.put("endTime", startTimeLong);
			else
				objectEvent.put("endTime", endTimeLong);

			// for sub type 102 the end time is capped at the dispatch interval
			if(Integer.parseInt(itemObj.get("EventSubType").toString()) == 102)
			{
				// Sub type 102 re-reads a non-empty end and clips it to start plus
				// dispatchEventTime: start 1000 and end 15000 with the default 10000 give 11000.
				if(!itemObj.get("EndTime").toString().equals("") && itemObj.get("EndTime").toString().length() > 0) {
					endTimeLong = Long
							.parseLong(itemObj.get("EndTime").toString());
					if (endTimeLong - startTimeLong > dispatchEventTime)
						endTimeLong = startTimeLong + dispatchEventTime;
				}
				objectEvent.put("endTime", endTimeLong);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return objectEvent;
	}

}
