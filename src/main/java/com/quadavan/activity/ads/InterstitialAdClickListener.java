/*
 * Handles a tap on the interstitial ad shown by a BKInterstitialAdActivity. When the activity has
 * ads data, it reports event code 3 for the removed index, builds an AdClickHandler and then
 * finishes the activity. The handler gets the current page, the banner id, the fullscreen activity
 * type and the shown impression id. With no ads data a tap does nothing.
 */
package com.quadavan.activity.ads;

import com.quadavan.activity.ads.bkadlisteners.BKInterstitialAdListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activitymanager.BKActivityTypes;

class InterstitialAdClickListener implements BKInterstitialAdListener {
    final BKInterstitialAdActivity bkInterstitialAdActivity;

    InterstitialAdClickListener(BKInterstitialAdActivity bkInterstitialAdActivity) {
        this.bkInterstitialAdActivity = bkInterstitialAdActivity;
    }

    @Override
    public void onAdClicked() {
        if (bkInterstitialAdActivity.adsData != null) {
            // currentAd must be set whenever adsData is, since getName is called on it without a
            // null check.
            AdPage currentAd = bkInterstitialAdActivity.currentAd;
            String adName = currentAd.getName();
            // The module tag is the impression shown, which the delayed deletion may already have
            // dropped from the page's tags.
            String moduleTag = bkInterstitialAdActivity.shownImpressionId;
            bkInterstitialAdActivity.reportAdEvent(bkInterstitialAdActivity.removedIndex, 3);
            AdClickHandler clickHandler = new AdClickHandler(bkInterstitialAdActivity, currentAd, bkInterstitialAdActivity.adsData.getBannerId(), BKActivityTypes.ACTIVITY_FULLSCREEN_AD.getValue(), moduleTag, 3);
            // Finishing comes after the click handler is built, so the handler is given the
            // activity before it closes.
            bkInterstitialAdActivity.finish();
        }
    }
}
