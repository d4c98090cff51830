package com.quadavan.activity.inappmessage.pojos;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app message activity as parsed from its root JSON {"activityType":..., "data":{...}}: the
 * message itself and the ids it is reported under.
 */
public class InAppCampaign implements Serializable {

	private InAppMessage inAppMessage;
	private ActivityInfo activityInfo;

	public InAppCampaign(JSONObject root) throws JSONException {
		// A missing data object throws JSONException. A missing id or campaignId becomes an empty
		// string.
		JSONObject data = root.getJSONObject("data");
		// The message is parsed from the same data object that holds the ids.
		inAppMessage = new InAppMessage(data);
		activityInfo = new ActivityInfo(data.optString("id"), data.optString("campaignId"));
	}

	public InAppMessage getInAppMessage() {
		return inAppMessage;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	/**
	 * The activity and campaign ids of the message.
	 */
	public static class ActivityInfo implements Serializable {
		private String activityId;
		private String campaignId;

		public ActivityInfo(String activityId, String campaignId) {
			this.activityId = activityId;
			this.campaignId = campaignId;
		}

		public String getActivityId() {
			return activityId;
		}

		public String getCampaignId() {
			return campaignId;
		}
	}
}
