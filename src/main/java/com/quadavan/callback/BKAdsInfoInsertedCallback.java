package com.quadavan.callback;

/**
 * Told when the ad infos of a fetched ad unit are stored.
 */
public interface BKAdsInfoInsertedCallback {
	void onAdsInfoInserted();
}
