package com.quadavan.baseclass;

import android.view.View;

/**
 * The card's close button: the user skips the activity.
 */
class CloseButtonListener implements View.OnClickListener {
	final BKActivityLayout layout;

	CloseButtonListener(BKActivityLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The close button ends the activity through onActivityFinished.
		layout.surveyListener.onActivityFinished();
	}
}
