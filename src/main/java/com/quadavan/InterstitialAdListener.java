/*
 * Receives interstitial-ad availability and error callbacks for a QuadaVan instance; both handlers
 * take no action on what they receive.
 */
package com.quadavan;

import com.quadavan.callback.BKIsInterstitialAdAvailable;

class InterstitialAdListener implements BKIsInterstitialAdAvailable {

    private final QuadaVan owner;

    public InterstitialAdListener(QuadaVan quadaVan){
        owner = quadaVan;
    }

    @Override
    public void canShowInterstitialAd(boolean available) {
    }

    @Override
    public void onErrorOccurred(int errorCode) {
    }
}
