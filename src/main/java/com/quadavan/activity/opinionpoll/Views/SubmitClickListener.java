package com.quadavan.activity.opinionpoll.Views;

import android.view.View;

/**
 * Submit on the question side: flips to the graph for the chosen option.
 */
class SubmitClickListener implements View.OnClickListener {
	final OpinionPollView pollView;

	SubmitClickListener(OpinionPollView pollView) {
		this.pollView = pollView;
	}

	@Override
	public void onClick(View v) {
		// The selected index is read at click time, so it is the choice shown when the button is
		// pressed.
		pollView.actionListener.onOptionSelected(pollView.findSelectedIndex(), v);
	}
}
