/*
 * Plain stand-in for the Google Tag Manager class of the same name: a loaded container with the
 * values of its default JSON resource.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {

	private final String mContainerId;
	private final JSONObject mValues;

	Container(String containerId, JSONObject values) {
		mContainerId = containerId;
		mValues = values != null ? values : new JSONObject();
	}

	public String getContainerId() {
		return mContainerId;
	}

	public String getString(String key) {
		return mValues.optString(key, "");
	}
}
