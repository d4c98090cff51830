/*
 * Vertical white view with a centred question and two full-width buttons. Each button only
 * forwards its click, with the tapped view, to the RedirectionCallback, which decides what
 * follows.
 */
package com.quadavan.activity.ratings.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.survey.SurveyDimens;

/**
 * Asks a happy user to rate the app in the store: "Rate now" or "Later".
 */
public class BKRatingRedirectionView extends LinearLayout {

	public BKRatingRedirectionView(Context context, final RedirectionCallback callback) {
		super(context);
		SurveyDimens dimens = new SurveyDimens(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(dimens.getPadding(), dimens.getPadding(), dimens.getPadding(), dimens.getPadding());
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.WHITE);
		TextView text = new TextView(context);
		text.setText("Would you rate us in the store?");
		text.setTextColor(Color.BLACK);
		text.setTextSize(dimens.getTextSize());
		text.setGravity(Gravity.CENTER);
		addView(text);
		// createButton appends each button itself, so creation order places "Rate now" above
		// "Later", both below the question text.
		Button rate = createButton(context, "Rate now", Color.parseColor("#458bba"));
		Button later = createButton(context, "Later", Color.GRAY);
		rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onRateClicked(v);
			}
		});
		later.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onLaterClicked(v);
			}
		});
	}

	/**
	 * Makes a white-text, full-width button with the given background, appends it to this layout
	 * and returns it for click wiring.
	 */
	private Button createButton(Context context, String text, int color) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(color);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin equals the layout padding, which spaces each button from the view above
		// it.
		params.topMargin = new SurveyDimens(context).getPadding();
		button.setLayoutParams(params);
		addView(button);
		return button;
	}
}
