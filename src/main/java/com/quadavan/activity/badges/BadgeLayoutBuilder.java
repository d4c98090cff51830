/*
 * Builds the full-screen container for a badge activity. When the activity data carries in-app
 * message data, it adds a BadgeResponseView and updates the badge's status by its id. Otherwise it
 * returns an empty layout.
 */
package com.quadavan.activity.badges;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.baseclass.BKActivityLayout;
import com.quadavan.database.operations.InboxOperations;

public class BadgeLayoutBuilder {
    private InboxOperations activityStore = null;
    private ActivityData activityData = null;
    private SurveyCallback surveyCallback = null;

    public BadgeLayoutBuilder(Context context, ActivityData activityData, SurveyCallback surveyCallback) {
        this.activityData = activityData;
        this.surveyCallback = surveyCallback;
        activityStore = new InboxOperations(context);
        new BKActivityLayout(context, BKActivityTypes.ACTIVITY_IN_APP_MESSAGE, surveyCallback);


    }

    public View buildLayout(Context context) {
        RelativeLayout layoutView = new RelativeLayout(context);
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The check is on in-app message data, but the id below comes from badge data, so both
        // must be present together.
        if (activityData.getInAppMessageData() != null) {
            layoutView.addView(new BadgeResponseView(context, activityData, surveyCallback));
            // Runs on every buildLayout call that has message data, so building the layout twice
            // updates the status twice.
            new ActivityDataStore(context).updateBadgeStatus(activityData.getBadgesData().getBadgeId());
        }
        return layoutView;
    }
}
