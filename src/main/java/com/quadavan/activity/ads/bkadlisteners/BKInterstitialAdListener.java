package com.quadavan.activity.ads.bkadlisteners;

/**
 * Told when the user taps the ad image of an interstitial.
 */
public interface BKInterstitialAdListener {

    /**
     * Takes no arguments; the listener must know which ad it was set on.
     */
    public void onAdClicked();
}
