package com.quadavan.callback;

/**
 * Told when an ad screen opened by showInterstitialAd is created and destroyed.
 */
public interface BKAdActivityCallback {
	void onActivityCreated();

	/**
	 * Paired with onActivityCreated for the same ad screen.
	 */
	void onActivityDestroyed();
}
