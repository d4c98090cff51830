/*
 * Shows an OpinionPoll's options as RadioButton rows. The selection lives in each option's
 * selected flag, not in the views. A tap rewrites every flag so that only the tapped option is
 * true, then notifyDataSetChanged redraws the rows from those flags. New rows get fixed styling
 * first, and the app's uiPreferences may then restyle them.
 */
package com.quadavan.activity.opinionpoll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.opinionpoll.pojos.OpinionPoll;
import com.quadavan.activity.opinionpoll.pojos.OpinionPollOption;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.BKActivityTypes;

/**
 * The poll's options as radio rows; a tap marks that option as the only selected one.
 */
public class OpinionPollOptionsAdapter extends BaseAdapter {
	private final OpinionPoll poll;
	private final SurveyDimens dimens;

	public OpinionPollOptionsAdapter(Context context, OpinionPoll poll) {
		this.poll = poll;
		dimens = new SurveyDimens(context);
	}

	@Override
	public int getCount() {
		return poll.getOptions().size();
	}

	@Override
	public Object getItem(int i) {
		return poll.getOptions().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A recycled view is reused only if it is a RadioButton, and only new rows are styled in
		// createRow. So each call sets the text, the checked state and the listener afresh.
		RadioButton row = view instanceof RadioButton ? (RadioButton) view : createRow(viewGroup.getContext());
		OpinionPollOption option = poll.getOptions().get(i);
		row.setText(option.getText());
		row.setChecked(option.selected);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three options and a tap on index 1, the flags become false, true, false.
				for (int j = 0; j < poll.getOptions().size(); j++) {
					poll.getOptions().get(j).selected = j == i;
				}
				notifyDataSetChanged();
			}
		});
		return row;
	}

	private RadioButton createRow(Context context) {
		RadioButton row = new RadioButton(context);
		row.setTextColor(Color.BLACK);
		// Option text is 2 units smaller than the survey text size, and the vertical padding is
		// half the horizontal.
		row.setTextSize(dimens.getTextSize() - 2);
		row.setPadding(dimens.getPadding(), dimens.getPadding() / 2, dimens.getPadding(), dimens.getPadding() / 2);
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForTextView(row, BKActivityTypes.ACTIVITY_OPINION_POLL,
					BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_OPTION_TV);
			BKUIPrefComponents.BKUICheckBox radio = new BKUIPrefComponents.BKUICheckBox();
			// Passes false for selected; the hook is expected to put both images into radio.
			AppState.getInstance().uiPreferences.setCheckBoxRadioSelectorResource(radio, BKActivityTypes.ACTIVITY_OPINION_POLL, false);
			// A custom radio drawable is used only when the app supplied both bitmaps; otherwise
			// the platform default stays. The checked state is added first because the empty state
			// set matches any state and must come last.
			if (radio.getSelectedCheckBox() != null && radio.getUnselectedCheckBox() != null) {
				StateListDrawable selector = new StateListDrawable();
				selector.addState(new int[]{android.R.attr.state_checked},
						new BitmapDrawable(context.getResources(), radio.getSelectedCheckBox()));
				selector.addState(new int[]{}, new BitmapDrawable(context.getResources(), radio.getUnselectedCheckBox()));
				row.setButtonDrawable(selector);
			}
		}
		return row;
	}
}
