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
     * Registers the view under the key once; a later call with the same key keeps the first entry
     * but still adds the key to new tags.
     */
    public static void registerAdView(String key, String adUnitId, ArrayList<String> contentId) {
        // The view is looked up by adUnitId, while removeAdView removes by the built key.
        BKBannerPagerView bkBannerPagerView = AppState.getInstance().bannerViews.get(adUnitId);
        HashMap<String, Object> adRegistry = new HashMap<>();
        adRegistry.put("tag", contentId);
        adRegistry.put("view", bkBannerPagerView);
        if (!AppState.getInstance().adRegistry.containsKey(key)) {
            AppState.getInstance().adRegistry.put(key, adRegistry);
        }
        HashMap<String, ArrayList<String>> tagMap = AppState.getInstance().tagRegistry;
        for (int i = 0; i < contentId.size(); i++) {
            if (tagMap.containsKey(contentId.get(i))) {
                ArrayList<String> adSpaceId = tagMap.get(contentId.get(i));
                // Each key appears at most once per tag, so a repeated registration does not skew
                // the random choice.
                if (!adSpaceId.contains(key))
                    adSpaceId.add(key);
            } else {
                ArrayList<String> adSpaceId = new ArrayList<>();
                adSpaceId.add(key);
                tagMap.put(contentId.get(i), adSpaceId);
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
     * Picks at random one of the ad keys registered under the tag and returns its view, or null
     * when the tag or key is unknown.
     */
    public static BKBannerPagerView getBannerView(String adTag) {
        BKBannerPagerView returnview = null;
        if (randomIndexGenerator == null) randomIndexGenerator = new RandomIndexGenerator();
        HashMap<String, ArrayList<String>> contentrespos = AppState.getInstance().tagRegistry;
        if (contentrespos.containsKey(adTag)) {
            ArrayList<String> adSpaceId = contentrespos.get(adTag);
            // The list for a known tag always has at least one key, as registerAdView creates it
            // with one.
            String key = adSpaceId.get(RandomIndexGenerator.nextIndex(adSpaceId.size()));
            HashMap<String, HashMap<String, Object>> MapList = AppState.getInstance().adRegistry;
            BKUtilLogger.showInfoLog("bk_test", " Map: " + MapList);
            if (MapList.containsKey(key)) {
                HashMap<String, Object> adObject = MapList.get(key);
                returnview = (BKBannerPagerView) adObject.get("view");
            }
            BKUtilLogger.showInfoLog("bk_test", "AdunitID:" + key + "  Index:" + returnview);
        }
        return returnview;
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
