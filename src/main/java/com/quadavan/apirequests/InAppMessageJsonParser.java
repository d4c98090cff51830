/*
 * Turns a JSON string into ActivityData for an in-app message. It builds a BadgeCampaign from the
 * whole object and stores it as both the in-app message data and the badge data. The activity type
 * is fixed to ACTIVITY_IN_APP_MESSAGE, and the activityType value read from the JSON is discarded.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activity.badges.BadgeCampaign;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMessageJsonParser {
    private String jsonMessage;


    /**
     * Constructor
     *
     * @param jsonMessage
     */
    public InAppMessageJsonParser(String jsonMessage) {
        this.jsonMessage = jsonMessage;
    }

    public ActivityData parseInAppMessage() throws JSONException {
        ActivityData returnData = new ActivityData();
        // Malformed JSON throws JSONException to the caller, unlike InAppMessageLoader, which
        // catches it.
        JSONObject jsonObject = new JSONObject(this.jsonMessage);

        ActivityJsonUtils.getInt(jsonObject, "activityType");
        returnData.setActivityType(BKActivityTypes.ACTIVITY_IN_APP_MESSAGE);

        BKUtilLogger.showErrorLog("bk_test", " mainObject == " + jsonObject);
        BadgeCampaign badgeCampaign = new BadgeCampaign(jsonObject);
        returnData.setInAppMessageData(badgeCampaign);
        returnData.setBadgesData(badgeCampaign);
        returnData.setActivityId(badgeCampaign.getActivityInfo().getActivityId());
        returnData.setCampaignId(badgeCampaign.getActivityInfo().getCampaignId());

        return returnData;
    }

}
