/*
 * Second step of the database path. It turns stored unit rows into a unit and runs AdManager's
 * show step for cached data.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.apirequests.AdResponseParser;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class AdsFromDbCallback implements DatabaseCallback {
    final AdManager owner;

    AdsFromDbCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> values, byte requestType, int actionId) {
        // Any requestType other than 1 counts as success. An empty result reports -4 but, unlike
        // the other failure paths, leaves the registered view in place.
        if (requestType != 1) {
            if (values != null && values.size() > 0) {
                AdResponseParser adResponseParser = new AdResponseParser();
                BannerAdInfo adsInfo = adResponseParser.parseAdRows(values);
                BKUtilLogger.showInfoLog("bk_test", "Ads Module Get ADS from DB ");
                owner.performAdOperations(true, adsInfo);
            } else {
                BKUtilLogger.showErrorLog("bk", "Ads Module Ads not available for the given tag");
                owner.notifyError(-4);
            }
        }
    }
}
