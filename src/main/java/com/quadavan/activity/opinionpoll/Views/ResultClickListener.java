package com.quadavan.activity.opinionpoll.Views;

import android.view.View;

/**
 * The button on the graph side: thanks the user and sends the response.
 */
class ResultClickListener implements View.OnClickListener {
	final OpinionPollView pollView;

	ResultClickListener(OpinionPollView pollView) {
		this.pollView = pollView;
	}

	@Override
	public void onClick(View v) {
		// The submit handling lives in actionListener.onSubmit; this class only forwards the
		// clicked view.
		pollView.actionListener.onSubmit(v);
	}
}
