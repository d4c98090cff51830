/*
 * Screen that shows one screen tip as a dialog over a transparent theme. onCreate sets the theme
 * before the superclass call, builds an untitled root layout and tells AppState's activity
 * callback. loadActivity then reads ActivityData and, unless another tip is active, registers its
 * id and asks ScreenTipsView for the tip matching the intent's actTag. It keeps its own static
 * list of active ids, separate from BKActivity's, and a ScreenTipSurveyListener receives the
 * user's actions.
 */
package com.quadavan.activitymanager;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.AppState;
import com.quadavan.BKAbsActivity;
import com.quadavan.R;
import com.quadavan.activity.screenTips.ScreenTipsView;
import com.quadavan.activity.screenTips.views.ScreenTipDialog;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

public class BkScreenTipActivity extends BKAbsActivity {
    /**
     * Any entry makes a new instance finish itself, whatever id it holds. onDestroy removes this
     * instance's id.
     */
    static ArrayList<String> activeActivityIds = new ArrayList<String>();
    String activityId = "";
    SurveyCallback listener;
    private RelativeLayout rootLayout;
    private String campaignId = "";
    private ScreenTipsView screenTipsView;
    private ScreenTipDialog tipView;

    public BkScreenTipActivity() {

        listener = new ScreenTipSurveyListener(this);
    }

    /**
     * A null payload dismisses at once. A blocked launch finishes without showing anything.
     */
    private void loadActivity(final Context context) {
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
                BKUtilLogger.showErrorLog("bk_test", "Activity finished due to same activity ID:" + activityId);
                // Not registered by this instance, so its destroy must not remove the shown tip's id.
                activityId = null;
                this.finish();
            } else {
                activeActivityIds.add(activityData.getActivityId());
                BKUtilLogger.showErrorLog("bk_test", "activity list size::" + activeActivityIds.size());

                showScreenTip(context, activityData, actTag);
            }
        }
    }

    /**
     * A null dialog means no tip applies to the tag, so the screen is dismissed instead of staying
     * empty and transparent.
     */
    private void showScreenTip(Context context, ActivityData activityData, String actTag) {

        screenTipsView = new ScreenTipsView(context, activityData, listener);
        tipView = screenTipsView.getScreenTip(actTag);
        if (null == tipView) {
            listener.onActivityDismissed();
        } else {
            tipView.show();
        }
    }


    /**
     * Creates the root layout and sets it as the content view without a title bar.
     */
    protected void setupRootLayout() {
        this.rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(relativeLayoutParams);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        int typeValue = bundle.getInt("ActivityType");
        ActivityData activity = (ActivityData) bundle.getSerializable("activity");
        if (activity != null) {
            // Only the screen-tips type gets the transparent theme, and it must be set before
            // super.onCreate to apply.
            if (typeValue == BKActivityTypes.ACTIVITY_SCREEN_TIPS.getValue()) {
                this.setTheme(R.style.Theme_FulTransparent);
            }
        }
        super.onCreate(savedInstanceState);
        setupRootLayout();
        if (AppState.getInstance().activityCallback != null) {
            AppState.getInstance().activityCallback.onActivityCreated();
        }

        // Unlike BKActivity's version, this loadActivity throws no checked exceptions, so it is
        // called directly.
        loadActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An instance that finished early set activityId to null, so for it this removes nothing
        // and the shown tip's id stays registered.
        activeActivityIds.remove(activityId);
    }
}
