/*
 * Wraps an in-app message frame in a full-size RelativeLayout for display. The constructor keeps
 * the activity data and survey callback and creates InboxOperations and BKActivityLayout
 * instances, which are not kept. createView adds a new InAppMessageFrame only when the data holds
 * in-app message data, so each call starts a new image load.
 */
package com.quadavan.activity.inappmessage.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.baseclass.BKActivityLayout;
import com.quadavan.database.operations.InboxOperations;

/**
 * Creates the in-app message view and adds it to a parent layout.
 *
 *
 */

public class InAppMessageViewFactory {

    private final int frameWidth = 111;
    private final int frameHeight = 179;
    private ActivityData activityData = null;
    private SurveyCallback surveyCallback = null;

    public InAppMessageViewFactory(Context context, ActivityData data, SurveyCallback surveyCallback) {
        this.activityData = data;
        this.surveyCallback = surveyCallback;
        // These instances are not stored; only the effects of their constructors remain.
        new InboxOperations(context);
        new BKActivityLayout(context, BKActivityTypes.ACTIVITY_IN_APP_MESSAGE, surveyCallback);
    }

    public View createView(Context context) {
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(frameParams);
        // Without in-app message data the empty layout is returned.
        if (activityData.getInAppMessageData() != null) {
            //This will represent the view which wraps all other views.
            InAppMessageFrame inAppMessageFrame = new InAppMessageFrame(context, activityData, surveyCallback);
            layout.addView(inAppMessageFrame);
        }
        return layout;
    }

}
