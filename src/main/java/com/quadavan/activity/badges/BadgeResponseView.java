/*
 * In-app message frame for badge activities that turns a tap on an element into a responded event,
 * a stored-data update and the element's action. onElementClicked passes each tap to a
 * ResponseHandler, which sends the event through sendResponseEvent unless the action type is 7. It
 * then picks the ActivityDataStore call by the element's repeat mode and finally hands the action
 * to an InAppActionHandler. The badge campaign and callback it uses are set by the three-argument
 * constructor.
 */
package com.quadavan.activity.badges;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.activity.inappmessage.InAppActionHandler;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppElement;
import com.quadavan.activity.inappmessage.views.InAppMessageFrame;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BadgeResponseView extends InAppMessageFrame {

    private SurveyCallback surveyCallback = null;
    private ResponseHandler responseHandler;
    private BadgeCampaign badgeInfo = null;

    /**
     * Leaves responseHandler, badgeInfo and surveyCallback null, so taps are handled only on
     * frames built with the three-argument constructor.
     */
    public BadgeResponseView(Context context) {
        super(context);
    }

    public BadgeResponseView(@NonNull Context context, ActivityData activityData, SurveyCallback surveyCallback) {
        super(context, activityData, surveyCallback);
        responseHandler = new ResponseHandler(this);
        this.surveyCallback = surveyCallback;
        // Passed to sendResponseEvent where an InAppCampaign is expected, so the badge campaign is
        // used through that type.
        badgeInfo = activityData.getBadgesData();
    }

    /**
     * Builds the event attributes from the campaign's activity info and the clicked element,
     * tagged with the badges activity type.
     */
    private void sendResponseEvent(InAppElement clickedElement, InAppCampaign inAppInfo) {
        HashMap attrs = new HashMap<>();
        attrs.put("campaignId", inAppInfo.getActivityInfo().getCampaignId());
        attrs.put("activityId", inAppInfo.getActivityInfo().getActivityId());
        attrs.put("elementId", clickedElement.getElementId());
        attrs.put("reT", clickedElement.getActionType());
        attrs.put("activityType", BKActivityTypes.ACTIVITY_BADGES.getValue());
        QuadaVan bkInstance = QuadaVan.getBKInstance();
        // With no QuadaVan instance the event is neither sent nor logged, and the tap goes on to
        // the data update and action.
        if (bkInstance != null) {
            bkInstance.createEvent(BKProperties.BKEventType.BK_EVENT_ACTIVITY, BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(), attrs, false);
            BKUtilLogger.showErrorLog("bk_test", "Badge responded event:" + attrs.toString());
        }
    }

    @Override
    protected void onElementClicked(InAppElement clickedElement, Button clickedButton) {
        // The context is read at tap time and passed with the badge data and callback set by the
        // constructor.
        responseHandler.handleResponse(clickedElement, getContext(), badgeInfo, surveyCallback);

    }


    /**
     * Inner class, so handleResponse can call the view's private sendResponseEvent directly.
     */
    private class ResponseHandler {
        private WeakReference<BadgeResponseView> viewRef;

        public ResponseHandler(BadgeResponseView badgeResponseView) {
            viewRef = new WeakReference<>(badgeResponseView);
        }

        public void handleResponse(InAppElement element, Context context, BadgeCampaign badgeInfo, SurveyCallback surveyCallback) {
            // response type 7 is a share action and sends no responded event
            if (element.getActionType() != 7) {
                sendResponseEvent(element, badgeInfo);
            } else {
                BKUtilLogger.showErrorLog("bk_test","Badge action type share");
            }
            // Repeat mode 1 and unknown modes fetch repeat counts with false, 2 with true, and 3
            // reads the activity data instead.
            switch (element.getRepeatMode()) {
                case 1:
                    new ActivityDataStore(context).fetchRepeatCounts(badgeInfo.getActivityInfo().getActivityId(), badgeInfo.getActivityInfo().getCampaignId(), false);
                    break;
                case 2:
                    new ActivityDataStore(context).fetchRepeatCounts(badgeInfo.getActivityInfo().getActivityId(), badgeInfo.getActivityInfo().getCampaignId(), true);
                    break;
                case 3:
                    new ActivityDataStore(context).readActivityData(badgeInfo.getActivityInfo().getActivityId(), badgeInfo.getActivityInfo().getCampaignId());
                    break;
                default:
                    new ActivityDataStore(context).fetchRepeatCounts(badgeInfo.getActivityInfo().getActivityId(), badgeInfo.getActivityInfo().getCampaignId(), false);
                    break;
            }
            // Runs last for every action type, share included, with the image path shared across
            // InAppMessageFrame.
            new InAppActionHandler(context, element, surveyCallback, badgeInfo).performAction(element.getActionType(), InAppMessageFrame.imagePath, BKActivityTypes.ACTIVITY_BADGES.getValue());
        }
    }
}
