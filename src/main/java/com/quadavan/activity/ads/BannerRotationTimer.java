package com.quadavan.activity.ads;

import android.os.CountDownTimer;

import com.quadavan.utils.BKUtilLogger;

/**
 * While counting down, the pager is marked stopped. At the end the page shown uses one impression
 * and rotation continues. Nothing happens while a reload is pending.
 */
class BannerRotationTimer extends CountDownTimer {
    final BKBannerPagerView pager;

    BannerRotationTimer(BKBannerPagerView pager, long durationMillis, long intervalMillis) {
        super(durationMillis, intervalMillis);
        this.pager = pager;
    }

    @Override
    public void onFinish() {
        pager.stopped = false;
        if (!pager.pendingReload) {
            pager.updateIndex = pager.currentIndex;
            // The page just shown uses one impression and reports it; a single-ad unit used its
            // impression when rotation started the page. Removing a used-up page restarts the
            // rotation by itself.
            pager.itemRemoved = false;
            if (!pager.singleAd) {
                BKUtilLogger.showInfoLog("bk_test", "delete impression===== index==" + pager.updateIndex);
                pager.onUpdateAdsEvent();
            }
            if (!pager.itemRemoved) {
                pager.startAdRotation();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        pager.stopped = true;
    }
}
