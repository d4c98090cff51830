/*
 * Turns one activity JSON string into an ActivityData by reading its activityType and handing the
 * whole string to the parser for that type. Only the web component case is built here, from the
 * nested data object; every other case delegates, and a type with no case yields null.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.tutorials.TutorialParser;
import com.quadavan.apirequests.InAppMessageJsonParser;
import com.quadavan.apirequests.InAppMessageLoader;
import com.quadavan.apirequests.OpinionPollRequest;
import com.quadavan.apirequests.RatingsRequest;
import com.quadavan.apirequests.ScreenTipsRequest;
import com.quadavan.apirequests.SurveyRequest;
import com.quadavan.utils.BKUtilLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponseParser {

    public static ActivityData parseActivity(String response) throws JSONException {

        JSONObject jActivity = new JSONObject(response);

        String activityType = jActivity.getString("activityType");
        BKUtilLogger.showErrorLog("bk_test"," activity response for parsing= "+response);

        ActivityData parsedData = null;

        // activityType is a numeric string used as an index into the enum's declared order, so "0"
        // picks the first constant; non-numeric text throws NumberFormatException and an index
        // past the last constant throws ArrayIndexOutOfBoundsException.
        switch (BKActivityTypes.values()[Integer.parseInt(activityType)]) {
            case ACTIVITY_SURVEY:
                parsedData = new SurveyRequest(response).parseActivity();

                break;
            case ACTIVITY_RATINGS:

                parsedData = new RatingsRequest(response).parseActivity();

                break;
            case ACTIVITY_OPINION_POLL:

                parsedData = new OpinionPollRequest(response).parseActivity();

                break;
            case ACTIVITY_IN_APP_MESSAGE:
                parsedData = new InAppMessageLoader(response).loadInAppMessage();
                break;
            case ACTIVITY_BADGES:

                // Badge activities go through the in-app message JSON parser rather than a
                // badge-specific one.
                parsedData = new InAppMessageJsonParser(response).parseInAppMessage();
                break;

            case ACTIVITY_TUTORIAL:

                parsedData = new TutorialParser(response).parse();

                break;

            case ACTIVITY_SCREEN_TIPS:

                parsedData = new ScreenTipsRequest(response).parseActivity();

                break;

            case ACTIVITY_WEB_COMPONENT:
                // Only the ids: the web page is chosen by BKActivity.
                parsedData = new ActivityData();
                parsedData.setActivityType(BKActivityTypes.ACTIVITY_WEB_COMPONENT);
                // getJSONObject throws JSONException when data is absent, while optString returns
                // an empty string for a missing id or campaignId.
                parsedData.setActivityId(jActivity.getJSONObject("data").optString("id"));
                parsedData.setCampaignId(jActivity.getJSONObject("data").optString("campaignId"));
                break;

            default:
                break;

        }

        return parsedData;
    }

}
