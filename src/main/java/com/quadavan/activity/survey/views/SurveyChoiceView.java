/*
 * Lays out one compound button per option, then the question's free-text box when freeForm is set.
 * Checking a button marks its option selected and shows its explanation box. For single choice the
 * listener itself unchecks the other buttons, and each unchecked button's own listener then clears
 * its option and hides its box.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;
import com.quadavan.activitymanager.BKActivityTypes;

import java.util.ArrayList;

/**
 * Single or multiple selection, with or without a free-text box. An option that needs an
 * explanation shows its own text box while it is checked.
 */
class SurveyChoiceView extends SurveyQuestionView {

	private final boolean multiple;
	/**
	 * Every option's button in option order; the single-choice listener walks this list because
	 * the buttons share no RadioGroup.
	 */
	private final ArrayList<CompoundButton> buttons = new ArrayList<CompoundButton>();

	SurveyChoiceView(Context context, SurveyQuestion question, boolean multiple, boolean freeForm) {
		super(context, question);
		this.multiple = multiple;
		for (int i = 0; i < getOptions().size(); i++) {
			addChoice(i);
		}
		if (freeForm) {
			addFreeForm();
		}
	}

	private void applySelector(CompoundButton button) {
		// Without preferences, the platform's default check mark stays.
		if (AppState.getInstance().uiPreferences == null) {
			return;
		}
		BKUIPrefComponents.BKUICheckBox checkBox = new BKUIPrefComponents.BKUICheckBox();
		AppState.getInstance().uiPreferences.setCheckBoxRadioSelectorResource(checkBox, BKActivityTypes.ACTIVITY_SURVEY, multiple);
		// Both bitmaps are needed; with either one missing, the default drawable is kept. The
		// empty state set matches any state, so it has to be added after the checked one.
		if (checkBox.getSelectedCheckBox() != null && checkBox.getUnselectedCheckBox() != null) {
			StateListDrawable selector = new StateListDrawable();
			selector.addState(new int[]{android.R.attr.state_checked},
					new BitmapDrawable(getResources(), checkBox.getSelectedCheckBox()));
			selector.addState(new int[]{}, new BitmapDrawable(getResources(), checkBox.getUnselectedCheckBox()));
			button.setButtonDrawable(selector);
		}
	}

	private void addChoice(int index) {
		final SurveyOption option = getOptions().get(index);
		final CompoundButton button = multiple ? new CheckBox(getContext()) : new RadioButton(getContext());
		button.setText(option.getOption());
		// 14 sp with the 16 sp base.
		button.setTextSize(dimens.getTextSize() - 2);
		// the screen's theme is a dark one: its white text would not show on the white card
		button.setTextColor(Color.BLACK);
		styleText(button, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_OPTION_TV);
		applySelector(button);
		buttons.add(button);
		addView(button);
		// Placed right under its button. false means typing does not select the option; only the
		// button does.
		final EditText explanation = option.isExplanationRequired() ? addOptionInput(index, false) : null;
		if (explanation != null) {
			explanation.setVisibility(View.GONE);
		}
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				option.setSelected(isChecked);
				if (explanation != null) {
					explanation.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				// setChecked(false) on a button that is already unchecked fires no listener, so
				// only the previously checked one changes. Example: with A checked, tapping C
				// selects C, unchecks A, and A's listener clears A's selection.
				if (isChecked && !multiple) {
					for (CompoundButton other : buttons) {
						if (other != buttonView) {
							other.setChecked(false);
						}
					}
				}
			}
		});
	}
}
