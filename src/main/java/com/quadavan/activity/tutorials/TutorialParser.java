/*
 * Unwraps the "data" object and builds a Tutorial from it. The Tutorial is packed into an
 * ActivityData tagged as a tutorial, and its activity and campaign ids are copied onto it.
 */
package com.quadavan.activity.tutorials;

import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a tutorial activity {"activityType":..., "data":{...}}.
 */
public class TutorialParser {

	private String json;

	public TutorialParser(String json) {
		this.json = json;
	}

	public ActivityData parse() throws JSONException {
		ActivityData activityData = new ActivityData();
		// Bad JSON or a missing "data" object throws JSONException to the caller. The top-level
		// activityType is not read here.
		JSONObject data = new JSONObject(json).getJSONObject("data");
		Tutorial tutorial = new Tutorial(data);
		activityData.setActivityType(BKActivityTypes.ACTIVITY_TUTORIAL);
		activityData.setActivityId(tutorial.getActivityId());
		activityData.setCampaignId(tutorial.getCampaignId());
		activityData.setTutorialData(tutorial);
		return activityData;
	}
}
