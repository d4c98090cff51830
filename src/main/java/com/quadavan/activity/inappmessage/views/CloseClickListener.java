package com.quadavan.activity.inappmessage.views;

import android.view.View;

/**
 * The close button of an in-app message: the message counts as skipped.
 */
class CloseClickListener implements View.OnClickListener {

	final InAppMessageFrame frame;

	CloseClickListener(InAppMessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		// surveyCallback must be set before the close button can be tapped.
		frame.surveyCallback.onActivityFinished();
	}
}
