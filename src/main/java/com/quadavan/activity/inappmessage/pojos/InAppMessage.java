package com.quadavan.activity.inappmessage.pojos;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.utils.VariableParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the IAM JSON.
 *
 */
public class InAppMessage implements Serializable {

	private String id, campaignId, backgroundColor, backgroundImage;

	private int allowInbox, fullScreen, roundedCorners;
	private String actDirPath = "";
	private int allowSkip, layoutType;

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setFullScreen(int fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setAllowInbox(int allowInbox) {
		this.allowInbox = allowInbox;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public int getAllowSkip() {
		return allowSkip;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 *
	 * If the layout has a background image, this method will return the
	 * filename of the background image.
	 *
	 * @return
	 */
	public String getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Will return the background color of the layout.
	 *
	 * @return
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * (getter) Layout type of the in-app message.
	 *
	 * @return
	 */
	public int getLayoutType() {
		return layoutType;
	}

	public void setRoundedCorners(int roundedCorners) {
		this.roundedCorners = roundedCorners;
	}

	public int getRoundedCorners() {
		return roundedCorners;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public void setAllowSkip(int allowSkip) {
		this.allowSkip = allowSkip;
	}

	public String getCampaignId() {
		return campaignId;
	}

	/**
	 * This method will return the application directory from where all source
	 * files are referred from.
	 *
	 * @return
	 */
	public String getActDirPath() {
		return actDirPath;
	}

	/**
	 * (getter) every layout will have sections.
	 *
	 * @return
	 */
	public ArrayList<InAppMessageSection> getSections() {
		return sections;
	}

	/**
	 * This will set the section information for every in-app message.
	 *
	 * @param sections
	 */
	public void setSections(ArrayList<InAppMessageSection> sections) {
		this.sections = sections;
	}

	/**
	 * This will set the background color for every in-app message.
	 *
	 * @param backgroundColor
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * This will set the application path.
	 *
	 * @param actDirPath
	 */
	public void setActDirPath(String actDirPath) {
		this.actDirPath = actDirPath;
	}

	/**
	 * This will set the tags information for every in-app message.
	 *
	 * @param tags
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	/**
	 * (getter) 1 if the in-app message is shown full screen.
	 *
	 * @return
	 */
	public int getFullScreen() {
		return fullScreen;
	}

	private Map<String, Object> inboxVariables;

	private ArrayList<InAppMessageSection> sections;

	private ArrayList<String> tags;

	/**
	 * Builds the message from its campaign JSON. "sectionInfo" is required; "tags" is optional and
	 * leaves tags null when absent. Section order follows the array here; the view code sorts the
	 * same list later, in place.
	 */
	public InAppMessage(JSONObject data) throws JSONException {

		if (data != null) {
			// "roundedCorners" may arrive as a JSON number or a numeric string; absent gives 0. 1
			// selects rounded corners in the view.
			setRoundedCorners(ActivityJsonUtils.optInt(data, "roundedCorners"));
			setBackgroundColor(ActivityJsonUtils.getString(data,
					"backgroundColor"));
			setBackgroundImage(ActivityJsonUtils.getString(data,
					"backgroundImage"));
			setLayoutType(ActivityJsonUtils.getInt(data, "layoutType"));
			setAllowSkip(ActivityJsonUtils.getInt(data, "allowSkip"));
			setAllowInbox(ActivityJsonUtils.getInt(data, "allowInbox"));
			setActDirPath(ActivityJsonUtils.getString(data, "actDirPath"));
			setFullScreen(ActivityJsonUtils.getInt(data, "fullScreen"));
			setCampaignId(ActivityJsonUtils.getString(data, "campaignId"));
			setId(ActivityJsonUtils.getString(data, "id"));
			// Each entry becomes one InAppMessageSection, which reads its own fields. An empty
			// array gives an empty, non-null list.
			JSONArray sectionInfo = data.getJSONArray("sectionInfo");
			ArrayList<InAppMessageSection> sections = new ArrayList<InAppMessageSection>();
			for (int i = 0; i < sectionInfo.length(); i++) {
				InAppMessageSection section = new InAppMessageSection(
						sectionInfo.getJSONObject(i));
				sections.add(section);
			}
			setSections(sections);

			if (data.has("tags")) {
				JSONArray jArray = data.getJSONArray("tags");
				ArrayList<String> tags = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					tags.add(jArray.getString(i));
				}
				setTags(tags);
			}
		}
		// Variables are read last, so getters used during section parsing never see them.
		// resolveVariables checks for null before using the map.
		inboxVariables = VariableParser.parse(InboxMessageParser
				.parseJson(data.getString("inboxVariables")));
	}

	/**
	 * Returns the value for the key as a string, or an empty string if the
	 * key is absent.
	 *
	 * @param data
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	private String getStringOrEmpty(JSONObject data, String key)
			throws JSONException {
		// Uses toString on whatever value is stored, so numbers and booleans come back in their
		// JSON text form. For example, 1 returns "1".
		return data.has(key) ? data.get(key).toString() : "";
	}

	/**
	 * Used to resolve the variable which is present in the campaign JSON
	 * received from the server
	 * 
	 * @param body
	 * @return
	 */
	public String resolveVariables(String body) {
		if (body != null && body.length() != 0) {

			if (inboxVariables != null) {
				for (String key : inboxVariables.keySet()) {
					if (body.contains(key)) {
						// The key is quoted, so replaceAll matches it literally, as contains does.
						// quoteReplacement makes "$" and "\" in the value appear as written rather
						// than as group references.
						body = body.replaceAll(Pattern.quote(key),
								Matcher.quoteReplacement(inboxVariables.get(key).toString()));
					}
				}
			}

		} else {
			body = "";
		}
		return body;
	}
}
