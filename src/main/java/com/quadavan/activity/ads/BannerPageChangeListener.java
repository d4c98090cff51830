package com.quadavan.activity.ads;

import android.support.v4.view.ViewPager;

/**
 * Reports each page the banner pager moves to: the page becomes the one whose display is tracked
 * and whose impression is used up.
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
        pager.updateIndex = position;
        pager.onUpdateAdsEvent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
