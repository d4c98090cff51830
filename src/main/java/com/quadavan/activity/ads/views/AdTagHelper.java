package com.quadavan.activity.ads.views;

import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.activity.ads.BKBannerPagerView;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.RandomIndexGenerator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the shared registries that link ad keys to banner views and content tags to ad keys.
 */
public class AdTagHelper {
    public static RandomIndexGenerator randomIndexGenerator;

    /* Keys are prefixed with F_ for fullscreen, B_ for banner and C_ for custom ads. */
    public static String getAdKey(BKActivityTypes activityType, String adUnitId) {
        String keyName = "";
        // Every type that is neither banner nor custom counts as fullscreen, including null.
        if (isFullscreenType(activityType)) keyName = buildFullscreenKey(adUnitId);
        else if (isBannerType(activityType)) keyName = buildKey(adUnitId, true);
        else keyName = buildKey(adUnitId, false);
        return keyName;
    }

    public static String buildFullscreenKey(String adUnitId) {
        // An empty or null id becomes "Empty", so all such units share one key, e.g. "F_Empty".
        if (TextUtils.isEmpty(adUnitId)) adUnitId = "Empty";
        adUnitId = "F_" + adUnitId;
        return adUnitId;
    }

    public static boolean isBannerType(BKActivityTypes activityType) {
        if (activityType == BKActivityTypes.ACTIVITY_BANNER_AD) return true;
        return false;
    }

    public static String buildKey(String adUnitId, boolean isBanner) {
        if (TextUtils.isEmpty(adUnitId)) adUnitId = "Empty";
        // The id is trimmed here but not in the fullscreen key, so " x" gives "B_x" but "F_ x".
        if (isBanner) adUnitId = "B_" + adUnitId.trim();
        else adUnitId = "C_" + adUnitId.trim();
        return adUnitId;
    }

    /**
     * Registers the view under the banner id once; a later call with the same id keeps the first
     * entry but still adds the id to new tags.
     */
    public static void registerAdView(String bannerId, String adKey, ArrayList<String> tags) {
        // The view is looked up by the built key, the key removeAdView removes it by.
        BKBannerPagerView bkBannerPagerView = AppState.getInstance().bannerViews.get(adKey);
        HashMap<String, Object> adRegistry = new HashMap<>();
        adRegistry.put("tag", tags);
        adRegistry.put("view", bkBannerPagerView);
        if (!AppState.getInstance().adRegistry.containsKey(bannerId)) {
            AppState.getInstance().adRegistry.put(bannerId, adRegistry);
        }
        HashMap<String, ArrayList<String>> tagMap = AppState.getInstance().tagRegistry;
        for (int i = 0; i < tags.size(); i++) {
            if (tagMap.containsKey(tags.get(i))) {
                ArrayList<String> bannerIds = tagMap.get(tags.get(i));
                // Each banner id appears at most once per tag, so a repeated registration does not
                // skew the random choice.
                if (!bannerIds.contains(bannerId))
                    bannerIds.add(bannerId);
            } else {
                ArrayList<String> bannerIds = new ArrayList<>();
                bannerIds.add(bannerId);
                tagMap.put(tags.get(i), bannerIds);
            }
        }
        BKUtilLogger.showInfoLog("bk_test", "MapList: " + AppState.getInstance().adRegistry);
        BKUtilLogger.showDebugLog("bk_test", "==");
        BKUtilLogger.showErrorLog("bk_test", "Tags MAp: " + AppState.getInstance().tagRegistry);
    }


    public static boolean isFullscreenType(BKActivityTypes activityType) {
        return activityType != BKActivityTypes.ACTIVITY_BANNER_AD && activityType != BKActivityTypes.ACTIVITY_CUSTOM_AD;
    }

    /**
     * Picks at random one of the banner ids registered under the tag and returns its view, or null
     * when the tag or id is unknown.
     */
    public static BKBannerPagerView getBannerView(String adTag) {
        BKBannerPagerView bannerView = null;
        if (randomIndexGenerator == null) randomIndexGenerator = new RandomIndexGenerator();
        HashMap<String, ArrayList<String>> tagMap = AppState.getInstance().tagRegistry;
        if (tagMap.containsKey(adTag)) {
            ArrayList<String> bannerIds = tagMap.get(adTag);
            // The list for a known tag always has at least one banner id, as registerAdView creates
            // it with one.
            String bannerId = bannerIds.get(RandomIndexGenerator.nextIndex(bannerIds.size()));
            HashMap<String, HashMap<String, Object>> adRegistry = AppState.getInstance().adRegistry;
            BKUtilLogger.showInfoLog("bk_test", " Map: " + adRegistry);
            if (adRegistry.containsKey(bannerId)) {
                HashMap<String, Object> adObject = adRegistry.get(bannerId);
                bannerView = (BKBannerPagerView) adObject.get("view");
            }
            BKUtilLogger.showInfoLog("bk_test", "AdunitID:" + bannerId + "  Index:" + bannerView);
        }
        return bannerView;
    }

    /**
     * Removes the view stored under the built key; missing keys are ignored.
     */
    public static void removeAdView(BKActivityTypes bkActivityType, String adUnitId) {
        String adKey = getAdKey(bkActivityType, adUnitId);
        if (AppState.getInstance().bannerViews.containsKey(adKey)) {
            AppState.getInstance().bannerViews.remove(adKey);
        }
    }
}
