/*
 * Turns a ratings activity payload into an ActivityData holding a Ratings object, and builds the
 * answer body from the rating the user gave. Most numeric settings arrive as text and are parsed,
 * and a null or empty value falls back to a default. A failure inside the parsing try block is
 * logged, and parsing goes on: fields parsed before the failure keep their values and later ones
 * keep their defaults. parseActivity reads the string given to the one-argument constructor.
 */
package com.quadavan.apirequests;

import android.text.TextUtils;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activity.ratings.pojos.Ratings;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.ActivityUtils;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingsRequest {

    /**
     * Raw activity payload; only the one-argument constructor sets it.
     */
    private String json;

    public RatingsRequest() {

    }

    public RatingsRequest(String json) {
        this.json = json;
    }

    public ActivityData parseActivity() throws JSONException {
        ActivityData activityData = new ActivityData();
        Ratings ratings = new Ratings();
        JSONObject rootJsonObject = new JSONObject(json);
        activityData.setActivityType(ActivityUtils.getActivityType(ActivityJsonUtils.getString(rootJsonObject, "activityType")));
        // Throws JSONException if "data" is missing, and ClassCastException if it is not an
        // object.
        JSONObject dataJson = (JSONObject) rootJsonObject.get("data");
        String activityId = ActivityJsonUtils.getString(dataJson, "id");
        String campaignId = ActivityJsonUtils.getString(dataJson, "campaignId");
        activityData.setActivityId(activityId);
        activityData.setCampaignId(campaignId);

        String name = ActivityJsonUtils.getString(dataJson, "name");
        String description = ActivityJsonUtils.getString(dataJson, "description");
        // These are the values kept when parsing stops early; ratingType starts at 0 here, so a
        // failure before its own step leaves it 0 rather than the default of 1.
        int allowSkip = 0, ratingType=0, allowAppStore = 0, appStoreMinRate = 0, feedbackRequired=0;
        String feedbackLabel = ActivityJsonUtils.getString(dataJson, "feedbackLabel");
        String submitTitle = ActivityJsonUtils.getString(dataJson, "submitTitle");
        // Any exception from here on is logged. For example, "allowAppStore":"yes" makes parseInt
        // throw, so allowAppStore, appStoreMinRate and feedbackRequired stay 0, and max, min, the
        // thank-you message and feedbackRate are never set on ratings.
        try {
            if (dataJson.has("allowSkip")) {
                allowSkip = ActivityJsonUtils.getInt(dataJson, "allowSkip");
            }
            String ratingTypeStr = ActivityJsonUtils.getString(dataJson, "ratingType");
            // TextUtils.isEmpty is true for both null and "", and either one defaults the rating
            // type to 1.
            if (TextUtils.isEmpty(ratingTypeStr)) {
                ratingType = 1;
            } else {
                ratingType = Integer.parseInt(ratingTypeStr);
            }
            String allowAppStoreStr  = ActivityJsonUtils.getString(dataJson, "allowAppStore");
            if (TextUtils.isEmpty(allowAppStoreStr)) {
                allowAppStore = 0;
            } else {
                allowAppStore = Integer.parseInt(allowAppStoreStr);
            }
            String appStoreMinRateStr  = ActivityJsonUtils.getString(dataJson, "appStoreMinRate");
            if (TextUtils.isEmpty(appStoreMinRateStr)) {
                appStoreMinRate = 0;
            } else {
                appStoreMinRate = Integer.parseInt(appStoreMinRateStr);
            }
            // Only the value 1 later marks feedback as required.
            String isFeedbackRequired  = ActivityJsonUtils.getString(dataJson, "isFeedbackRequired");
            if (TextUtils.isEmpty(isFeedbackRequired)) {
                feedbackRequired = 0;
            } else {
                feedbackRequired = Integer.parseInt(isFeedbackRequired);
            }

            // max, min and feedbackRate go through optInt, unlike the getInt used for allowSkip.
            int max = ActivityJsonUtils.optInt(dataJson, "max");
            ratings.setMax(max);
            int min = ActivityJsonUtils.optInt(dataJson, "min");
            ratings.setMin(min);
            // This key is snake_case, unlike the camelCase keys around it.
            String thankyouMessage = ActivityJsonUtils.getString(dataJson, "thankyou_message");
            ratings.setThankyouMessage(thankyouMessage);
            int feedbackRate = ActivityJsonUtils.optInt(dataJson, "feedbackRate");
            ratings.setFeedbackRate(feedbackRate);
        } catch (Exception e) {
            BKUtilLogger.showErrorLog("bk_test", " Ratings Parse exception="+e.getMessage());
        }
        // These setters run after the try block whatever happened inside it, so name, description,
        // label and submit title are always applied.
        ratings.setName(name);
        ratings.setDescription(description);
        ratings.setAllowSkip(allowSkip == 1);
        ratings.setFeedbackLabel(feedbackLabel);
        ratings.setRatingType(ratingType);
        ratings.setAppStoreMinRate(appStoreMinRate);
        ratings.setSubmitTitle(submitTitle);
        ratings.setFeedbackRequired(feedbackRequired==1);
        ratings.setAllowAppStore(allowAppStore==1);

        activityData.setRatingsData(ratings);
        return activityData;
    }

    /**
     * Unlike the opinion poll, "responses" is always written, holding the rating value, the
     * feedback text and the rating type.
     */
    public JSONObject toJson(ActivityData activityData) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("activityId", activityData.getActivityId());
            jsonObject.put("activityType", BKActivityTypes.ACTIVITY_RATINGS.getValue());
            jsonObject.put("campaignId", activityData.getCampaignId());



            JSONObject jsonObjectPlatform = new JSONObject();
            jsonObjectPlatform.put("platform", "Android");
            jsonObjectPlatform.put("version", DeviceInfo.getSdkVersion());
            jsonObject.put("platform", jsonObjectPlatform);

            JSONObject jsonObjectResponses = new JSONObject();
            // Missing ratings data throws NullPointerException, which the JSONException handler
            // does not catch, so it reaches the caller.
            jsonObjectResponses.put("rating_value", activityData.getRatingsData().getRatingValue());
            jsonObjectResponses.put("rating_feedback", activityData.getRatingsData().getRatingFeedback());
            jsonObjectResponses.put("rating_type", activityData.getRatingsData().getRatingType());
            jsonObject.put("responses", jsonObjectResponses);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
