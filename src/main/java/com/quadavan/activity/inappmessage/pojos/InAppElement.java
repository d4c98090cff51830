/*
 * Reads one object of a section's "elements" array into fields, and every key is optional. A
 * missing string becomes "" and a missing number 0, except that textSize falls back to 14, gravity
 * to "center" and repeatMode to 1. The getters return these values unchanged; the class holds no
 * other logic, so the view code decides what each number means.
 */
package com.quadavan.activity.inappmessage.pojos;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One element of an in-app message section: 1 image, 2 text, 3 scrolling text, 4 button. Sizes and
 * margins are percents of the section; a button carries its action (1 and 3 web page, 2 deep link,
 * 4 dial, 5 external app, 6 none, 7 share) and repeat mode (1 count, 2 count as skip, 3 mark read).
 */
public class InAppElement implements Serializable {

	private String elementId;
	private int elementType;
	private float heightPercent, widthPercent;
	private float marginLeft, marginRight, marginTop, marginBottom;
	private String text, textColor, backgroundColor, gravity, imageFileName;
	private float textSize;
	/**
	 * Starts empty and stays empty when "textStyles" is absent or not an array, so callers get an
	 * empty list, never null. getTextStyles returns this same list, so a caller's changes show up
	 * in the element.
	 */
	private ArrayList<String> textStyles = new ArrayList<String>();
	private int gradientType;
	private int actionType, repeatMode, shareType;
	private String redirectUrl, shareText;

	public InAppElement(JSONObject element) {
		elementId = element.optString("elementId");
		elementType = element.optInt("elementType");
		// optDouble also parses numeric strings, so "50" gives 50.0; any other non-number falls
		// back to the given default.
		heightPercent = (float) element.optDouble("heightPercent", 0);
		widthPercent = (float) element.optDouble("widthPercent", 0);
		marginLeft = (float) element.optDouble("marginLeft", 0);
		marginRight = (float) element.optDouble("marginRight", 0);
		marginTop = (float) element.optDouble("marginTop", 0);
		marginBottom = (float) element.optDouble("marginBottom", 0);
		text = element.optString("text");
		textColor = element.optString("textColor");
		// 14 applies when textSize is missing or not numeric.
		textSize = (float) element.optDouble("textSize", 14);
		gravity = element.optString("gravity", "center");
		JSONArray styles = element.optJSONArray("textStyles");
		if (styles != null) {
			for (int i = 0; i < styles.length(); i++) {
				// Entries are added as strings, in array order, and duplicates are kept.
				textStyles.add(styles.optString(i));
			}
		}
		backgroundColor = element.optString("backgroundColor");
		gradientType = element.optInt("gradientType");
		imageFileName = element.optString("imageFileName");
		// A missing actionType gives 0, which matches none of the listed actions.
		actionType = element.optInt("actionType");
		redirectUrl = element.optString("redirectUrl");
		// The default is 1, not 0, so a missing key never yields repeat mode 0.
		repeatMode = element.optInt("repeatMode", 1);
		shareType = element.optInt("shareType");
		shareText = element.optString("shareText");
	}

	public String getElementId() {
		return elementId;
	}

	public int getElementType() {
		return elementType;
	}

	public float getHeightPercent() {
		return heightPercent;
	}

	public float getWidthPercent() {
		return widthPercent;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	public String getText() {
		return text;
	}

	public String getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public String getGravity() {
		return gravity;
	}

	public ArrayList<String> getTextStyles() {
		return textStyles;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public int getGradientType() {
		return gradientType;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public int getActionType() {
		return actionType;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public int getShareType() {
		return shareType;
	}

	public String getShareText() {
		return shareText;
	}
}
