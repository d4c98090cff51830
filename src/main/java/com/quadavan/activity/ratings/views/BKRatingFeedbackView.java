/*
 * Builds a white vertical form: label, multi-line input, then send button. The typed text reaches
 * the Ratings object only when send is tapped, right before callback.onFeedbackDone runs. Until
 * then ratingFeedback keeps its earlier value, an empty string unless set before.
 */
package com.quadavan.activity.ratings.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.ratings.FeedbackCallback;
import com.quadavan.activity.ratings.pojos.Ratings;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.BKActivityTypes;

/**
 * Feedback text under the feedback label, with a send button that stores the text as the rating
 * feedback and reports it done.
 */
public class BKRatingFeedbackView extends LinearLayout {

	public BKRatingFeedbackView(Context context, final Ratings ratings, final FeedbackCallback callback) {
		super(context);
		SurveyDimens dimens = new SurveyDimens(context);
		setOrientation(VERTICAL);
		setPadding(dimens.getPadding(), dimens.getPadding(), dimens.getPadding(), dimens.getPadding());
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.WHITE);
		TextView label = new TextView(context);
		// Falls back to "Feedback" when the label is null or empty.
		label.setText(TextUtils.isEmpty(ratings.getFeedbackLabel()) ? "Feedback" : ratings.getFeedbackLabel());
		label.setTextColor(Color.BLACK);
		label.setTextSize(dimens.getTextSize());
		final EditText input = new EditText(context);
		input.setMinLines(2);
		input.setTextColor(Color.BLACK);
		input.setGravity(Gravity.TOP);
		Button send = new Button(context);
		// Same fallback, "Submit", for the button text.
		send.setText(TextUtils.isEmpty(ratings.getSubmitButtonText()) ? "Submit" : ratings.getSubmitButtonText());
		send.setTextColor(Color.WHITE);
		send.setBackgroundColor(Color.parseColor("#458bba"));
		// Preferences are applied after the defaults, so whatever they set replaces them; the
		// input field is not passed to them.
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForTextView(label, BKActivityTypes.ACTIVITY_RATINGS,
					BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_QUESTION_TV);
			AppState.getInstance().uiPreferences.setPreferencesForButton(send, BKActivityTypes.ACTIVITY_RATINGS,
					BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SUBMIT_BUTTON);
		}
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read at tap time; repeated taps overwrite it and call the callback
				// again.
				ratings.setRatingFeedback(input.getText().toString());
				callback.onFeedbackDone();
			}
		});
		// The order of addView calls sets the on-screen order from top to bottom.
		addView(label);
		addView(input);
		addView(send);
	}
}
