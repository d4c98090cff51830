/*
 * Parses a survey activity (title, messages, skip flag, and questions that may each carry an
 * option set) into an ActivityData holding a Survey, and writes the answers back as one response
 * entry per question. parseActivity calls parseQuestionType for each question and parseOptions for
 * each option set; toJson calls toQuestionTypeValue. Parsing treats the question type as an index
 * into QuestionType.values(), while toJson writes each type's getValue(). parseActivity reads the
 * string given to the one-argument constructor.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activity.survey.enums.QuestionType;
import com.quadavan.activity.survey.pojos.Survey;
import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.ActivityUtils;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyRequest {

    private String json;

    public SurveyRequest() {

    }

    public SurveyRequest(String json) {
        this.json = json;
    }

    /**
     * Returns getValue() for each constant handled below; any other constant keeps the starting
     * value 1, and a null type throws NullPointerException at the switch.
     */
    private int toQuestionTypeValue(QuestionType questionType) {
        int value = 1;
        switch (questionType) {
            case Q_TEXT:
                value = QuestionType.Q_TEXT.getValue();
                break;
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                value = QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM.getValue();
                break;
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                value = QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM.getValue();
                break;
            case Q_RATING:
                value = QuestionType.Q_RATING.getValue();
                break;
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                value = QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM.getValue();
                break;
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                value = QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM.getValue();
                break;
            case Q_RATING_MULTIPLE:
                value = QuestionType.Q_RATING_MULTIPLE.getValue();
                break;
            case Q_EMOJI_RATING:
                value = QuestionType.Q_EMOJI_RATING.getValue();
                break;
            case Q_MULTIPLE_EMOJI:
                value = QuestionType.Q_MULTIPLE_EMOJI.getValue();
                break;
            case Q_MULTIPLE_SLIDER:
                value = QuestionType.Q_MULTIPLE_SLIDER.getValue();
                break;
            case Q_SLIDER_RATING:
                value = QuestionType.Q_SLIDER_RATING.getValue();
                break;
        }
        return value;
    }

    /**
     * The text is parsed as an index into QuestionType.values(), so "3" selects the fourth
     * constant. Non-numeric text throws NumberFormatException, an out-of-range number throws
     * ArrayIndexOutOfBoundsException, and a constant not handled by the switch returns null.
     */
    private QuestionType parseQuestionType(String responseValue) {
        int value = Integer.parseInt(responseValue);
        QuestionType questionType = QuestionType.values()[value];
        QuestionType questionTypeFinal = null;
        switch (questionType) {
            case Q_TEXT:
                questionTypeFinal = QuestionType.Q_TEXT;
                break;
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                questionTypeFinal = QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM;
                break;
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                questionTypeFinal = QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM;
                break;
            case Q_RATING:
                questionTypeFinal = QuestionType.Q_RATING;
                break;
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                questionTypeFinal = QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM;
                break;
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                questionTypeFinal = QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM;
                break;
            case Q_RATING_MULTIPLE:
                questionTypeFinal = QuestionType.Q_RATING_MULTIPLE;
                break;
            case Q_EMOJI_RATING:
                questionTypeFinal = QuestionType.Q_EMOJI_RATING;
                break;
            case Q_MULTIPLE_EMOJI:
                questionTypeFinal = QuestionType.Q_MULTIPLE_EMOJI;
                break;
            case Q_MULTIPLE_SLIDER:
                questionTypeFinal = QuestionType.Q_MULTIPLE_SLIDER;
                break;
            case Q_SLIDER_RATING:
                questionTypeFinal = QuestionType.Q_SLIDER_RATING;
                break;
        }
        return questionTypeFinal;
    }

    /**
     * Builds one SurveyOption per element; every element must be a JSON object, and max and min
     * are optional through optInt.
     */
    private ArrayList<SurveyOption> parseOptions(JSONArray jsonArray) throws JSONException {
        ArrayList<SurveyOption> options = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyOption option = new SurveyOption();
            JSONObject jsonObjectOptions = (JSONObject) jsonArray.get(i);
            option.setOptionId(ActivityJsonUtils.getString(jsonObjectOptions, "id"));
            option.setOption(ActivityJsonUtils.getString(jsonObjectOptions, "option"));
            option.setMax(ActivityJsonUtils.optInt(jsonObjectOptions, "max"));
            option.setMin(ActivityJsonUtils.optInt(jsonObjectOptions, "min"));
            ActivityJsonUtils.getString(jsonObjectOptions, "is_explanation_required");
            // Any nonzero value, for example 2, marks an explanation as required; only 0 clears
            // it.
            int explanationFlag=ActivityJsonUtils.getInt(jsonObjectOptions, "is_explanation_required");
            if(explanationFlag ==0){
                option.setExplanationRequired(false);
            } else {
                option.setExplanationRequired(true);
            }
            option.setCommentLabel(ActivityJsonUtils.getString(jsonObjectOptions, "comment_label"));
            // The toString call accepts bit_value as a number or as numeric text; a missing key
            // throws JSONException and non-integer text throws NumberFormatException.
            option.setBitValue(Integer.parseInt(jsonObjectOptions.get("bit_value").toString()));
            options.add(option);
        }
        return options;
    }

    public ActivityData parseActivity() throws JSONException {
        ActivityData activityData = new ActivityData();
        ArrayList<SurveyQuestion> questions = new ArrayList<>();
        JSONObject rootJsonObject = new JSONObject(json);
        // Here getString is called on the JSON object itself, so a missing activityType throws
        // JSONException.
        activityData.setActivityType(ActivityUtils.getActivityType(rootJsonObject.getString("activityType")));
        JSONObject dataJson = (JSONObject) rootJsonObject.get("data");
        String activityId = ActivityJsonUtils.getString(dataJson, "id");
        String campaignId = ActivityJsonUtils.getString(dataJson, "campaignId");
        activityData.setActivityId(activityId);
        activityData.setCampaignId(campaignId);

        int allowSkip = 0;
        if (dataJson.has("allowSkip")) {
            String allowSkipString = dataJson.getString("allowSkip");
            if (allowSkipString != null) {
                // Non-numeric text throws NumberFormatException; only 1 later enables skipping.
                allowSkip = Integer.parseInt(allowSkipString);
            }
        }
        String title = ActivityJsonUtils.getString(dataJson, "title");
        String thankyouMessage = ActivityJsonUtils.getString(dataJson, "thankyouMessage");
        String description = ActivityJsonUtils.getString(dataJson, "description");
        Survey survey = new Survey();
        survey.setTitle(title);
        survey.setThankyouMessage(thankyouMessage);
        survey.setDescription(description);
        survey.setAllowSkip(allowSkip==1);

        // The questions array is required; an empty one gives a survey with no questions.
        JSONArray jsonArray = dataJson.getJSONArray("questions");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectQuestions = (JSONObject) jsonArray.get(i);
            SurveyQuestion surveyQuestion = new SurveyQuestion();
            surveyQuestion.setQuestionId(ActivityJsonUtils.getString(jsonObjectQuestions, "questionId"));
            // The resulting type can be null when the parsed constant is not handled in
            // parseQuestionType.
            surveyQuestion.setQuestionType(parseQuestionType(ActivityJsonUtils.getString(jsonObjectQuestions, "questionType")));
            // Without "isRequired", the question keeps whatever required state SurveyQuestion has
            // by default.
            if (jsonObjectQuestions.has("isRequired")) {
                surveyQuestion.setRequired(ActivityJsonUtils.getInt(jsonObjectQuestions, "isRequired"));
            }

            surveyQuestion.setQuestion(ActivityJsonUtils.getString(jsonObjectQuestions, "question"));
            surveyQuestion.setFreeFormCommentLabel(ActivityJsonUtils.getString(jsonObjectQuestions, "freeFormCommentLabel"));
            // Without an option set, the options stay unset, and toJson then leaves out bit_value
            // and response for that question.
            if (jsonObjectQuestions.has("optionSet")) {
                JSONObject optionSetJsonObjects = (JSONObject) jsonObjectQuestions.get("optionSet");
                JSONArray optionsJsonArray = optionSetJsonObjects.getJSONArray("options");
                ArrayList<SurveyOption> options = parseOptions(optionsJsonArray);
                surveyQuestion.setOptions(options);
            }

            questions.add(surveyQuestion);
        }
        survey.setQuestions(questions);
        activityData.setSurveyData(survey);
        return activityData;
    }

    /**
     * Each question entry carries its id, its numeric type and its free-form label as
     * "explanation". Questions with options also carry the summed bit values and the selected
     * options.
     */
    public JSONObject toJson(ActivityData activityData) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("activityId", activityData.getActivityId());
            jsonObject.put("activityType", BKActivityTypes.ACTIVITY_SURVEY.getValue());
            jsonObject.put("campaignId", activityData.getCampaignId());

            JSONObject jsonObjectPlatform = new JSONObject();
            jsonObjectPlatform.put("platform", "Android");
            jsonObjectPlatform.put("version", DeviceInfo.getSdkVersion());
            jsonObject.put("platform", jsonObjectPlatform);

            JSONArray jsonArrayResponse = new JSONArray();
            ArrayList<SurveyQuestion> questions = activityData.getSurveyData().getQuestions();
            for (int i = 0; i < questions.size(); i++) {
                // Both accumulators restart for every question, so bit sums and the selection flag
                // never carry over between questions.
                int bitValues =0, explanationFlag =0;
                SurveyQuestion surveyQuestion = questions.get(i);
                ArrayList<SurveyOption> surveyOptions = questions.get(i).getOptions();
                JSONObject jsonObjectQuestions = new JSONObject();

                jsonObjectQuestions.put("question_id", surveyQuestion.getQuestionId());
                // A null question type throws NullPointerException inside toQuestionTypeValue; the
                // JSONException handler does not catch it.
                jsonObjectQuestions.put("question_type", toQuestionTypeValue(surveyQuestion.getQuestionType()));
                jsonObjectQuestions.put("explanation", surveyQuestion.getFreeFormCommentLabel());
                if (surveyOptions != null) {
                    JSONArray jsonArrayOptions = new JSONArray();
                    for(int j=0; j<surveyOptions.size(); j++) {
                        JSONObject jsonObjectOptions = new JSONObject();
                        // Only the options the user marked are sent; bit values of these options
                        // are summed, for example 1 + 4 = 5.
                        if(surveyOptions.get(j).isSelected()) {
                            explanationFlag =1;
                            bitValues =bitValues+surveyOptions.get(j).getBitValue();
                            jsonObjectOptions.put("option_id", surveyOptions.get(j).getId());
                            String explanation = surveyOptions.get(j).getCommentLabel();
                            // Rating, emoji and slider questions send the option's rating value as
                            // the explanation; every other type sends the option's comment label.
                            switch (surveyQuestion.getQuestionType()) {
                                case Q_RATING:
                                case Q_RATING_MULTIPLE:
                                case Q_EMOJI_RATING:
                                case Q_MULTIPLE_EMOJI:
                                case Q_MULTIPLE_SLIDER:
                                case Q_SLIDER_RATING:
                                    jsonObjectOptions.put("explanation", surveyOptions.get(j).getRatingValue());
                                    break;
                                default:
                                    jsonObjectOptions.put("explanation", explanation);
                                    break;
                            }
                            jsonArrayOptions.put(jsonObjectOptions);

                        }
                    }
                    // When options exist but none is selected, bit_value is 0 and the response
                    // array is empty.
                    jsonObjectQuestions.put("bit_value",bitValues);
                    jsonObjectQuestions.put("response",jsonArrayOptions);
                }

                // Required questions are always sent; optional ones are sent only when at least
                // one option was marked.
                if(surveyQuestion.isRequired()) {
                    jsonArrayResponse.put(jsonObjectQuestions);
                } else {
                    if(explanationFlag ==1) {
                        jsonArrayResponse.put(jsonObjectQuestions);
                    }
                }

            }

            // The array can be empty when no question is required and nothing was selected.
            jsonObject.put("responses", jsonArrayResponse);
            // The whole request body goes to the error log under the "bk_test" tag.
            BKUtilLogger.showErrorLog("bk_test", "json object ==="+jsonObject.toString());

        } catch (JSONException e) {
            // On JSONException the partly built object is returned; it may lack "responses".
            e.printStackTrace();
        }
        return jsonObject;
    }
}
