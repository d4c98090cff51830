/*
 * First step of the database path: it reads the placement's tag rows and, when any exist, starts
 * the second query for the unit rows of the first row's AdUnitId.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.activity.ads.views.AdTagHelper;

import java.util.ArrayList;

/**
 * The first row's AdUnitId selects the unit rows to load.
 */
class AdLoadDbCallback implements DatabaseCallback {
    final int activityTypeValue;
    final AdManager owner;

    AdLoadDbCallback(AdManager owner, int activityTypeValue) {
        this.owner = owner;
        this.activityTypeValue = activityTypeValue;
    }

    @Override
    public void onResult(ArrayList<ContentValues> values, byte requestType, int actionId) {
        // Only requestType 0 is handled. Any other value gets no reply, so the manager hears
        // nothing further.
        if (requestType == 0) {
            if (values != null && values.size() > 0) {
                String adUnitId = values.get(0).get("AdUnitId").toString();
                owner.loadAdsFromDbByType(activityTypeValue, adUnitId);
            } else {
                BKUtilLogger.showErrorLog("bk", "No ads available");
                // With no rows the placement reports -4 and its registered view is removed, so no
                // empty banner stays attached.
                owner.notifyError(-4);
                AdTagHelper.removeAdView(owner.activityType, owner.tag);
            }
        }
    }
}
