/*
 * A mutable holder for one activity of an inbox message. Values are stored and returned as given,
 * without checks, and tags and metadata keep the caller's references. Some getters derive values
 * instead of returning fields: a status label, a never-null badge and a boolean skip flag.
 */
package com.quadavan.inbox.pojos;

import java.util.ArrayList;

/**
 * One activity of an inbox message. The parser's names (setThisSession, setData, setActivityTaken)
 * and the database's (getCurrentSession, setActivityData/getActivityData, setStatus/getStatus)
 * set and read the same values. A badge activity's badge is its metadata.
 */
public class InboxActivity {
	private String activityId;
	private int activityType;
	private int status;
	private String campaignId;
	private String name;
	private String activityData;
	private String inboxVariables;
	private String fileName;
	private ArrayList<String> tags;
	private InboxMetadata metadata;
	private int repeatCount;
	private int currentSession;
	private int considerSkip;
	private boolean skipEnabled;
	private int skipCount;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	/**
	 * Alias that writes the same field as setActivityType.
	 */
	public void setType(int type) {
		setActivityType(type);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setActivityTaken(int taken) {
		setStatus(taken);
	}

	/**
	 * Only 0 counts as not taken; any other value, negative ones included, reads as taken. The
	 * leading space is for appending to another label.
	 */
	public String getStatusDetail() {
		return status == 0 ? " (not taken)" : " (taken)";
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivityData() {
		return activityData;
	}

	public void setActivityData(String activityData) {
		this.activityData = activityData;
	}

	public void setData(String data) {
		setActivityData(data);
	}

	public void setInboxVariables(String inboxVariables) {
		this.inboxVariables = inboxVariables;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public InboxMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(InboxMetadata metadata) {
		this.metadata = metadata;
	}

	/** The badge of a badge activity, described by its metadata. */
	public InboxMetadata getBadge() {
		// Never returns null. Without metadata it returns a new empty object on each call, so
		// changes made to that object are not kept.
		return metadata != null ? metadata : new InboxMetadata(null, null);
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getCurrentSession() {
		return currentSession;
	}

	public void setThisSession(int thisSession) {
		this.currentSession = thisSession;
	}

	public boolean isConsiderSkip() {
		// Stored as an int but read as a flag: only values above 0 give true.
		return considerSkip > 0;
	}

	public void setConsiderSkip(int considerSkip) {
		this.considerSkip = considerSkip;
	}

	public void setSkipEnabled(boolean skipEnabled) {
		this.skipEnabled = skipEnabled;
	}

	public int getSkipCount() {
		return skipCount;
	}
}
