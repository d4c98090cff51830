/*
 * Builds one legend row of the poll graph in code: a fixed-size coloured square followed by a
 * single-line black label, centred vertically in a horizontal LinearLayout. The swatch size is
 * derived from the screen density so it looks the same on all screens.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Legend row of the poll graph: a colour square and the option label.
 */
public class BKOpinionPollSummaryListRow extends LinearLayout {

	public BKOpinionPollSummaryListRow(Context context, String label, int color) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12dp in pixels, truncated to an int; at density 2 this gives a 24px square.
		int size = (int) (12 * context.getResources().getDisplayMetrics().density);
		View swatch = new View(context);
		swatch.setBackgroundColor(color);
		LayoutParams params = new LayoutParams(size, size);
		// Margins are fractions of the square: at 24px that is 12px left and right and 6px above
		// and below.
		params.setMargins(size / 2, size / 4, size / 2, size / 4);
		swatch.setLayoutParams(params);
		TextView text = new TextView(context);
		text.setText(label);
		text.setTextColor(Color.BLACK);
		text.setSingleLine();
		addView(swatch);
		addView(text);
	}
}
