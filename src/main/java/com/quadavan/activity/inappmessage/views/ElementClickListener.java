/*
 * Binds one button element to its frame. It keeps the element and the Button built for it, so the
 * frame's onElementClicked receives both.
 */
package com.quadavan.activity.inappmessage.views;

import android.view.View;
import android.widget.Button;

import com.quadavan.activity.inappmessage.pojos.InAppElement;

/**
 * Hands a button element's click to its frame.
 */
class ElementClickListener implements View.OnClickListener {

	final InAppMessageFrame frame;
	final InAppElement element;
	final Button button;

	ElementClickListener(InAppMessageFrame frame, InAppElement element, Button button) {
		this.frame = frame;
		this.element = element;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		frame.onElementClicked(element, button);
	}
}
