package com.quadavan.activity.survey.pojos;

import com.quadavan.activity.survey.enums.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One survey question. The views write the free-form answer into freeFormCommentLabel, which
 * SurveyRequest.toJson sends as the question's "explanation".
 */
public class SurveyQuestion implements Serializable {
	private String questionId = "";
	/**
	 * Null until set. SurveyLayout switches on it, and a switch on null throws
	 * NullPointerException.
	 */
	private QuestionType questionType;
	private boolean required;
	private String question = "";
	/**
	 * Starts as the server's label, then holds the typed answer once SurveyQuestionView has
	 * emptied it.
	 */
	private String freeFormCommentLabel = "";
	private ArrayList<SurveyOption> options;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public boolean isRequired() {
		return required;
	}

	/** 1 marks the question as required. */
	public void setRequired(int required) {
		// Any other value, 0 or 2 alike, leaves the question optional.
		this.required = required == 1;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getFreeFormCommentLabel() {
		return freeFormCommentLabel;
	}

	public void setFreeFormCommentLabel(String freeFormCommentLabel) {
		this.freeFormCommentLabel = freeFormCommentLabel;
	}

	/** Null when the question has no option set. */
	public ArrayList<SurveyOption> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<SurveyOption> options) {
		this.options = options;
	}
}
