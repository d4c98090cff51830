/*
 * Callback interface for banner work: implementers prepare a strip for a key and ad type, refresh
 * banners and ad units, take banner info to build views for new or existing tags, and receive
 * error codes.
 */
package com.quadavan.activity.ads.bkadlisteners;

import com.quadavan.activity.ads.pojos.BannerAdInfo;

public interface BKUpdateBannerListener {

    public void prepareBannerStrip(String key, String adType);

    public void updateBanner();

    public void updateAdUnit(BannerAdInfo socialBanner);

    public void getBannerView(BannerAdInfo bannerAdInfo, String adKey);

    public void getBannerViewForExistingTag(BannerAdInfo bannerAdInfo, String adKey);

    public void onBannerErrorOccurred(int errorCode);
}
