/*
 * Wraps InboxOperations so activity rows can be loaded, counted and updated, pairing each request
 * with a fixed request id and a callback object that keeps a reference back to this store. Load
 * results reach listener through ActivityLoadCallback or TypedActivityLoadCallback.
 * fetchRepeatCounts feeds RepeatCountCallback, which calls back into updateActivityStatus to write
 * the new counts. The read and badge updates only log their results.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.InboxOperations;

public class ActivityDataStore implements DatabaseSchema {

    /**
     * Set only by the two-argument constructor; the load callbacks call it directly, so
     * loadActivity and loadActivities need a store built with a listener.
     */
    ActivityReceiveListener listener;
    private InboxOperations dbOperations;

    public ActivityDataStore(Context context) {

        dbOperations = new InboxOperations(context);

    }

    public ActivityDataStore(Context context, ActivityReceiveListener listener) {

        this.listener = listener;
        dbOperations = new InboxOperations(context);

    }

    public void loadActivity(String actId) {

        dbOperations.queryActivityById(actId, 55, new ActivityLoadCallback(this));

    }

    public void loadActivities(String actType, String campId) {
        dbOperations.queryActivitiesByTag(actType, campId, 22, new TypedActivityLoadCallback(this, actType));
    }

    public void fetchRepeatCounts(String activityId, String campaignId, boolean considerSkip) {

        dbOperations.queryActivity(activityId, campaignId, 1111112, new RepeatCountCallback(this, activityId, considerSkip, campaignId));
    }

    final void updateActivityStatus(int skipCount, int repeatCount, String status,
                                    String actId, String campId) {

        ContentValues activityData = new ContentValues();
        activityData.put("ActStatus", status);
        activityData.put("SkipCount", skipCount);
        activityData.put("RepeatCount", repeatCount);

        dbOperations.updateActivityValues(activityData, actId, campId, 1111122, new ActivityDataLogger(this, actId));

    }

    public void readActivityData(String actId, String campaignId) {

        dbOperations.updateActivityStatus(actId, campaignId, 33, new ActivityReadLogger(this, actId));

    }

    public void updateBadgeStatus(String activityId){
        dbOperations.updateBadgeStatus(activityId, 44, new BadgeStatusLogger(this,activityId));
    }
}
