/*
 * Reuses the pager already registered for a tag. It reloads that pager's ads and detaches it from
 * its current parent, because Android will not add a view that already has a parent, then hands it
 * to this listener's ad callback.
 */
package com.quadavan.activity.ads;

import android.view.ViewGroup;

import com.quadavan.activity.ads.views.AdTagHelper;

class ExistingTagBannerTask implements Runnable {
    final BannerUpdateListener listener;
    final String tag;

    ExistingTagBannerTask(BannerUpdateListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void run() {
        BKBannerPagerView pagerView = AdTagHelper.getBannerView(tag);
        // If no pager is registered for the tag, nothing is shown or reported.
        if (pagerView != null) {
            pagerView.reloadAds();
            if (pagerView.getParent() != null) {
                ViewGroup container = (ViewGroup) pagerView.getParent();
                container.removeView(pagerView);
            }
            listener.pager.adCallback.getBannerView(pagerView, tag);
        }
    }
}
