/*
 * Continues the server path once the fetched unit is stored, using the same show step as the
 * database path. Full-screen units check for showable pages; the others get placeholder views and
 * the banner.
 */
package com.quadavan.activity.ads;

import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.callback.BKAdsInfoInsertedCallback;
import com.quadavan.utils.BKUtilLogger;

class AdsInsertedCallback implements BKAdsInfoInsertedCallback {
    final AdManager owner;
    final BannerAdInfo ads;

    AdsInsertedCallback(AdManager owner, BannerAdInfo ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public void onAdsInfoInserted() {
        BKUtilLogger.showErrorLog("bk_test", "Ads Module db inserted completed performAdOperations");
        if (owner.isFullscreenAd()) {
            owner.showAdsIfImpressions();
        } else {
            owner.createAdViews(ads);
            owner.showBanner();
        }
    }
}
