package com.quadavan.activity.ads;

import android.os.CountDownTimer;

import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.utils.BKUtilLogger;

/**
 * While counting down, the pager is marked stopped. At the end the current page is either removed,
 * when itemRemoved is set, or rotation continues. Nothing happens while a reload is pending.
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
            if (pager.itemRemoved) {
                // Throws when currentIndex is outside the page list.
                AdPage adPage = pager.adsData.getConfig().getPages().get(pager.updateIndex);
                BKUtilLogger.showInfoLog("bk_test", "delete impression===== index==single ad" + pager.updateIndex);
                pager.removeImpression(adPage);
            } else {
                pager.startAdRotation();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        pager.stopped = true;
    }
}
