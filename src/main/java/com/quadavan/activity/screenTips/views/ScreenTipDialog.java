/*
 * Builds a screen-tip dialog in code: a vertical card with a bold title, a message and a
 * right-aligned button. It takes its colors from the tip, using black text or a white card when a
 * color doesn't parse. A button tap records the showing through ActivityDataStore and then
 * dismisses. Every dismissal, whether by the button, back or an outside tap, reaches the dismiss
 * listener, which hands control back through SurveyCallback.onActivityDismissed.
 */
package com.quadavan.activity.screenTips.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.screenTips.pojos.ScreenTips;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.utils.ColorUtils;

/**
 * A screen tip: title, message and a button. The button counts the tip as shown; any way of
 * closing the dialog closes the screen-tip activity.
 */
public class ScreenTipDialog extends Dialog {

	public ScreenTipDialog(final Context context, ScreenTips.ScreenTip tip, final ActivityData activityData,
			final SurveyCallback surveyCallback) {
		super(context);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int textColor = ColorUtils.isValidColor(tip.getTextColor()) ? Color.parseColor(tip.getTextColor()) : Color.BLACK;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// This padding is in raw pixels and is not scaled by density.
		layout.setPadding(30, 30, 30, 30);
		layout.setBackgroundColor(ColorUtils.isValidColor(tip.getBackgroundColor())
				? Color.parseColor(tip.getBackgroundColor()) : Color.WHITE);

		TextView title = new TextView(context);
		title.setText(tip.getTitle());
		title.setTextColor(textColor);
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(title);

		TextView message = new TextView(context);
		message.setText(tip.getMessage());
		message.setTextColor(textColor);
		message.setTextSize(15);
		message.setPadding(0, 20, 0, 20);
		layout.addView(message);

		Button button = new Button(context);
		button.setText(tip.getButtonText());
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.END;
		button.setLayoutParams(buttonParams);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the showing before dismissing; back or outside taps close the dialog
				// without this count.
				new ActivityDataStore(context).fetchRepeatCounts(activityData.getActivityId(),
						activityData.getCampaignId(), false);
				dismiss();
			}
		});
		layout.addView(button);
		setContentView(layout);
		// As wide as an in-app message card: a wrapped dialog cuts the tip's lines short.
		getWindow().setLayout(InAppViewUtils.getScreenSize(true, 0, context), ViewGroup.LayoutParams.WRAP_CONTENT);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for every way the dialog closes, including the button's own dismiss(), so
				// the button needs no callback call of its own.
				surveyCallback.onActivityDismissed();
			}
		});
	}
}
