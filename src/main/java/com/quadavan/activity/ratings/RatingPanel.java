/*
 * Builds and drives a rating prompt. The constructor creates the rating, redirection and feedback
 * views from the activity's rating data, and buildView wraps them with a submit button in an
 * activity layout inside containerLayout. Submitting routes by rating type to the like/dislike,
 * star or slider handler. Each handler either collapses into the feedback view, shows a
 * store-redirection view, or calls finishRating, which shows a thank-you view, sends the rating
 * and slides the container away 800 ms later. Callbacks reach the panel and context only through
 * weak references, and the slide animations need buildView to have set containerLayout first.
 */
package com.quadavan.activity.ratings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.R;
import com.quadavan.activity.ratings.pojos.Ratings;
import com.quadavan.activity.ratings.views.BKRatingFeedbackView;
import com.quadavan.activity.ratings.views.BKRatingRedirectionView;
import com.quadavan.activity.ratings.views.BKRatingView;
import com.quadavan.activity.ratings.views.RedirectionCallback;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.ActivityResponseHandler;
import com.quadavan.apirequests.RatingsRequest;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.baseclass.BKActivityLayout;
import com.quadavan.baseclass.RoundedRelativeLayout;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.utils.BKUtilLogger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RatingPanel {
	/**
	 * Null until buildView runs; the delayed slide task and the slide listeners animate it.
	 */
	public RelativeLayout containerLayout = null;
	private ActivityData activityData = null;
	Ratings ratingModel = null;
	private View ratingView = null;
	BKRatingFeedbackView feedbackView = null;
	private View redirectionView = null;
	SurveyCallback surveyCallback = null;
	Button submitButton;
	BKActivityLayout activityLayout;
	ImageView logoView;
	private SurveyDimens surveyLayoutHelper;
	/**
	 * Background color taken from the themed thank-you text view; it stays 0 unless UI preferences
	 * give that view a color background.
	 */
	int thankYouBgColor;
	/**
	 * Shared listener instances, each bound to this panel when it is created.
	 */
	Animation.AnimationListener slideInEndListener = new SlideInEndListener(this);
	Animation.AnimationListener slideOutEndListener = new SlideOutEndListener(this);
	View.OnClickListener dismissClickListener = new DismissClickListener(this);
	Animation.AnimationListener collapseEndListener = new CollapseEndListener(this);
	FeedbackCallback feedbackCallback;
	RatingSubmitCallback submitCallback;
	View.OnClickListener submitClickListener = new SubmitClickListener(this);

	/**
	 * Views are built here through initViews, so activityData must already hold the rating data.
	 * The layout itself is assembled later by buildView.
	 */
	public RatingPanel(Context context, ActivityData activityData, SurveyCallback surveyCallback) {
		this.activityData = activityData;
		this.surveyCallback = surveyCallback;
		final WeakReference<Context> weakContext = new WeakReference<Context>(context);
		feedbackCallback = new FeedbackHandler(this, weakContext);
		submitCallback = new RatingSubmitHandler(this, weakContext);
		InboxOperations inboxOperations = new InboxOperations(context);

		activityLayout = new BKActivityLayout(context, BKActivityTypes.ACTIVITY_RATINGS, surveyCallback);

		surveyLayoutHelper = new SurveyDimens(context);
		initViews(context);
	}

	/**
	 * Feedback-completed callback that finishes the rating through the weakly held panel and
	 * context.
	 */
	private static final class FeedbackHandler implements FeedbackCallback {

		private WeakReference<RatingPanel> panelRef;
		private WeakReference<Context> contextRef;

		public FeedbackHandler(RatingPanel ratingPanel, WeakReference<Context> weakContext) {
			this.contextRef = weakContext;
			panelRef = new WeakReference<RatingPanel>(ratingPanel);
		}

		@Override
		public void onFeedbackDone() {
			RatingPanel panel = panelRef.get();
			panel.finishRating(contextRef.get());
		}
	}

	/**
	 * Submit callback that does nothing once the panel has been collected, and skips a branch when
	 * the context has been collected.
	 */
	private static final class RatingSubmitHandler implements RatingSubmitCallback {

		private WeakReference<Context> contextRef;
		private WeakReference<RatingPanel> panelRef;

		public RatingSubmitHandler(RatingPanel ratingPanel, WeakReference<Context> weakContext) {
			this.contextRef = weakContext;
			panelRef = new WeakReference<RatingPanel>(ratingPanel);
		}

		/**
		 * Routes by rating type: like/dislike and star each have their own handler, and every
		 * other type goes to handleSliderSubmit.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onSubmitRating() {

			RatingPanel panel = panelRef.get();
			if (panel != null) {
				if (panel.ratingModel.getRatingType() == RatingTypes.RatingStyle.RATING_LIKE_DISLIKE.getValue()) {

					Context context = contextRef.get();
					if (context != null) {
						panel.handleLikeDislikeSubmit(context);
					}
				} else if (panel.ratingModel.getRatingType() == RatingTypes.RatingStyle.RATING_STAR.getValue()) {
					Context context = contextRef.get();
					if (context != null) {
						panel.showRatingResult(context);
					}
				} else {
					Context context = contextRef.get();
					if (context != null) {
						panel.handleSliderSubmit(context);
					}
				}
			}
		}
	}

	/**
	 * Redirection-view callbacks that hold the panel only through a weak reference.
	 */
	private static final class RedirectionHandler implements RedirectionCallback {
		private WeakReference<RatingPanel> panelRef;

		public RedirectionHandler(RatingPanel ratingPanel) {
			panelRef = new WeakReference<RatingPanel>(ratingPanel);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onRateClicked(View v) {
			RatingPanel panel = panelRef.get();
			if (panel != null) {
				// Submits, closes the activity, then opens the store page, in that order.
				panel.submitRating(v.getContext());
				panel.surveyCallback.onActivityDismissed();
				panel.openPlayStore(v.getContext());
			}
		}

		/**
		 * Declining the store redirect still shows the thank-you view and completes the rating
		 * through finishRating.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onLaterClicked(View v) {
			RatingPanel panel = panelRef.get();
			if (panel != null) {
				panel.showThankYou(v.getContext());
				panel.finishRating(v.getContext());
			}
		}
	}

	/**
	 * Animates between the rating view and the feedback view. If the rating view is already gone,
	 * the animation is reversed to bring it back. collapseEndListener receives the end event.
	 */
	private void collapseRating() {
		RatingCollapseAnimation animation = new RatingCollapseAnimation(ratingView, feedbackView);
		animation.setAnimationListener(collapseEndListener);
		if (ratingView.getVisibility() == View.GONE) {
			animation.reverse();
		}
		activityLayout.getInnerLayout().startAnimation(animation);
	}

	/**
	 * Shifts the view 45 px left over 350 ms and keeps it there. When it ends, slideOutEndListener
	 * starts the slide-in.
	 */
	void slideOutView(View view) {
		Animation animation = new TranslateAnimation(0, -45, 0, 0);
		view.setAnimation(animation);
		animation.setAnimationListener(slideOutEndListener);
		animation.setDuration(350);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * Moves the view from 45 px left of its place to a full screen width right, taking it off
	 * screen over 700 ms; fillAfter keeps it there.
	 */
	void slideInView(View view) {
		SurveyDimens layoutDimens = new SurveyDimens(view.getContext());
		Animation animation = new TranslateAnimation(-45, layoutDimens.getScreenWidth(), 0, 0);
		view.setAnimation(animation);
		animation.setAnimationListener(slideInEndListener);
		animation.setDuration(700);
		animation.setFillAfter(true);

		view.startAnimation(animation);
	}

	/**
	 * The logo starts hidden and shows only if the UI preferences make it visible.
	 */
	private ImageView createLogoView(Context context) {
		ImageView logoView = new ImageView(context);
		logoView.setId(R.id.RATING_LOGO_LAYOUT_ID);
		logoView.setVisibility(View.GONE);
		logoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return logoView;
	}

	/**
	 * Each view gets its own new callback instance rather than the feedbackCallback and
	 * submitCallback fields.
	 */
	private void initViews(Context context) {
		ratingModel = activityData.getRatingsData();
		ratingView = new BKRatingView(context, ratingModel, new RatingSubmitHandler(this, new WeakReference<Context>(context)));
		redirectionView = new BKRatingRedirectionView(context, new RedirectionHandler(this));
		feedbackView = new BKRatingFeedbackView(context, ratingModel, new FeedbackHandler(this, new WeakReference<Context>(context)));
	}

	/**
	 * Handles a star rating. With redirect enabled and a threshold of 4, a rating of 4 or 5 swaps
	 * in the redirection view. Otherwise, enabled feedback opens the feedback view, and if neither
	 * applies the rating finishes.
	 */
	@SuppressWarnings("deprecation")
	private void showRatingResult(Context context) {
		if (ratingModel.isRedirectEnabled() && ratingModel.getSelectedRating() >= ratingModel.getRedirectThreshold()) {
			ratingView.setVisibility(View.GONE);
			activityLayout.setThanksView(redirectionView, true, false, true, false);
			redirectionView.setVisibility(View.VISIBLE);
			activityLayout.setSkipVisibility(ratingModel.isSkipEnabled());
		} else if (ratingModel.isFeedbackEnabled()) {
			collapseRating();
		} else {
			finishRating(context);
		}
	}

	@SuppressWarnings("deprecation")
	private void handleSliderSubmit(Context context) {
		if (ratingModel.getRatingType() == RatingTypes.RatingStyle.RATING_SLIDER.getValue()) {
			// Slider feedback opens when the rating is at or below either threshold: with
			// thresholds 3 and 5, a rating of 4 collapses through the second test.
			if ((ratingModel.isFeedbackEnabled() && ratingModel.getSelectedRating() <= ratingModel.getFeedbackThreshold()) || (ratingModel.isFeedbackEnabled() && ratingModel.getSelectedRating() <= ratingModel.getSliderFeedbackThreshold()))
				collapseRating();
			else
				finishRating(context);
		} else {
			// For any other type, feedback opens on a rating at or above the feedback threshold or
			// on a rating of 0 or less.
			if ((ratingModel.isFeedbackEnabled() && ratingModel.getSelectedRating() >= ratingModel.getFeedbackThreshold()) || (ratingModel.isFeedbackEnabled() && ratingModel.getSelectedRating() <= 0))
				collapseRating();
			else
				finishRating(context);
		}
	}

	@SuppressWarnings("deprecation")
	private void handleLikeDislikeSubmit(Context context) {
		// Without a chosen option only a toast is shown and nothing is submitted.
		if (!ratingModel.isOptionSelected()) {
			Toast.makeText(context, "Please select any one option.", Toast.LENGTH_LONG).show();
		} else if (!ratingModel.isFeedbackEnabled()) {
			finishRating(context);
		} else {
			// Feedback is asked for only on a dislike or an unselected value; a like finishes
			// directly.
			if (ratingModel.getSelectedRating() == RatingTypes.LikeDislikeOption.RATING_UNSELECTED.getValue() || (ratingModel.getSelectedRating() == RatingTypes.LikeDislikeOption.RATING_DIS_LIKE.getValue())) {
				collapseRating();
			} else
				finishRating(context);
		}
	}

	private void showThankYou(Context context) {
		// createThankYouView runs before thankYouBgColor is read here, so the description uses the
		// color captured by this very call. Two separate thank-you views are built, one for each
		// slot.
		activityLayout.setDescriptionView(createThankYouView(context), true, thankYouBgColor);
		activityLayout.setThanksView(createThankYouView(context), true, true, false, false);
	}

	private View createThankYouView(Context context) {
		RelativeLayout thankYouView = new RoundedRelativeLayout(context);

		// Height is 30 percent of the activity layout's current height, e.g. 300 px for a 1000 px
		// layout, and 0 if the layout has not been measured yet.
		int thankYouViewHeight = (int) (0.3 * activityLayout.getHeight());
		thankYouView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thankYouViewHeight));
		thankYouView.setGravity(Gravity.CENTER);
		TextView tvThankYou = new TextView(context);

		tvThankYou.setTextSize(surveyLayoutHelper.getTextSize());
		tvThankYou.setTypeface(Typeface.DEFAULT_BOLD);
		tvThankYou.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// With UI preferences, the text view is styled from them and its background color is
		// remembered. Without them, a centered white label on a rounded blue background is used.
		if (AppState.getInstance().uiPreferences != null) {
			AppState.getInstance().uiPreferences.setPreferencesForTextView(tvThankYou, BKActivityTypes.ACTIVITY_RATINGS, BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_THANK_YOU_TV);
			ColorDrawable colorDrawable = (ColorDrawable) tvThankYou.getBackground();
			if (colorDrawable != null)
				thankYouBgColor = colorDrawable.getColor();
		} else {
			tvThankYou.setLayoutParams(layoutParam);
			tvThankYou.setTextColor(Color.WHITE);
			tvThankYou.setGravity(Gravity.CENTER);
			tvThankYou.setBackgroundResource(R.drawable.rounded_corners_blue);
		}

		// An empty configured message falls back to the default text.
		if (activityData.getRatingsData().getThankYouMessage().isEmpty()) {
			tvThankYou.setText("Thank You");
		} else {
			tvThankYou.setText(activityData.getRatingsData().getThankYouMessage());
		}

		tvThankYou.setPadding(surveyLayoutHelper.getPadding(), surveyLayoutHelper.getPadding(), surveyLayoutHelper.getPadding(), surveyLayoutHelper.getPadding());
		thankYouView.addView(tvThankYou);

		return thankYouView;
	}

	/**
	 * Shared end of the completion paths: the thank-you view, then the submission, then a slide
	 * animation posted 800 ms later.
	 */
	@SuppressWarnings("deprecation")
	private void finishRating(Context context) {
		showThankYou(context);
		submitRating(context);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread.
		new Handler().postDelayed(new DelayedSlideTask(this), 800);
	}

	/**
	 * Serializes the activity data to JSON with RatingsRequest and hands it to
	 * ActivityResponseHandler. It then asks the data store to fetch repeat counts for this
	 * activity and campaign.
	 */
	private void submitRating(Context context) {
		RatingsRequest request = new RatingsRequest();
		JSONObject ratingsResponse = request.toJson(activityData);
		ActivityResponseHandler responseHandler = new ActivityResponseHandler(context);
		responseHandler.handleResponse(ratingsResponse);
		ActivityDataStore dataStore = new ActivityDataStore(context);
		dataStore.fetchRepeatCounts(activityData.getActivityId(), activityData.getCampaignId(), false);
	}

	/**
	 * Must be called after construction and before any completion path, since it creates
	 * containerLayout and the submit button; each call replaces both.
	 */
	public RelativeLayout buildView(Context context) {
		BKUIPrefComponents.BKBGColors bkbgColors;
		boolean logoSet = false;
		containerLayout = new RelativeLayout(context);
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		bkbgColors = new BKUIPrefComponents.BKBGColors();
		// White is the default background; UI preferences may override it before it is applied to
		// the rating view.
		bkbgColors.setColor(Color.WHITE);
		submitButton = new Button(context);
		submitButton.setMaxLines(1);
		submitButton.setSingleLine();
		submitButton.setEllipsize(TextUtils.TruncateAt.END);
		submitButton.setId(R.id.RATING_SUBMIT_BUTTON_VIEW);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 5 dp converted to pixels through the display density, e.g. 10 px at density 2.
		int btnHorizontalPadding = (int) (5f * context.getResources().getDisplayMetrics().density);
		int btnVerticalPadding = (int) (5f * context.getResources().getDisplayMetrics().density);
		submitButton.setPadding(btnHorizontalPadding, btnVerticalPadding, btnHorizontalPadding, btnVerticalPadding);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(surveyLayoutHelper.getTextSize());
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setLayoutParams(layoutParams);
		submitButton.setBackgroundColor(Color.parseColor("#458bba"));

		if (AppState.getInstance().uiPreferences != null) {

			// customize the submit button
			AppState.getInstance().uiPreferences.setPreferencesForButton(submitButton, BKActivityTypes.ACTIVITY_RATINGS, BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SUBMIT_BUTTON);
			AppState.getInstance().uiPreferences.setPreferencesForUIColor(bkbgColors, BKActivityTypes.ACTIVITY_RATINGS, BKUIPrefComponents.BKActivityColorTypes.BKACTIVITY_BG_COLOR);


			logoView = createLogoView(context);
			logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// customize the logo image view
			AppState.getInstance().uiPreferences.setPreferencesForImageView(logoView, BKActivityTypes.ACTIVITY_RATINGS, BKUIPrefComponents.BKActivityImageViewType.BKACTIVITY_LOGO);

			// The logo is attached only when the preferences left it visible, and logoSet is also
			// passed to setThanksView below.
			logoSet = logoView.getVisibility() == View.VISIBLE;
			activityLayout.setLogoVisibility(logoSet);
			if (logoView.getVisibility() == View.VISIBLE) {
				activityLayout.setLogoView(logoView);
			}
		}

		ratingView.setBackgroundColor(bkbgColors.getColor());

		submitButton.setText(ratingModel.getSubmitButtonText());
		submitButton.setOnClickListener(submitClickListener);
		// Hide redirection view initially.
		redirectionView.setVisibility(View.GONE);

		// The rating view fills the thanks slot first. showRatingResult later swaps in the
		// redirection view, and showThankYou swaps in the thank-you view.
		activityLayout.setThanksView(ratingView, false, false, false, logoSet);
		activityLayout.setBottomView(submitButton);
		activityLayout.setSkipVisibility(ratingModel.isSkipEnabled());

		containerLayout.addView(activityLayout);
		return containerLayout;
	}

	/**
	 * Opens the store listing for this app's own package. Any exception from startActivity, such
	 * as no app handling the view intent, is logged and swallowed.
	 */
	public void openPlayStore(Context context) {
		String uri = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			context.startActivity(intent);
		} catch (Exception e) {
			BKUtilLogger.showErrorLog("bk_test", "Exception", e);
		}
	}

}
