package com.quadavan.activity.screenTips;

import android.content.Context;

import com.quadavan.activity.screenTips.pojos.ScreenTips;
import com.quadavan.activity.screenTips.views.ScreenTipDialog;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;

/**
 * Picks the tip of a screen-tip activity for the screen's tag and builds its dialog.
 */
public class ScreenTipsView {

	private Context context;
	private ActivityData activityData;
	private SurveyCallback surveyCallback;

	public ScreenTipsView(Context context, ActivityData activityData, SurveyCallback surveyCallback) {
		this.context = context;
		this.activityData = activityData;
		this.surveyCallback = surveyCallback;
	}

	/**
	 * Null when the activity has no tip for actTag.
	 */
	public ScreenTipDialog getScreenTip(String actTag) {
		// An activity without screen-tip data gives null, the same as a missing tag.
		if (activityData.getScreenTipData() == null) {
			return null;
		}
		ScreenTips.ScreenTip tip = activityData.getScreenTipData().getScreenTip(actTag);
		if (tip == null) {
			return null;
		}
		// A new dialog is built on every call; showing it is the caller's job.
		return new ScreenTipDialog(context, tip, activityData, surveyCallback);
	}
}
