/*
 * Serializable poll holder filled through setters. String fields start as empty strings and
 * options as an empty list, so nothing is null unless a setter passes null.
 */
package com.quadavan.activity.opinionpoll.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An opinion poll as parsed by OpinionPollRequest.
 */
public class OpinionPoll implements Serializable {
	private String opinionPollName = "";
	private String title = "";
	private String thankyouMessage = "";
	private String submitTitle = "";
	private boolean allowSkip;
	private String question = "";
	private int chartType;
	private ArrayList<OpinionPollOption> options = new ArrayList<OpinionPollOption>();

	public void setOpinionPollName(String opinionPollName) {
		this.opinionPollName = opinionPollName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns thankyouMessage. Getter and setter names differ here, for submitTitle
	 * (getSubmitText) and for allowSkip (getSkipVisibility).
	 */
	public String getThankYouMessage() {
		return thankyouMessage;
	}

	public void setThankyouMessage(String thankyouMessage) {
		this.thankyouMessage = thankyouMessage;
	}

	public String getSubmitText() {
		return submitTitle;
	}

	public void setSubmitTitle(String submitTitle) {
		this.submitTitle = submitTitle;
	}

	public boolean getSkipVisibility() {
		return allowSkip;
	}

	public void setAllowSkip(boolean allowSkip) {
		this.allowSkip = allowSkip;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	/** 0 = bar chart, anything else = pie chart. */
	public int getGraphType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it, for example by marking an
	 * option selected, changes the poll.
	 */
	public ArrayList<OpinionPollOption> getOptions() {
		return options;
	}

	/**
	 * Keeps the given list by reference.
	 */
	public void setOptions(ArrayList<OpinionPollOption> options) {
		this.options = options;
	}
}
