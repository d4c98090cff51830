/*
 * Turns an opinion-poll activity payload into an ActivityData holding an OpinionPoll, then builds
 * the answer body from the user's choice and later merges server results back into the same
 * options. parseActivity reads the string given to the one-argument constructor, so an instance
 * made with the no-argument constructor suits only toJson and applyResults. Data flows from
 * parseActivity to the options the UI marks as selected, then into toJson's request body, and
 * finally applyResults overwrites each matching option's optionValue in place from the server's
 * reply.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activity.opinionpoll.pojos.OpinionPoll;
import com.quadavan.activity.opinionpoll.pojos.OpinionPollOption;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.ActivityUtils;
import com.quadavan.utils.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpinionPollRequest {

    /**
     * Raw activity payload; only the one-argument constructor sets it, and only parseActivity
     * reads it.
     */
    private String json;

    public OpinionPollRequest() {

    }

    public OpinionPollRequest(String json) {
        this.json = json;
    }

    public ActivityData parseActivity() throws JSONException {
        ActivityData activityData = new ActivityData();
        OpinionPoll opinionPoll = new OpinionPoll();
        // Malformed text throws JSONException here, which propagates to the caller.
        JSONObject rootJsonObject = new JSONObject(json);
        activityData.setActivityType(ActivityUtils.getActivityType(ActivityJsonUtils.getString(rootJsonObject, "activityType")));
        // get throws JSONException when "data" is missing, and the cast throws ClassCastException
        // when it is not an object.
        JSONObject dataJson = (JSONObject) rootJsonObject.get("data");
        String activityId = ActivityJsonUtils.getString(dataJson, "id");
        String campaignId = ActivityJsonUtils.getString(dataJson, "campaignId");
        activityData.setActivityId(activityId);
        activityData.setCampaignId(campaignId);

        String opinionPollName = ActivityJsonUtils.getString(dataJson, "opinionPollName");
        String title = ActivityJsonUtils.getString(dataJson, "title");
        String thankyouMessage = ActivityJsonUtils.getString(dataJson, "thankyouMessage");
        String submitTitle = ActivityJsonUtils.getString(dataJson, "submitTitle");
        // allowSkip stays 0 when the key is absent; only the value 1 later becomes true, so 2 also
        // means skipping is not allowed.
        int allowSkip = 0;
        if (dataJson.has("allowSkip")) {
            allowSkip = ActivityJsonUtils.getInt(dataJson, "allowSkip");
        }
        String opinionPollQuestion = ActivityJsonUtils.getString(dataJson, "opinionPollQuestion");
        // Unlike allowSkip, chartType is read without a presence check.
        int chartType = ActivityJsonUtils.getInt(dataJson, "chartType");

        opinionPoll.setOpinionPollName(opinionPollName);
        opinionPoll.setTitle(title);
        opinionPoll.setThankyouMessage(thankyouMessage);
        opinionPoll.setSubmitTitle(submitTitle);
        opinionPoll.setAllowSkip(allowSkip==1);
        opinionPoll.setQuestion(opinionPollQuestion);
        opinionPoll.setChartType(chartType);

        // getJSONArray throws when "options" is missing or not an array; an empty array gives an
        // empty option list.
        JSONArray jsonArray = dataJson.getJSONArray("options");
        ArrayList<OpinionPollOption> options = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            OpinionPollOption option = new OpinionPollOption();
            // Every array element must be a JSON object, or the cast throws ClassCastException.
            JSONObject jsonObjectOptions = (JSONObject) jsonArray.get(i);
            option.setOptionValue(ActivityJsonUtils.getInt(jsonObjectOptions, "optionValue"));
            option.setOptionId(ActivityJsonUtils.getString(jsonObjectOptions, "optionId"));
            option.setOptionLabel(ActivityJsonUtils.getString(jsonObjectOptions, "optionLabel"));
            options.add(option);
        }
        opinionPoll.setOptions(options);

        activityData.setOpinionPollData(opinionPoll);
        return activityData;
    }

    /**
     * The body always carries the activity id, the fixed opinion-poll type, the campaign id and a
     * platform block; "responses" is added only when some option is selected.
     */
    public JSONObject toJson(ActivityData activityData) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("activityId", activityData.getActivityId());
            jsonObject.put("activityType", BKActivityTypes.ACTIVITY_OPINION_POLL.getValue());
            jsonObject.put("campaignId", activityData.getCampaignId());



            JSONObject jsonObjectPlatform = new JSONObject();
            jsonObjectPlatform.put("platform", "Android");
            jsonObjectPlatform.put("version", DeviceInfo.getSdkVersion());
            jsonObject.put("platform", jsonObjectPlatform);

            JSONObject jsonObjectResponses = new JSONObject();
            String optionId = null;
            OpinionPoll opinionPoll = activityData.getOpinionPollData();
            // The break means only the first selected option is sent; with no selection the
            // "responses" key is left out entirely.
            for(int i =0; i< opinionPoll.getOptions().size(); i++) {
                if(opinionPoll.getOptions().get(i).isSelected()) {
                    optionId = opinionPoll.getOptions().get(i).getOptionId();
                    jsonObjectResponses.put("opinion_id", optionId);
                    jsonObject.put("responses", jsonObjectResponses);
                    break;
                }
            }

        } catch (Exception e) {
            // Any exception, including one from a missing poll or option list, is printed, and the
            // partly filled object is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * For every option in the reply, each local option with the same id gets its optionValue
     * replaced, for example {"optionId":"a","optionValue":"12"} sets option "a" to 12; reply ids
     * with no local match are ignored, and local options missing from the reply keep their old
     * value.
     */
    public void applyResults(Object responseBody, OpinionPoll opinionPoll) {
        try {
            JSONObject json = new JSONObject(responseBody.toString());
            JSONObject dataJson = json.getJSONObject("data");
            JSONArray options = dataJson.getJSONArray("options");

            ArrayList<OpinionPollOption> arrayList = opinionPoll.getOptions();
            for (int i = 0; i < options.length(); i++) {
                JSONObject jsonObject = (JSONObject) options.get(i);
                // Calling toString on get accepts both numeric and string forms, so 12 and "12"
                // both give "12"; a missing key throws JSONException.
                String optionId = jsonObject.get("optionId").toString();
                String optionValue = jsonObject.get("optionValue").toString();

                for (int j=0; j< arrayList.size(); j++) {
                    OpinionPollOption option = arrayList.get(j);
                    if (optionId.equals(option.getOptionId())) {
                        // A non-integer value such as "12.5" throws NumberFormatException, which
                        // the JSONException handler does not catch.
                        option.setOptionValue(Integer.parseInt(optionValue));
                    }
                }
            }
        } catch (JSONException e) {
            // Options matched before the failing element stay updated.
            e.printStackTrace();
        }
    }
}
