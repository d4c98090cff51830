/*
 * Turns a screen-tips payload into an ActivityData, copying type, id and campaign and passing the
 * whole "data" object to the ScreenTips constructor. JSON errors are printed rather than thrown,
 * so the caller always gets an ActivityData, possibly with only some fields set.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activity.screenTips.pojos.ScreenTips;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.utils.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTipsRequest {

    private String json;

    public ScreenTipsRequest(String json) {
        this.json = json;
    }

    public ActivityData parseActivity() {
        ActivityData activityData = new ActivityData();
        // The null check below covers a null result from this parser, which gives back an empty
        // ActivityData.
        JSONObject rootJsonObject = InboxMessageParser.parseJson(json);
        try {
            if (rootJsonObject != null) {
                activityData.setActivityType(ActivityUtils.getActivityType(ActivityJsonUtils.getString(rootJsonObject, "activityType")));

                // getJSONObject throws when "data" is missing, so that case ends in the catch with
                // only the activity type set.
                JSONObject dataJson = rootJsonObject.getJSONObject("data");
                if (dataJson != null) {
                    activityData.setActivityId(ActivityJsonUtils.getString(dataJson, "id"));
                    activityData.setCampaignId(ActivityJsonUtils.getString(dataJson, "campaignId"));
                    activityData.setScreenTipData(new ScreenTips(dataJson));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activityData;
    }
}
