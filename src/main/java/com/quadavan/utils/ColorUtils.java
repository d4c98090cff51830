package com.quadavan.utils;

import java.util.regex.Pattern;

/**
 * Checks colour strings before they are parsed with Color.parseColor.
 */
public class ColorUtils {
	/**
	 * Rejects the short "#RGB" form and colour names, both of which Color.parseColor handles or
	 * rejects differently.
	 */
	private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

	/** True for "#RRGGBB" or "#AARRGGBB", unpadded, as Color.parseColor takes it. */
	public static boolean isValidColor(String color) {
		// For example "#FF0000" and "#80FF0000" pass; "#F00", "FF0000" and "red" do not.
		return color != null && HEX_COLOR.matcher(color).matches();
	}
}
