/*
 * Forwards a click on a banner page to the pager's handleAdClick. It holds no state besides the
 * pager.
 */
package com.quadavan.activity.ads;

import com.quadavan.activity.ads.bkadlisteners.BKBannerClickListener;
import com.quadavan.activity.ads.pojos.AdPage;

class BannerClickAdapter implements BKBannerClickListener {
    final BKBannerPagerView pager;

    BannerClickAdapter(BKBannerPagerView pager) {
        this.pager = pager;
    }

    @Override
    public void onBannerClicked(AdPage adPage) {
        pager.handleAdClick(adPage);
    }
}
