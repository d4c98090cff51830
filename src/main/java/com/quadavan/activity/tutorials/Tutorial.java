package com.quadavan.activity.tutorials;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A swipe tutorial: its pages, the action buttons under them and how it is shown. Built from the
 * package's tutorials.txt plus the ids and the package folder added by the launcher.
 */
public class Tutorial implements Serializable {

	private String activityId, campaignId, activityVersion, directoryPath;
	private boolean popup, closeButton;
	private int closeButtonPosition, clickAction;
	private List<TutorialPage> pages = new ArrayList<TutorialPage>();
	private List<TutorialButton> buttons = new ArrayList<TutorialButton>();

	/**
	 * Only "pages" is required. Other fields fall back to "" or 0, and closeButtonPosition falls
	 * back to 1 (top right).
	 */
	public Tutorial(JSONObject data) throws JSONException {
		activityId = data.optString("id");
		campaignId = data.optString("campaignId");
		activityVersion = data.optString("activityVersion");
		directoryPath = data.optString("actDirPath");
		// Only the value 1 turns popup on; any other number, or no value, leaves it off.
		popup = data.optInt("popup") == 1;
		closeButton = data.optInt("closeButton") == 1;
		closeButtonPosition = data.optInt("closeButtonPosition", 1);
		clickAction = data.optInt("clickAction");
		// A missing "pages", or a non-object element in it, throws JSONException and fails the
		// whole parse.
		JSONArray pageArray = data.getJSONArray("pages");
		for (int i = 0; i < pageArray.length(); i++) {
			pages.add(new TutorialPage(pageArray.getJSONObject(i)));
		}
		// With no "buttons" array, the list stays empty rather than null.
		JSONArray buttonArray = data.optJSONArray("buttons");
		if (buttonArray != null) {
			for (int i = 0; i < buttonArray.length(); i++) {
				buttons.add(new TutorialButton(buttonArray.getJSONObject(i)));
			}
		}
	}

	/**
	 * Returns the list itself, so a caller that changes it changes the tutorial.
	 */
	public List<TutorialPage> getPages() {
		return pages;
	}

	public List<TutorialButton> getButtons() {
		return buttons;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public String getActivityVersion() {
		return activityVersion;
	}

	public boolean isPopup() {
		return popup;
	}

	public boolean hasCloseButton() {
		return closeButton;
	}

	/**
	 * 1 top right, 2 top left, 3 bottom left, 4 bottom right.
	 */
	public int getCloseButtonPosition() {
		return closeButtonPosition;
	}

	/**
	 * 0: a tap on a page closes the tutorial (when it has no close button).
	 */
	public int getClickAction() {
		return clickAction;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}
}
