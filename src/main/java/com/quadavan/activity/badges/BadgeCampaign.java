package com.quadavan.activity.badges;

import com.quadavan.activity.inappmessage.pojos.InAppCampaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A badge: drawn like an in-app message, plus the badge id from data.metadata, which keys its row
 * in the Badges table.
 */
public class BadgeCampaign extends InAppCampaign {

	private String badgeId = "";

	public BadgeCampaign(JSONObject root) throws JSONException {
		super(root);
		// A missing data object throws here. Without metadata, badgeId keeps its empty default.
		JSONObject metadata = root.getJSONObject("data").optJSONObject("metadata");
		if (metadata != null) {
			badgeId = metadata.optString("badgeId");
		}
	}

	public String getBadgeId() {
		return badgeId;
	}
}
