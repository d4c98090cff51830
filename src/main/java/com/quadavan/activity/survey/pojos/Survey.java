/*
 * Holds one survey's content as SurveyLayout reads it. An empty description skips the description
 * page, an empty thank-you message falls back to a default, allowSkip shows the close button, and
 * each question becomes one page in list order. Fields start empty, so a survey with nothing set
 * shows no description and no questions.
 */
package com.quadavan.activity.survey.pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class Survey implements Serializable {
	private String title = "";
	private String thankyouMessage = "";
	private String description = "";
	private boolean allowSkip;
	private ArrayList<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThankyouMessage() {
		return thankyouMessage;
	}

	public void setThankyouMessage(String thankyouMessage) {
		this.thankyouMessage = thankyouMessage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllowSkip() {
		return allowSkip;
	}

	public void setAllowSkip(boolean allowSkip) {
		this.allowSkip = allowSkip;
	}

	public ArrayList<SurveyQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<SurveyQuestion> questions) {
		this.questions = questions;
	}
}
