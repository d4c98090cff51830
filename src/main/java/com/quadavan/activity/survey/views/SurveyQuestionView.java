/*
 * Base for every question view: a vertical, padded layout holding the question and its shared
 * dimensions. The constructor moves the server's free-form and option comment labels out of the
 * pojos into hints, so the pojos hold only what the user types. addFreeForm and addOptionInput
 * then write each edit back, and isAnswered reads those same fields.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;
import com.quadavan.activitymanager.BKActivityTypes;

import java.util.ArrayList;

/**
 * Answer area of one survey question. The labels sent by the server (free-form and option
 * comment labels) become input hints; the typed text replaces them in the pojos, where
 * SurveyRequest.toJson reads it.
 */
abstract class SurveyQuestionView extends LinearLayout {

	final SurveyQuestion question;
	final SurveyDimens dimens;
	private final String freeFormHint;
	/**
	 * One hint per option, index-aligned with getOptions().
	 */
	private final ArrayList<String> optionHints = new ArrayList<String>();

	SurveyQuestionView(Context context, SurveyQuestion question) {
		super(context);
		this.question = question;
		dimens = new SurveyDimens(context);
		setOrientation(VERTICAL);
		setPadding(dimens.getPadding(), 0, dimens.getPadding(), dimens.getPadding());
		// Taking the labels before clearing them matters: left in place, a server label would
		// count as an answer in isAnswered and be sent as typed text.
		freeFormHint = question.getFreeFormCommentLabel();
		question.setFreeFormCommentLabel("");
		for (SurveyOption option : getOptions()) {
			optionHints.add(option.getCommentLabel());
			option.setCommentLabel("");
		}
	}

	final ArrayList<SurveyOption> getOptions() {
		// A question with no options yields a fresh empty list, so loops skip it. The list is not
		// stored, so anything added to it is lost.
		return question.getOptions() == null ? new ArrayList<SurveyOption>() : question.getOptions();
	}

	/** True when an option is marked or free text was typed. */
	boolean isAnswered() {
		// An option's explanation text counts here only through its selected flag, which
		// addOptionInput sets only when marksOption is true.
		for (SurveyOption option : getOptions()) {
			if (option.isSelected()) {
				return true;
			}
		}
		return !TextUtils.isEmpty(question.getFreeFormCommentLabel());
	}

	static void styleText(TextView textView, BKUIPrefComponents.BKActivityTextViewTypes type) {
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForTextView(textView, BKActivityTypes.ACTIVITY_SURVEY, type);
		}
	}

	final TextView addLabel(String text) {
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setTextColor(Color.DKGRAY);
		label.setTextSize(dimens.getTextSize() - 2);
		// Half the padding above separates a label from the row before it.
		label.setPadding(0, dimens.getPadding() / 2, 0, 0);
		styleText(label, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_OPTION_TV);
		addView(label);
		return label;
	}

	private EditText createInput(String hint) {
		EditText input = new EditText(getContext());
		// An empty server label falls back to the hint Your answer.
		input.setHint(TextUtils.isEmpty(hint) ? "Your answer" : hint);
		input.setTextSize(dimens.getTextSize() - 2);
		input.setTextColor(Color.BLACK);
		return input;
	}

	/** The question's free-text box. */
	final EditText addFreeForm() {
		EditText input = createInput(freeFormHint);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit overwrites the label. Clearing the box leaves it empty, so the
				// question counts as unanswered again unless an option is selected.
				question.setFreeFormCommentLabel(s.toString());
			}
		});
		addView(input);
		return input;
	}

	/** An explanation box for the option at index; with marksOption the text alone marks it. */
	final EditText addOptionInput(int index, final boolean marksOption) {
		final SurveyOption option = getOptions().get(index);
		EditText input = createInput(optionHints.get(index));
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				option.setCommentLabel(s.toString());
				if (marksOption) {
					// Example with marksOption: typing ok selects the option, and deleting all of
					// it unselects the option.
					option.setSelected(s.length() > 0);
				}
			}
		});
		addView(input);
		return input;
	}
}
