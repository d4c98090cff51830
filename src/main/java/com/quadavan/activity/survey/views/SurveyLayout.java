/*
 * Builds the survey card and drives its paging. Every question view is built once in buildView,
 * and showPage wraps the current one (or the description) in a fresh scroll view and puts it into
 * the BKActivityLayout. currentPage is the shared state: Previous, Next and Continue move it,
 * checkAnswered blocks leaving a page whose required question has no answer, and showPage sets
 * which buttons show. Submit sends the answers the question views wrote into the pojos, shows the
 * thank-you view and closes through the callback 3.5 seconds later.
 */
package com.quadavan.activity.survey.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.R;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activity.survey.constants.SurveyOrientation;
import com.quadavan.activity.survey.pojos.Survey;
import com.quadavan.activity.survey.pojos.SurveyQuestion;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.ActivityResponseHandler;
import com.quadavan.apirequests.SurveyRequest;
import com.quadavan.baseclass.BKActivityLayout;

import java.util.ArrayList;

/**
 * The survey screen: a BKActivityLayout card with the title, an optional description page with a
 * continue button, then one question per page with previous / next and, on the last page, submit.
 * Submit sends the answers, shows the thank-you message and closes the screen; the close button
 * (shown when skipping is allowed) skips the survey.
 */
public class SurveyLayout {

	/**
	 * Header text and button color unless UI preferences restyle them.
	 */
	private static final int DEFAULT_COLOR = Color.parseColor("#458bba");

	private final ActivityData activityData;
	private final Survey survey;
	private final SurveyOrientation orientation;
	private final SurveyCallback callback;
	private final BKActivityLayout activityLayout;
	private final SurveyDimens dimens;
	/**
	 * Index-aligned with survey.getQuestions() and with page numbers. The views live across page
	 * changes, so answers survive going back.
	 */
	private final ArrayList<SurveyQuestionView> questionViews = new ArrayList<SurveyQuestionView>();
	private Button previousButton, nextButton, continueButton, submitButton;
	/**
	 * Background of every page; set from UI preferences in buildView before the first page is
	 * built.
	 */
	private int bgColor = Color.WHITE;
	/** Shown page: -1 is the description page, otherwise the question index. */
	private int currentPage = -1;

	/**
	 * Only prepares state; the buttons stay null until buildView, which must run before any page
	 * is shown.
	 */
	public SurveyLayout(Context context, ActivityData activityData, SurveyOrientation orientation, SurveyCallback callback) {
		this.activityData = activityData;
		this.survey = activityData.getSurveyData();
		this.orientation = orientation;
		this.callback = callback;
		this.dimens = new SurveyDimens(context);
		activityLayout = new BKActivityLayout(context, BKActivityTypes.ACTIVITY_SURVEY, callback);
	}

