package com.quadavan.inbox.pojos;

import java.util.ArrayList;

/**
 * One inbox message with its activities. The parser's names (setMessageStatus, setMessage) and
 * the database's (setStatus/getStatus, setTitle/getTitle) set and read the same values. The
 * activity accessors read the message's first activity, the one an inbox row opens.
 */
public class InboxMessage {
	/**
	 * Unset dates stay "0", so getSortKey puts undated messages first in an ascending sort.
	 */
	private String date = "0";
	private String messageId;
	private String others;
	private int status;
	private String title;
	private String campaignId;
	/**
	 * Starts empty, but setActivities may store null; firstActivity checks for that.
	 */
	private ArrayList<InboxActivity> activities = new ArrayList<InboxActivity>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	/** The message's extra data ("others"). */
	public String getExtras() {
		return others;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Parser alias: it writes the same field as setStatus.
	 */
	public void setMessageStatus(int status) {
		setStatus(status);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Parser alias: the message text lands in title, read back by getTitle.
	 */
	public void setMessage(String message) {
		setTitle(message);
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public ArrayList<InboxActivity> getActivities() {
		return activities;
	}

	public void setActivities(ArrayList<InboxActivity> activities) {
		this.activities = activities;
	}

	/** Messages sort by their date (epoch seconds). */
	public Long getSortKey() {
		// A non-numeric date, for example "", also sorts as 0 rather than throwing.
		try {
			return Long.parseLong(date);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Null when there are no activities, so every activity accessor below has a fallback value.
	 */
	private InboxActivity firstActivity() {
		return activities != null && !activities.isEmpty() ? activities.get(0) : null;
	}

	public String getActivityId() {
		return firstActivity() != null ? firstActivity().getActivityId() : null;
	}

	public int getActivityType() {
		// 0 stands for "no activity" only if no real activity type uses 0.
		return firstActivity() != null ? firstActivity().getActivityType() : 0;
	}

	public String getActivityData() {
		return firstActivity() != null ? firstActivity().getActivityData() : null;
	}

	public String getMetadata() {
		// Both the activity and its metadata may be missing; either case gives null, not "null".
		return firstActivity() != null && firstActivity().getMetadata() != null
				? firstActivity().getMetadata().toString() : null;
	}
}
