/*
 * Serializable holder for one activity: its id, campaign id and type, plus one payload slot for
 * each kind (in-app message, ratings, survey, opinion poll, tutorial, badges, screen tips).
 * ActivityLauncher puts it into an intent bundle under "activity". BKActivity and
 * BkScreenTipActivity read it back from there to build the matching view.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.badges.BadgeCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.opinionpoll.pojos.OpinionPoll;
import com.quadavan.activity.ratings.pojos.Ratings;
import com.quadavan.activity.screenTips.pojos.ScreenTips;
import com.quadavan.activity.survey.pojos.Survey;
import com.quadavan.activity.tutorials.Tutorial;

import java.io.Serializable;

/**
 * It travels in an intent as a Serializable, so every payload class it holds must also be
 * serializable.
 */
public class ActivityData implements Serializable {
	private InAppCampaign inAppMessageData;
	private String campaignId;
	private String activityId;
	private Ratings ratingsData;
	private Survey surveyData;
	private OpinionPoll opinionPollData;
	/**
	 * BKActivity picks its view from the separate ActivityType int in the bundle, not from this
	 * field.
	 */
	private BKActivityTypes activityType;
	private Tutorial tutorialData;
	private BadgeCampaign badgesData;
	private ScreenTips screenTipData;

	public ScreenTips getScreenTipData() {
		return screenTipData;
	}

	public void setActivityType(BKActivityTypes activityType) {
		this.activityType = activityType;
	}

	public void setBadgesData(BadgeCampaign badgesData) {
		this.badgesData = badgesData;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public void setInAppMessageData(InAppCampaign inAppMessageData) {
		this.inAppMessageData = inAppMessageData;
	}

	public void setOpinionPollData(OpinionPoll opinionPollData) {
		this.opinionPollData = opinionPollData;
	}

	public void setRatingsData(Ratings ratingsData) {
		this.ratingsData = ratingsData;
	}

	public void setSurveyData(Survey surveyData) {
		this.surveyData = surveyData;
	}

	public void setTutorialData(Tutorial tutorialData) {
		this.tutorialData = tutorialData;
	}

	public void setScreenTipData(ScreenTips screenTipData) {
		this.screenTipData = screenTipData;
	}

	public BadgeCampaign getBadgesData() {
		return badgesData;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public InAppCampaign getInAppMessageData() {
		return inAppMessageData;
	}

	public OpinionPoll getOpinionPollData() {
		return opinionPollData;
	}

	public Ratings getRatingsData() {
		return ratingsData;
	}

	public Survey getSurveyData() {
		return surveyData;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public String getActivityId() {
		return activityId;
	}

	public BKActivityTypes getActivityType() {
		return activityType;
	}

	public Tutorial getTutorialData() {
		return tutorialData;
	}

}
