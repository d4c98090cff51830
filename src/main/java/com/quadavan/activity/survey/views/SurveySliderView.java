/*
 * Builds one labelled SeekBar per option of the question. Each bar's progress is offset by the
 * option's min. Moving a bar stores min + progress as the option's rating, marks the option
 * selected and rewrites its label.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.activity.survey.pojos.SurveyOption;
import com.quadavan.activity.survey.pojos.SurveyQuestion;

/**
 * Q_SLIDER_RATING and Q_MULTIPLE_SLIDER: a slider from min to max per option (0 to 10 when the
 * option gives no range), with its value shown beside the label.
 */
class SurveySliderView extends SurveyQuestionView {

	SurveySliderView(Context context, SurveyQuestion question) {
		super(context, question);
		for (final SurveyOption option : getOptions()) {
			// An option with empty text gets a bare number as its label; otherwise the label reads
			// "text: value".
			final String name = TextUtils.isEmpty(option.getOption()) ? "" : option.getOption() + ": ";
			final int min = option.getMin();
			// A max not above min falls back to min + 10. For example, min 3 and max 0 give max
			// 13, so the bar spans 0..10 and shows 3..13.
			int max = option.getMax() > min ? option.getMax() : min + 10;
			final TextView label = addLabel(name + min);
			SeekBar seekBar = new SeekBar(context);
			seekBar.setMax(max - min);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					// Progress always starts at 0, so min is added back to get the shown and
					// stored value.
					option.setRatingValue(min + progress);
					option.setSelected(true);
					label.setText(name + (min + progress));
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			addView(seekBar);
		}
	}
}
