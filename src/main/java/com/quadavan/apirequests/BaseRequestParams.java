/*
 * Reads the ids and demo flag for requests from PreferenceStore, opening a new store on every
 * call; missing owner, app, user or session ids come back empty and the demo flag defaults to
 * true, returned as 1.
 */
package com.quadavan.apirequests;

import android.content.Context;

import com.quadavan.utils.PreferenceStore;

public class BaseRequestParams
{

	private Context context;

	public BaseRequestParams(Context context) {
		this.context = context;
	}

	protected String getOwnerId()
	{
		return new PreferenceStore(context).getString("bkApplicationOwnerID","");
	}

	protected String getAppId()
	{
		return new PreferenceStore(context).getString("bkApplicationID","");
	}

	protected String getUserId()
	{
		return new PreferenceStore(context).getString("User_Id","");
	}

	public String getSessionId()
	{
		return new PreferenceStore(context).getString("Session_Event_ID","");
	}

	protected int isDemo()
	{
		return (new PreferenceStore(context).getBoolean("bkDemoRun",true)) ? 1 : 0;
	}

	public Context getContext() {
		return context;
	}
}
