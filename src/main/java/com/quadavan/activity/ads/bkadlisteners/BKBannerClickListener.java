package com.quadavan.activity.ads.bkadlisteners;

import com.quadavan.activity.ads.pojos.AdPage;

/**
 * Told when the user taps the page of a banner.
 */
public interface BKBannerClickListener {

    /**
     * Receives the tapped page, so the listener can read its data.
     */
    public void onBannerClicked(AdPage adPage);
}
