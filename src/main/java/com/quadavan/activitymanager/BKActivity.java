/*
 * Screen for every activity type that ActivityLauncher does not send to BkScreenTipActivity.
 * onCreate reads the type and ActivityData from the intent bundle, and picks a transparent theme
 * for some cases before the superclass call. It then builds an untitled root layout, and
 * loadActivity adds the view for that type, wired to an ActivityCallbacks listener that handles
 * dismiss and finish. A static list of active ids lets only one instance show at a time, and
 * onDestroy clears this instance's entry. After the view is set up, requested and taken events are
 * sent with buildEventParams.
 */
package com.quadavan.activitymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.AppState;
import com.quadavan.BKAbsActivity;
import com.quadavan.R;
import com.quadavan.activity.badges.BadgeLayoutBuilder;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppMessage;
import com.quadavan.activity.inappmessage.views.InAppMessageViewFactory;
import com.quadavan.activity.opinionpoll.Views.OpinionPollView;
import com.quadavan.activity.ratings.RatingPanel;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.constants.SurveyOrientation;
import com.quadavan.activity.survey.views.SurveyLayout;
import com.quadavan.activity.tutorials.swipetutorials.BKSwipeTutorialView;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BKActivity extends BKAbsActivity implements DatabaseSchema {
	/**
	 * Shared by all instances. A new instance finishes itself when the list is non-empty, whatever
	 * ids it holds, so one entry blocks every other launch until it is removed.
	 */
	static ArrayList<String> activeActivityIds = new ArrayList<String>();
	/**
	 * activityId and campaignId are read by ActivityCallbacks and buildEventParams. They stay
	 * empty until loadActivity sets them.
	 */
	String activityId = "";
	String campaignId = "";

	/**
	 * Handed to each view, so user actions come back to ActivityCallbacks.
	 */
	SurveyCallback listener;
	private RelativeLayout rootLayout;
	/**
	 * Set in loadActivity from the bundle and reported in the event params. It stays 0 when
	 * loadActivity finishes early.
	 */
	private int activityType;

	public BKActivity() {
		listener = new ActivityCallbacks(this);
	}

	/**
	 * Opens the URL in BKCustomWebActivity, marked as coming from "redirections".
	 */
	private void openWebPage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "redirections");
		bundle.putString("url", url);
		Intent browser = new Intent(this, BKCustomWebActivity.class)
				.putExtras(bundle);
		startActivity(browser);
	}

	/**
	 * A null payload dismisses at once. Otherwise the id is registered, the bundle's type picks
	 * the case, and the matching view is added to rootLayout.
	 */
	private void loadActivity(final Context context) throws IOException, JSONException {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		ActivityData activityData = (ActivityData) bundle.getSerializable("activity");
		String actTag = getIntent().getStringExtra("actTag");
		if (null == activityData) {
			BKUtilLogger.showDebugLog("bk_test", "activity data null");
			listener.onActivityDismissed();
		} else {
			activityId = activityData.getActivityId();
			campaignId = activityData.getCampaignId();
			if (activeActivityIds.size() > 0) {
				BKUtilLogger.showErrorLog("bk_test",
						"Activity finished due to same activity ID:"
								+ activityId);
				// Not registered by this instance, so its destroy must not remove the shown one's id.
				activityId = null;
				this.finish();
			} else {
				activeActivityIds.add(activityData.getActivityId());
				BKUtilLogger.showErrorLog("bk_test",
						"activity list size::" + activeActivityIds.size());
				BKUtilLogger.showErrorLog("bk_test", "activity loaded id:"
						+ activityId);
				View activityView = null;
				activityType = bundle.getInt("ActivityType");
				// The int is used as an ordinal, so a type's value must equal its enum position
				// for the right case to run. A value out of range throws
				// ArrayIndexOutOfBoundsException.
				BKActivityTypes activityTypes = BKActivityTypes.values()[activityType];
				switch (activityTypes) {
				case ACTIVITY_SURVEY:
					SurveyLayout mSurveyLayout = new SurveyLayout(this,
							activityData, SurveyOrientation.O_HORIZONTAL, listener);
					RelativeLayout layout = mSurveyLayout.buildView(this);
					this.rootLayout.addView(layout);
					break;
				case ACTIVITY_RATINGS:
					RatingPanel ratingsLayout = new RatingPanel(
							this, activityData, listener);
					activityView = ratingsLayout.buildView(context);
					this.rootLayout.addView(activityView);
					break;
				case ACTIVITY_OPINION_POLL:
					OpinionPollView opinionPollView = new OpinionPollView(this,
							activityData, listener);
					activityView = opinionPollView.createView(this);
					rootLayout.addView(activityView);
					break;
				case ACTIVITY_IN_APP_MESSAGE:
					InAppMessageViewFactory inAppActivity = new InAppMessageViewFactory(
							this, activityData, listener);
					activityView = inAppActivity.createView(context);
					this.rootLayout.addView(activityView);
					break;
				case ACTIVITY_TUTORIAL:
					BKSwipeTutorialView swipeTutorialView = new BKSwipeTutorialView(
							this, activityData, listener);
					activityView = swipeTutorialView.createContentView();
					this.rootLayout.addView(activityView);
					break;
				case ACTIVITY_BADGES:
					BadgeLayoutBuilder badgeLayoutBuilder = new BadgeLayoutBuilder(
							this, activityData, listener);
					activityView = badgeLayoutBuilder.buildLayout(context);
					this.rootLayout.addView(activityView);
					break;
				case ACTIVITY_WEB_COMPONENT:
					// The console page is a setting, like the SDK's base URL.
					openWebPage(System.getProperty("quadavan.webcomponent.url", "https://stage.dashboard.example/dashboard/console#"));
					// Nothing is drawn here, and back is swallowed: the empty screen must not stay behind the page.
					listener.onActivityDismissed();
					break;
				// Types without a case, such as screen tips, add no view but still register the id
				// and send both events.
				default:
					break;
				}
				// Each event gets its own freshly built parameter map.
				sendActivityRequested(buildEventParams());
				sendActivityTaken(buildEventParams());
			}
		}
	}
	
	/**
	 * Android throws if requestWindowFeature is called after content has been set, so it comes
	 * before setContentView.
	 */
	private void setupRootLayout() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(relativeLayoutParams);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootLayout);
    }

	/**
	 * Builds a new map of campaignId, activityId and activityType on each call, so no two events
	 * share one map.
	 */
	final HashMap<String, Object> buildEventParams() {
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		eventParams.put("campaignId", campaignId);
		eventParams.put("activityId", activityId);
		eventParams.put("activityType", activityType);
		return eventParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A theme only applies when set before super.onCreate, so the bundle is read first.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		int typeValue = bundle.getInt("ActivityType");
		ActivityData activity = (ActivityData) bundle.getSerializable("activity");
        if(activity!=null) {
            // For an in-app message, a transparent theme is used only for layout type 8 shown full
            // screen. A null InAppCampaign would throw here.
            if (typeValue == BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue()) {
                InAppCampaign inAppCampaign = activity.getInAppMessageData();
                InAppMessage inAppMessage = inAppCampaign.getInAppMessage();
				if (inAppMessage!=null) {
					int layoutType = inAppMessage.getLayoutType();
					boolean isFullScreen = inAppMessage.getFullScreen() == 1;
					if (layoutType == 8 && isFullScreen) {
						this.setTheme(R.style.Theme_FulTransparent);
					}
				}
            }
        }

		if(activity!=null)
		{
			if(typeValue == BKActivityTypes.ACTIVITY_SCREEN_TIPS.getValue())
			{
				this.setTheme(R.style.Theme_FulTransparent);
			}
		}
		super.onCreate(savedInstanceState);
        setupRootLayout();
		// AppState's activity callback, if one is set, hears of the creation before the content
		// loads.
		if (AppState.getInstance().activityCallback != null) {
			AppState.getInstance().activityCallback.onActivityCreated();
		}
		
		// IO and JSON failures while loading dismiss the screen, just as a null payload does.
		try {
            loadActivity(this);
        } catch (IOException e) {
            BKUtilLogger.showErrorLog("bk_test", "IOException===");
            listener.onActivityDismissed();
        } catch (JSONException e) {
            BKUtilLogger.showErrorLog("bk_test", "JSONException===");
            listener.onActivityDismissed();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the id this instance registered, so a later launch is no longer blocked. A launch
		// that finished itself registered none; removing an id that is not present leaves the list
		// unchanged.
		activeActivityIds.remove(activityId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the screen closes only through the listener.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
