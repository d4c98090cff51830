/*
 * Reacts to the database write of a page status. It either passes the changed unit on to the
 * banner listener or re-checks interstitial readiness.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class AdStatusDbCallback implements DatabaseCallback {
    final AdManager owner;

    AdStatusDbCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> values, byte requestType, int actionId) {
        // Only action 12, the status write from updateAdStatus, is handled. Any other id falls
        // through without effect.
        switch (actionId) {
            case 12:
                if (requestType == 0) {

                    // updateAdStatus sets adItems before it writes, so null here means this
                    // manager recorded no status.
                    if (owner.adItems != null) {
                        if (!owner.isFullscreenAd()) {
                            owner.updateBannerListener.updateAdUnit(owner.adUnit);
                        } else {
                            owner.registerInterstitialAd();
                        }
                        BKUtilLogger.showErrorLog("bk_test", "download status inserted");
                    } else {
                        BKUtilLogger.showErrorLog("bk_test", "download status not inserted ads null");
                    }
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "download status not inserted resp fail");
                }
                break;
        }
    }
}
