package com.quadavan.callback;

/**
 * Answer of getInterstitialAd: whether an interstitial ad can be shown, or an error code.
 */
public interface BKIsInterstitialAdAvailable {
	void canShowInterstitialAd(boolean canShow);

	void onErrorOccurred(int errorCode);
}