	public RelativeLayout buildView(Context context) {
		RelativeLayout container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		BKUIPrefComponents prefs = AppState.getInstance().uiPreferences;
		if (prefs != null) {
			// bgColor takes whatever color the preferences leave in colors, starting from white.
			BKUIPrefComponents.BKBGColors colors = new BKUIPrefComponents.BKBGColors();
			colors.setColor(Color.WHITE);
			prefs.setPreferencesForUIColor(colors, BKActivityTypes.ACTIVITY_SURVEY,
					BKUIPrefComponents.BKActivityColorTypes.BKACTIVITY_BG_COLOR);
			bgColor = colors.getColor();
			ImageView logoView = new ImageView(context);
			logoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Starts hidden; the logo is used only if applying the preferences made it visible.
			logoView.setVisibility(View.GONE);
			prefs.setPreferencesForImageView(logoView, BKActivityTypes.ACTIVITY_SURVEY,
					BKUIPrefComponents.BKActivityImageViewType.BKACTIVITY_LOGO);
			boolean logoVisible = logoView.getVisibility() == View.VISIBLE;
			activityLayout.setLogoVisibility(logoVisible);
			if (logoVisible) {
				activityLayout.setLogoView(logoView);
			}
		}

		TextView header = new TextView(context);
		header.setText(survey.getTitle());
		header.setTypeface(Typeface.DEFAULT_BOLD);
		header.setTextSize(dimens.getTextSize() + 2);
		header.setTextColor(DEFAULT_COLOR);
		SurveyQuestionView.styleText(header, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_HEADER_TV);
		activityLayout.setHeaderText(header);

		// Built once, up front; each construction moves the server labels out of the pojos and
		// into hints.
		for (SurveyQuestion question : survey.getQuestions()) {
			questionViews.add(createQuestionView(context, question));
		}

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// All four buttons share one bar; showPage hides the ones that don't apply, and gone
		// buttons take no width.
		previousButton = createButton(context, buttonBar, "Previous",
				BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SURVEY_PREVIOUS_BUTTON);
		nextButton = createButton(context, buttonBar, "Next",
				BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SURVEY_NEXT_BUTTON);
		continueButton = createButton(context, buttonBar, "Continue",
				BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SURVEY_CONTINUE_BUTTON);
		submitButton = createButton(context, buttonBar, "Submit",
				BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SUBMIT_BUTTON);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden on page 0, so the description page is never reached again once questions
				// show.
				showPage(currentPage - 1);
			}
		});
		// Shared by Continue (description to question 0, always allowed) and Next (to the
		// following question once a required one is answered).
		View.OnClickListener forward = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkAnswered(v.getContext())) {
					showPage(currentPage + 1);
				}
			}
		};
		nextButton.setOnClickListener(forward);
		continueButton.setOnClickListener(forward);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the last page is checked here; earlier required questions were checked when
				// Next left them.
				if (checkAnswered(v.getContext())) {
					submit(v.getContext());
				}
			}
		});
		activityLayout.setBottomView(buttonBar);
		activityLayout.setSkipVisibility(survey.isAllowSkip());

		// With no description the survey opens on question 0; otherwise it opens on the
		// description page, -1.
		showPage(TextUtils.isEmpty(survey.getDescription()) ? 0 : -1);
		container.addView(activityLayout);
		return container;
	}

	private SurveyQuestionView createQuestionView(Context context, SurveyQuestion question) {
		// Q_TEXT and any type not listed fall through to the text view.
		switch (question.getQuestionType()) {
			case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
				return new SurveyChoiceView(context, question, true, false);
			case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
				return new SurveyChoiceView(context, question, true, true);
			case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
				return new SurveyChoiceView(context, question, false, false);
			case Q_SINGLE_SELECTION_WITH_FREE_FORM:
				return new SurveyChoiceView(context, question, false, true);
			case Q_RATING:
			case Q_RATING_MULTIPLE:
				return new SurveyRatingView(context, question);
			case Q_EMOJI_RATING:
			case Q_MULTIPLE_EMOJI:
				return new SurveyEmojiView(context, question);
			case Q_SLIDER_RATING:
			case Q_MULTIPLE_SLIDER:
				return new SurveySliderView(context, question);
			default:
				return new SurveyTextView(context, question);
		}
	}

	private Button createButton(Context context, LinearLayout bar, String text,
			BKUIPrefComponents.BKActivityButtonTypes type) {
		Button button = new Button(context);
		button.setText(text);
		// One line with an ellipsis, since each visible button gets only an equal share of the
		// bar.
		button.setSingleLine();
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setTextColor(Color.WHITE);
		button.setTextSize(dimens.getTextSize());
		button.setBackgroundColor(DEFAULT_COLOR);
		// Width 0 with weight 1: two visible buttons get half the bar each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		// One-pixel gaps between buttons, none at the bottom.
		params.setMargins(1, 1, 1, 0);
		button.setLayoutParams(params);
		if (AppState.getInstance().uiPreferences != null) {
			// Applied last, so preferences override the defaults set above.
			AppState.getInstance().uiPreferences.setPreferencesForButton(button, BKActivityTypes.ACTIVITY_SURVEY, type);
		}
		bar.addView(button);
		return button;
	}

	private boolean checkAnswered(Context context) {
		// The description page (-1) always passes; a question page fails only when it is required
		// and unanswered, and then shows a toast.
		if (currentPage >= 0 && questionViews.get(currentPage).question.isRequired()
				&& !questionViews.get(currentPage).isAnswered()) {
			Toast.makeText(context, "Please answer this question.", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void showPage(int page) {
		// A page past the last question is ignored, and the current page stays.
		if (page >= questionViews.size()) {
			return;
		}
		currentPage = page;
		Context context = activityLayout.getContext();
		// Each call builds new page content, which replaces the previous page in the card.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(bgColor);
		TextView text = new TextView(context);
		text.setTextSize(dimens.getTextSize());
		text.setTextColor(Color.BLACK);
		text.setPadding(dimens.getQuestionPadding(), dimens.getQuestionPadding(), dimens.getQuestionPadding(),
				dimens.getPadding());
		content.addView(text);
		if (page < 0) {
			text.setText(survey.getDescription());
			SurveyQuestionView.styleText(text, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_QUESTION_TV);
		} else {
			SurveyQuestionView questionView = questionViews.get(page);
			// Numbers pages only when there are several: page 1 of 3 reads 2/3 before the
			// question, and required questions end with an asterisk.
			String number = questionViews.size() > 1 ? (page + 1) + "/" + questionViews.size() + "  " : "";
			text.setText(number + questionView.question.getQuestion() + (questionView.question.isRequired() ? " *" : ""));
			text.setTypeface(Typeface.DEFAULT_BOLD);
			SurveyQuestionView.styleText(text, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_QUESTION_TV);
			// The view still sits in the previous page's content. A View may have only one parent,
			// so addView would throw without detaching it first.
			if (questionView.getParent() != null) {
				((ViewGroup) questionView.getParent()).removeView(questionView);
			}
			content.addView(questionView);
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(content);
		// The same call with other flags puts the thank-you view in place in submit.
		activityLayout.setThanksView(scrollView, false, false, false, false);

		// Description page: Continue only. Question pages: Previous after the first, Next before
		// the last, Submit on the last; with one question, page 0 shows Submit alone.
		boolean last = page == questionViews.size() - 1;
		previousButton.setVisibility(page > 0 ? View.VISIBLE : View.GONE);
		continueButton.setVisibility(page < 0 ? View.VISIBLE : View.GONE);
		nextButton.setVisibility(page >= 0 && !last ? View.VISIBLE : View.GONE);
		submitButton.setVisibility(page >= 0 && last ? View.VISIBLE : View.GONE);
	}

	private View createThankYouView(Context context) {
		TextView thankYou = new TextView(context);
		thankYou.setTextSize(dimens.getTextSize());
		thankYou.setTypeface(Typeface.DEFAULT_BOLD);
		thankYou.setTextColor(Color.WHITE);
		thankYou.setGravity(Gravity.CENTER);
		thankYou.setBackgroundResource(R.drawable.rounded_corners_blue);
		SurveyQuestionView.styleText(thankYou, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_THANK_YOU_TV);
		// An empty thank-you message falls back to the default text.
		thankYou.setText(TextUtils.isEmpty(survey.getThankyouMessage()) ? "Thank You" : survey.getThankyouMessage());
		thankYou.setPadding(dimens.getThanksPadding(), dimens.getThanksPadding(), dimens.getThanksPadding(),
				dimens.getThanksPadding());
		return thankYou;
	}

	/**
	 * Sends the answers, counts the showing, thanks the user and closes the screen after the
	 * thank-you fade.
	 */
	private void submit(Context context) {
		// Builds the request from the answers the question views wrote into the pojos, then
		// records the showing in the repeat count.
		new ActivityResponseHandler(context).handleResponse(new SurveyRequest().toJson(activityData));
		new ActivityDataStore(context).fetchRepeatCounts(activityData.getActivityId(), activityData.getCampaignId(), false);
		activityLayout.setThanksView(createThankYouView(context), true, true, false, false);
		// A Handler made here posts to this thread's looper; 3500 ms leaves the thank-you view up
		// for 3.5 seconds before the screen closes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onActivityDismissed();
			}
		}, 3500);
	}
}
