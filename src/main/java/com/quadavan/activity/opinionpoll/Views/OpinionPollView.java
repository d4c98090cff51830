/*
 * Drives an opinion poll card. The constructor creates the results graph from the activity's poll
 * data, and createView builds the question, a one-column option grid and a submit button inside a
 * BKActivityLayout. Choosing an option stores selectedIndex and starts a flip animation, which
 * swaps the options for the graph and rewires the submit button to resultClickListener. When the
 * flip ends, the answer is sent if the network is usable; otherwise the graph is filled at once
 * from local counts plus the chosen option. Helper listener classes share this object's
 * package-private fields, such as selectedIndex, currentView and activityLayout.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.R;
import com.quadavan.activity.opinionpoll.OpinionPollOptionsAdapter;
import com.quadavan.activity.opinionpoll.PollActionCallback;
import com.quadavan.activity.opinionpoll.pojos.OpinionPoll;
import com.quadavan.activity.opinionpoll.pojos.OpinionPollOption;
import com.quadavan.activity.ratings.RatingCollapseAnimation;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.baseclass.BKActivityLayout;
import com.quadavan.baseclass.RoundedRelativeLayout;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.networking.NetworkManager;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OpinionPollView {
    Button submitButton;
    RelativeLayout contentLayout;
    /**
     * Background color of the thank-you text. It is captured in createThankYouView and passed on
     * by showDescription, and stays 0 if never set.
     */
    int thankYouColor;
    ActivityData activityData = null;
    BKOpinionGraphView graphView = null;
    SurveyCallback surveyCallback = null;
    /**
     * Listener for slideInView, the second step of the slide sequence.
     */
    Animation.AnimationListener slideListener = new SlideCompleteListener(this);
    OpinionPoll pollData = null;
    private InboxOperations database;
    private SurveyDimens dimensions;
    private TextView questionView = null;
    /**
     * Option chosen by the user. PollActionListener writes it and the graph uses it as its bias;
     * it is 0 until a choice is made.
     */
    int selectedIndex = 0;
    /**
     * View that slideLeft and slideInView move: first the outer layout from createView, then
     * activityLayout once the flip starts.
     */
    RelativeLayout currentView = null;
    /**
     * Runs when slideLeft ends and chains slideInView on currentView.
     */
    Animation.AnimationListener firstSlideListener = new SlideInAnimationListener(this);
    BKActivityTypes activityType;
    PollActionCallback actionListener = new PollActionListener(this);
    BKActivityLayout activityLayout;
    /**
     * Submit button listener used before the flip; resultClickListener replaces it once the graph
     * is showing.
     */
    View.OnClickListener submitListener = new SubmitClickListener(this);
    View.OnClickListener resultClickListener = new ResultClickListener(this);
    /**
     * Created in the constructor with a weak reference to the context, so this listener does not
     * hold the context strongly.
     */
    private Animation.AnimationListener flipAnimationListener;

    /**
     * Creates an instance of {@link OpinionPollView}
     *
     * @param context                 activity context.
     * @param activityData            {@link ActivityData} object for the current activity.
     * @param surveyCallback          {@link SurveyCallback} object for callback.
     */
    public OpinionPollView(final Context context, final ActivityData activityData,
                           final SurveyCallback surveyCallback) {
        this.activityData = activityData;
        this.surveyCallback = surveyCallback;
        database = new InboxOperations(context);
        activityType = BKActivityTypes.ACTIVITY_OPINION_POLL;
        activityLayout = new BKActivityLayout(context, activityType, surveyCallback);
        dimensions = new SurveyDimens(context);
        // Needs activityData, which is set above. It also creates graphView, wired to
        // actionListener, before any view is built.
        initPollData(context);
        flipAnimationListener = new FlipAnimationListener(new WeakReference<Context>(context));
    }

    /*
     * Finds selected option from {@link #pollData}, 0 if none is selected
     */
    final int findSelectedIndex() {
        // Returns the index of the first option flagged as selected. It returns 0 both when option
        // 0 is selected and when none is, including for an empty list.
        ArrayList<OpinionPollOption> pollOptions = pollData.getOptions();
        for (int i = 0; i < pollOptions.size(); i++) {
            if (pollOptions.get(i).selected) {
                return i;
            }
        }
        return 0;
    }

    /* package */void slideLeft(final View viewToAnimate) {
        // Moves the view 45 pixels left over 350 ms and holds it there. Its end listener then
        // starts slideInView, which begins from the same -45 offset, so the motion is continuous.
        TranslateAnimation slide = new TranslateAnimation(0, -45, 0, 0);
        viewToAnimate.setAnimation(slide);
        slide.setAnimationListener(firstSlideListener);
        slide.setDuration(350);
        slide.setFillAfter(true);
        viewToAnimate.startAnimation(slide);
    }

    private ImageView createLogoView(final Context context) {
        ImageView logoView = new ImageView(context);
        logoView.setId(R.id.OPINION_LOGO_LAYOUT_ID);
        // Hidden by default; it shows only if UI preferences make it visible in createView.
        logoView.setVisibility(View.GONE);
        logoView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return logoView;
    }

    /* package */void slideInView(final View viewToAnimate) {
        SurveyDimens dimensions = new SurveyDimens(viewToAnimate.getContext());
        // Runs from -45 to the full screen width over 700 ms, carrying the view off the right
        // edge; e.g. on a 1080-pixel screen the view travels 1125 pixels.
        TranslateAnimation slide = new TranslateAnimation(-45, dimensions.getScreenWidth(), 0, 0);
        viewToAnimate.setAnimation(slide);
        slide.setAnimationListener(slideListener);
        slide.setDuration(700);
        slide.setFillAfter(true);
        viewToAnimate.startAnimation(slide);
    }

    private void initPollData(final Context context) {
        pollData = activityData.getOpinionPollData();
        BKUtilLogger.showInfoLog("bk_test", ":: :: ::OptionsSize: :: " + pollData.getOptions().size());
        // The graph is built here from pollData's graph type code, so it exists before createView
        // and before any flip.
        graphView = new BKOpinionGraphView(context, pollData.getGraphType(), pollData, actionListener);
    }

    /**
     * Animates the inner layout between contentLayout and graphView. The direction depends on
     * whether contentLayout is currently GONE, in which case reverse() is applied first.
     */
    final void startFlipAnimation(final Context context) {
        RatingCollapseAnimation flipAnimation = new RatingCollapseAnimation(contentLayout,
                graphView);

        flipAnimation.setAnimationListener(flipAnimationListener);
        if (contentLayout.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        RelativeLayout rootLayout = activityLayout.getInnerLayout();
        rootLayout.startAnimation(flipAnimation);
    }

    final void showDescription(final Context context) {
        // Arguments are evaluated left to right, so createThankYouView runs and may update
        // thankYouColor before that field is passed. Each call gets its own view because an
        // Android view can have only one parent.
        activityLayout.setDescriptionView(createThankYouView(context), true, thankYouColor);
        activityLayout.setThanksView(createThankYouView(context), true, true, false, false);
    }

    private View createThankYouView(final Context context) {
        RoundedRelativeLayout root = new RoundedRelativeLayout(context);
        RelativeLayout.LayoutParams params;
        int height = BKActivityLayout.getScreenDimension(false, context);
        // The container matches the parent's width, takes its height from
        // getScreenDimension(false, context) and centers the text inside it.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        root.setLayoutParams(params);
        root.setGravity(Gravity.CENTER);
        TextView thankYouText = new TextView(context);
        thankYouText.setTextSize(dimensions.getTextSize());
        thankYouText.setTypeface(Typeface.DEFAULT_BOLD);
        thankYouText.setTextColor(Color.WHITE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (AppState.getInstance().uiPreferences != null) {
            AppState.getInstance().uiPreferences.setPreferencesForTextView(thankYouText,
                    BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_THANK_YOU_TV);
            {
                // The preference call may give the text a background. If that background is a
                // ColorDrawable, its color is kept in thankYouColor for showDescription.
                ColorDrawable cd = (ColorDrawable) thankYouText.getBackground();

                if (cd != null) {
                    thankYouColor = cd.getColor();
                }
            }
        } else {
            // Without preferences, the text gets wrap-content params, centering and a rounded
            // drawable instead.
            thankYouText.setLayoutParams(params);
            thankYouText.setTextColor(Color.WHITE);
            thankYouText.setGravity(Gravity.CENTER);
            thankYouText.setBackgroundResource(R.drawable.rounded_corners_blue);
        }
        // An empty message falls back to the fixed text "Thank You".
        if (pollData.getThankYouMessage().isEmpty()) {
            thankYouText.setText("Thank You");
        } else {
            thankYouText.setText(pollData.getThankYouMessage());
        }
        thankYouText.setPadding(dimensions.getThanksPadding(), dimensions.getThanksPadding(),
                dimensions.getThanksPadding(), dimensions.getThanksPadding());
        root.addView(thankYouText);
        root.setClipChildren(false);
        root.setClipToPadding(false);
        return root;
    }

    private void submitIfConnected(Context context) {
        // Online, the answer goes to the server through submitAnswer. Offline, the graph is filled
        // and animated at once from local counts plus one vote at selectedIndex.
        if (NetworkUtils.isNetworkUsable(context)) {
            submitAnswer(context);
        } else {
            graphView.animateAndSetData(selectedIndex);
        }
    }

    private void submitAnswer(Context context) {
        // Sends the poll request with the opinion-poll type code, an empty second argument and the
        // activity's campaign and activity ids; SubmitResponseCallback receives the reply. Any
        // exception here is printed and not rethrown.
        try {
            int activityType = BKActivityTypes.ACTIVITY_OPINION_POLL.getValue();
            ApiRequestFactory factory = new ApiRequestFactory(context);
            NetworkManager.execute(factory.buildOpinionPollRequest(String.valueOf(activityType), "",
                    activityData.getCampaignId(), activityData.getActivityId()),
                    new SubmitResponseCallback(this, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates RelativeLayout with Description,Options,Submit and Graphs view.
     *
     * @param context activity context.
     * @return RelativeLayout with Description,Options,Submit and Graphs view .
     */
    public RelativeLayout createView(final Context context) {
        // currentView becomes this new outer layout, which slideLeft and slideInView later move.
        currentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        currentView.setLayoutParams(params);
        // Starts as white, and UI preferences, when present, may replace it. The result colors
        // both the options grid and contentLayout further down.
        BKUIPrefComponents.BKBGColors bgColors = new BKUIPrefComponents.BKBGColors();
        bgColors.setColor(Color.WHITE);
        if (AppState.getInstance().uiPreferences != null) {
            AppState.getInstance().uiPreferences.setPreferencesForUIColor(bgColors, BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityColorTypes.BKACTIVITY_BG_COLOR);
        }
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);

        TextView questionView = new TextView(context);
        questionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        questionView.setId(R.id.OPINION_ID_DESCRIPTION);
        questionView.setTypeface(Typeface.DEFAULT_BOLD);
        questionView.setTextSize(dimensions.getTextSize());
        questionView.setMaxLines(3);
        questionView.setEllipsize(TextUtils.TruncateAt.END);
        questionView.setGravity(Gravity.CENTER);
        questionView.setTextColor(Color.parseColor("#458bba"));
        questionView.setPadding(dimensions.getQuestionPadding(), dimensions.getQuestionPadding(),
                dimensions.getQuestionPadding(), 0);
        questionView.setBackgroundColor(Color.WHITE);
        // Preferences run after the defaults above, so anything they set takes precedence.
        if (AppState.getInstance().uiPreferences != null) {
            AppState.getInstance().uiPreferences.setPreferencesForTextView(questionView,
                    BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityTextViewTypes.BKACTIVITY_QUESTION_TV);
        }
        questionView.setText(pollData.getQuestion());
        contentLayout.addView(questionView);

        GridView optionsGridView = new GridView(context);
        optionsGridView.setNumColumns(1);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Places the options under the question through the question's id OPINION_ID_DESCRIPTION,
        // which is set above.
        params.addRule(RelativeLayout.BELOW, R.id.OPINION_ID_DESCRIPTION);
        optionsGridView.setLayoutParams(params);
        optionsGridView.setScrollbarFadingEnabled(false);

        // The bottom margin grows with the option count at five pixels per option; e.g. four
        // options give 20.
        params.setMargins(10, 0, 10, pollData.getOptions().size() * 5);
        optionsGridView.setAdapter(new OpinionPollOptionsAdapter(context,
                pollData));
        contentLayout.addView(optionsGridView);

        submitButton = new Button(context);
        submitButton.setMaxLines(1);
        submitButton.setEllipsize(TextUtils.TruncateAt.END);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the button at the bottom; it is handed to activityLayout as its bottom view
        // further down.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Converts density-independent sizes to pixels and truncates them to int; at density 2.0
        // this gives 10 horizontal and 9 vertical (9.6 truncated).
        int horizontalMargin = (int) (5 * context.getResources().getDisplayMetrics().density);
        int verticalMargin = (int) (4.8 * context.getResources().getDisplayMetrics().density);
        submitButton.setPadding(horizontalMargin, verticalMargin, horizontalMargin,
                verticalMargin);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(dimensions.getTextSize());
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackgroundColor(Color.parseColor("#458bba"));
        submitButton.setLayoutParams(params);
        submitButton.setOnClickListener(submitListener);
        // Stays false unless preferences make the logo visible; it is passed to setThanksView
        // below.
        boolean logoVisibility = false;
        ImageView logoView = createLogoView(context);

        if (AppState.getInstance().uiPreferences != null) {
            AppState.getInstance().uiPreferences.setPreferencesForUIColor(bgColors,
                    BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityColorTypes.BKACTIVITY_BG_COLOR);
            AppState.getInstance().uiPreferences.setPreferencesForButton(submitButton,
                    BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityButtonTypes.BKACTIVITY_SUBMIT_BUTTON);
            logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            AppState.getInstance().uiPreferences.setPreferencesForImageView(logoView,
                    BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityImageViewType.BKACTIVITY_LOGO);

            // Visibility is read after the preference call, which decides whether the logo is
            // shown; only a visible logo is given to activityLayout.
            logoVisibility = logoView.getVisibility() == View.VISIBLE;
            activityLayout.setLogoVisibility(logoVisibility);
            if (logoView.getVisibility() == View.VISIBLE) {
                activityLayout.setLogoView(logoView);
            }

        }
        submitButton.setText(pollData.getSubmitText());
        optionsGridView.setBackgroundColor(bgColors.getColor());
        contentLayout.setBackgroundColor(bgColors.getColor());
        // contentLayout fills the layout's thanks slot until the start of the flip replaces it
        // with graphView.
        activityLayout.setThanksView(contentLayout, false, false, false, logoVisibility);
        activityLayout.setBottomView(submitButton);
        activityLayout.setSkipVisibility(pollData.getSkipVisibility());
        currentView.addView(activityLayout);
        return currentView;
    }

    public void loadData(String activityId, String campaignId) {
        // Asks the database for this activity's stored record; ActivityLoadCallback handles the
        // result with the LOAD_REQUEST code.
        database.queryActivity(activityId, campaignId, ActivityLoadCallback.LOAD_REQUEST, new ActivityLoadCallback(this));

    }

    /**
     * Connects the flip to submission: the view swap happens when the animation starts, and the
     * network step happens when it ends.
     */
    private class FlipAnimationListener implements Animation.AnimationListener {

        private WeakReference<Context> contextRef;

        public FlipAnimationListener(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The context may have been collected by now; in that case nothing is submitted and
            // only an error is logged.
            Context context = contextRef.get();
            if (context != null)
                submitIfConnected(context);
            else
                BKUtilLogger.showErrorLog("bk_test", "on FlipAnimationEnd, context null");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The graph is swapped in and the button rewired at the start, so the graph is in
            // place while the flip runs. currentView switches to activityLayout for later slides.
            activityLayout.setThanksView(graphView, false, false, false, false);
            submitButton.setOnClickListener(resultClickListener);
            currentView = activityLayout;
        }
    }
}
