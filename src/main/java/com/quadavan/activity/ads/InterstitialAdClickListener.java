package com.quadavan.activity.ads;

import com.quadavan.activity.ads.bkadlisteners.BKInterstitialAdListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activitymanager.BKActivityTypes;

import java.util.ArrayList;

/**
 * Forwards an interstitial ad click to the owning activity, which it reports, hands to a click
 * handler and then closes.
 */
class InterstitialAdClickListener implements BKInterstitialAdListener {
    final BKInterstitialAdActivity bkInterstitialAdActivity;

    InterstitialAdClickListener(BKInterstitialAdActivity bkInterstitialAdActivity) {
        this.bkInterstitialAdActivity = bkInterstitialAdActivity;
    }

    @Override
    public void onAdClicked() {
        if (bkInterstitialAdActivity.adsData != null) {
            AdPage currentAd = bkInterstitialAdActivity.currentAd;
            String adName = currentAd.getName();
            ArrayList<String> contentId = currentAd.getTags();
            // The first tag is the module tag, so an ad with an empty tag list throws here.
            String moduleTag = contentId.get(0);
            // The click is reported before finish(), while the activity's index and data are still
            // in place.
            bkInterstitialAdActivity.reportAdEvent(bkInterstitialAdActivity.removedIndex, 3);
            AdClickHandler clickHandler = new AdClickHandler(bkInterstitialAdActivity, currentAd, bkInterstitialAdActivity.adsData.getBannerId(), BKActivityTypes.ACTIVITY_FULLSCREEN_AD.getValue(), moduleTag, 3);
            bkInterstitialAdActivity.finish();
        }
    }
}
