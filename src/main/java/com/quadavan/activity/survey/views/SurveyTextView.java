package com.quadavan.activity.survey.views;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.activity.survey.pojos.SurveyQuestion;

/**
 * Q_TEXT: one text box for the question, or one per option when the question has options.
 */
class SurveyTextView extends SurveyQuestionView {

	SurveyTextView(Context context, SurveyQuestion question) {
		super(context, question);
		// With no options, the question is answered in one free-form box.
		if (getOptions().isEmpty()) {
			addFreeForm();
		} else {
			for (int i = 0; i < getOptions().size(); i++) {
				if (!TextUtils.isEmpty(getOptions().get(i).getOption())) {
					addLabel(getOptions().get(i).getOption());
				}
				// The index ties each box to its option; the box is added even when the option has
				// no label.
				addOptionInput(i, true);
			}
		}
	}
}
