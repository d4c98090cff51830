/*
 * Builds ActivityData for an in-app message from a JSON string, wrapping the parsed object in an
 * InAppCampaign and copying its activity and campaign ids.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMessageLoader {
    private String jsonMessage;

    /**
     * Constructor
     *
     * @param jsonMessage
     */
    public InAppMessageLoader(String jsonMessage) {
        this.jsonMessage = jsonMessage;
    }

    public ActivityData loadInAppMessage() {
        ActivityData returnData = new ActivityData();
        try {
            // parseJson returns null for unparsable text, so bad input leaves only the activity
            // type set instead of throwing.
            JSONObject jsonObject = InboxMessageParser.parseJson(this.jsonMessage);
            returnData.setActivityType(BKActivityTypes.ACTIVITY_IN_APP_MESSAGE);
            if (jsonObject != null) {
                // A JSONException thrown in this block is only logged, and the ActivityData is
                // returned with whatever fields were set before it.
                InAppCampaign inAppCampaign = new InAppCampaign(jsonObject);
                returnData.setInAppMessageData(inAppCampaign);
                returnData.setActivityId(inAppCampaign.getActivityInfo().getActivityId());
                returnData.setCampaignId(inAppCampaign.getActivityInfo().getCampaignId());
            }
        } catch (JSONException e) {
            BKUtilLogger.showErrorLog("bk_test", "error in IAM json object");
        }
        return returnData;
    }

}
