/*
 * Carries AdManager's banner callbacks into a BKBannerPagerView. It stores the latest unit in the
 * pager, turns downloaded media into page views, and hands ready pagers to the pager's ad
 * callback. Banner refreshes and the reuse of existing pagers are posted to the UI thread of the
 * pager's context, which must be an Activity.
 */
package com.quadavan.activity.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.quadavan.activity.ads.bkadlisteners.BKUpdateBannerListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activity.ads.views.BKBannerAdImageView;
import com.quadavan.utils.BitmapFileUtils;
import com.quadavan.utils.BitmapScaler;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DisplayUtils;

import java.util.ArrayList;

class BannerUpdateListener implements BKUpdateBannerListener {
    final BKBannerPagerView pager;

    BannerUpdateListener(BKBannerPagerView pager) {
        this.pager = pager;
    }

    @Override
    public void getBannerView(BannerAdInfo ads, String routingTag) {
        pager.adsData = ads;
        pager.adCallback.getBannerView(pager, routingTag);
    }

    @Override
    public void getBannerViewForExistingTag(BannerAdInfo ads, final String routingTag) {
        pager.adsData = ads;
        // The cast fails unless the pager was created with an Activity context.
        Activity activity = (Activity) pager.getContext();
        activity.runOnUiThread(new ExistingTagBannerTask(this, routingTag));
    }

    @Override
    public void onBannerErrorOccurred(int code) {
        pager.adCallback.onErrorOccurred(code);
    }

    /**
     * Loads the saved media file and scales it down to fit the screen when it is larger. The
     * result replaces the view of the first page with that media id. msg is unused.
     */
    @Override
    public void prepareBannerStrip(String msg, String mediaId) {
        String adImageName = mediaId + ".png";
        Bitmap imageBitmap = BitmapFileUtils.loadBitmap(pager.getContext(), adImageName);
        if (imageBitmap != null) {
            // Only an image larger than the screen is scaled, using FIT mode to the screen's width
            // and height. A smaller image is kept as loaded.
            if (DisplayUtils.isLargerThanScreen(pager.getContext(), imageBitmap.getWidth(), imageBitmap.getHeight())) {
                BKUtilLogger.showInfoLog("bk_test", "SCALE BITMAP::::::: ");
                Point screenSize = DisplayUtils.getScreenSize(pager.getContext());
                imageBitmap = BitmapScaler.scaleBitmap(imageBitmap, screenSize.x, screenSize.y,
                        BitmapScaler.ScaleMode.FIT);
            }
            ArrayList<AdPage> pagesList = pager.adsData.getConfig().getPages();
            for (int i = 0; i < pagesList.size(); i++) {
                AdPage page = pagesList.get(i);
                // This match is case-sensitive, while updateAdStatus ignores case, so a media id
                // differing only in case updates the status but gets no image.
                if (page.getMediaId().equals(mediaId)) {
                    page.setView(new BKBannerAdImageView(pager.getContext(), imageBitmap, page, pager.clickListener));
                    // While rotation is not running, the newest ready page becomes current, so the
                    // first ad shown has its media loaded.
                    if (!pager.rotating)
                        pager.currentIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void updateAdUnit(BannerAdInfo banner) {
        // Replaces the pager's unit with the one that holds the newly written statuses.
        pager.adsData = banner;
    }

    @Override
    public void updateBanner() {
        Activity activity = (Activity) pager.getContext();
        activity.runOnUiThread(new BannerRefreshTask(this));
    }
}
