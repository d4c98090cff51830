package com.quadavan.activity.ads;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page the banner pager moves to. Its display is tracked and its impression used when the
 * rotation timer ends the page, not here, while ViewPager is still scrolling to it.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BKBannerPagerView pager;

    BannerPageChangeListener(BKBannerPagerView pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs as soon as a page is chosen, possibly before scrolling settles. The pager reads
        // updateIndex later.
        pager.updateIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
