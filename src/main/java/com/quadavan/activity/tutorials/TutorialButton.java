/*
 * Reads one button's text, style and deep link from a JSON object in which every key is optional.
 * A missing key falls back to a default: textSize 14, textColor "#000000", empty text for the
 * other strings and 0 for the ints.
 */
package com.quadavan.activity.tutorials;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An action button under the tutorial pages; its deep link goes to the host.
 */
public class TutorialButton implements Serializable {

	private String id, text, textColor, backgroundColor, deepLink;
	private float textSize;
	private int cornerStyle, bold, italic, underline;

	public TutorialButton(JSONObject button) {
		id = button.optString("id");
		text = button.optString("text");
		// A textSize that is missing or not numeric becomes 14.
		textSize = (float) button.optDouble("textSize", 14);
		textColor = button.optString("textColor", "#000000");
		// backgroundColor has no default colour, so it is an empty string when absent.
		backgroundColor = button.optString("backgroundColor");
		cornerStyle = button.optInt("cornerStyle");
		// Each style flag is 0 when its key is absent.
		bold = button.optInt("bold");
		italic = button.optInt("italic");
		underline = button.optInt("underline");
		// An absent deepLink is an empty string.
		deepLink = button.optString("deepLink");
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public float getTextSize() {
		return textSize;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getDeepLink() {
		return deepLink;
	}

	/**
	 * 1: rounded corners.
	 */
	public int getCornerStyle() {
		return cornerStyle;
	}

	public int getBold() {
		return bold;
	}

	public int getItalic() {
		return italic;
	}

	public int getUnderline() {
		return underline;
	}
}
