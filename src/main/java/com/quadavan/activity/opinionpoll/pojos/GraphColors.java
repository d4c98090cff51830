package com.quadavan.activity.opinionpoll.pojos;

import android.graphics.Color;

/**
 * Colours of the poll graph and its legend, one per option (up to 12 options).
 */
public class GraphColors {

	/**
	 * Twelve fixed colours; an option past the twelfth has no colour of its own here.
	 */
	private static final String[] COLORS = {"#458BBA", "#EC6F13", "#2E9E4F", "#C0392B", "#8E44AD", "#F1C40F",
			"#16A085", "#7F8C8D", "#D35400", "#2C3E50", "#E84393", "#6AB04C"};

	/**
	 * A new array is built and parsed on every call, so callers may change it freely.
	 */
	public static int[] getColors() {
		int[] colors = new int[COLORS.length];
		for (int i = 0; i < COLORS.length; i++) {
			colors[i] = Color.parseColor(COLORS[i]);
		}
		return colors;
	}
}
