package com.quadavan.activity.screenTips.pojos;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tips of a screen-tip activity, data.screentips[]; each tip is shown for the tags in its "tag"
 * array.
 */
public class ScreenTips implements Serializable {

	/**
	 * Kept in JSON order, and getScreenTip returns the first match, so an earlier tip wins when
	 * two tips share a tag.
	 */
	private ArrayList<ScreenTip> screenTips = new ArrayList<ScreenTip>();

	public ScreenTips(JSONObject data) throws JSONException {
		// getJSONArray throws JSONException when "screentips" is missing or is not an array. One
		// bad tip fails the whole list.
		JSONArray tips = data.getJSONArray("screentips");
		for (int i = 0; i < tips.length(); i++) {
			screenTips.add(new ScreenTip(tips.getJSONObject(i)));
		}
	}

	/**
	 * The first tip tagged with tag, or null.
	 */
	public ScreenTip getScreenTip(String tag) {
		for (ScreenTip tip : screenTips) {
			if (tip.getTags().contains(tag)) {
				return tip;
			}
		}
		return null;
	}

	/**
	 * One tip: a title, a message and the button that closes it.
	 */
	public static class ScreenTip implements Serializable {
		private ArrayList<String> tags = new ArrayList<String>();
		private String title, message, buttonText, backgroundColor, textColor;

		public ScreenTip(JSONObject tip) throws JSONException {
			// A tip without a "tag" array throws, while the display fields fall back to defaults
			// instead.
			JSONArray tagArray = tip.getJSONArray("tag");
			for (int i = 0; i < tagArray.length(); i++) {
				tags.add(tagArray.getString(i));
			}
			title = tip.optString("title");
			message = tip.optString("message");
			buttonText = tip.optString("buttonText", "OK");
			backgroundColor = tip.optString("backgroundColor", "#FFFFFF");
			textColor = tip.optString("textColor", "#000000");
		}

		public ArrayList<String> getTags() {
			return tags;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public String getButtonText() {
			return buttonText;
		}

		public String getBackgroundColor() {
			return backgroundColor;
		}

		public String getTextColor() {
			return textColor;
		}
	}
}
