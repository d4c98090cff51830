package com.quadavan.activity.opinionpoll;

import android.view.View;

/**
 * Steps of the poll screen: an option was chosen (flip to the graph), then the result was
 * acknowledged (thank-you and response).
 */
public interface PollActionCallback {
	void onOptionSelected(int position, View v);

	void onSubmit(View v);
}
