/*
 * Shared setup for the SDK entry class. It stores launch options in preferences, validates the
 * required ids, starts an analytics session, records and ends analytics events, starts the stored
 * app-status check and places banner views. State passes between calls through the AppState
 * singleton (current page, banner cache, logging and demo flags) and through the static
 * lastPageViewData, which links each page view to the next. AppStatusDbCallback reads launchExtras
 * and authStatusListener from this object, so startAuthCheck sets them before it queries the
 * database.
 */
package com.quadavan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quadavan.activity.ads.BKBannerPagerView;
import com.quadavan.activity.ads.views.AdTagHelper;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.callback.BKAuthCallback;
import com.quadavan.callback.BKAuthStatusPresenceListener;
import com.quadavan.callback.BKBannerAdCallback;
import com.quadavan.callback.PreferencesDBCallBack;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.AnalyticsOperations;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.EventParamConverter;
import com.quadavan.utils.PreferenceStore;

import java.util.HashMap;
import java.util.UUID;

abstract class QuadaVanBase implements BKProperties{
    /**
     * Event id of the most recent tracked page view. It is static, so all instances share it, and
     * it stays null until the first page view is tracked.
     */
    private static String lastPageViewData;
    protected ActivityLauncher activityManager;
    protected Context appContext = null;
    Bundle launchExtras;
    BKAuthStatusPresenceListener authStatusListener;
    private AnalyticsOperations dbOperations = null;
    private BKAuthCallback authCallback;
    /**
     * Built once at field initialization with this object as its owner, so every startAuthCheck
     * call shares the same callback.
     */
    private DatabaseCallback dbCallback = new AppStatusDbCallback(this);
    private boolean isInitialised = false;

    public QuadaVanBase(Context applicationContext) {
        // Only the application context is kept, so this long-lived object does not hold an
        // activity.
        appContext = applicationContext.getApplicationContext();

        // If construction throws, the stack trace is printed and dbOperations stays null.
        try {
            dbOperations = new AnalyticsOperations(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id from AnalyticsManager.trackEvent, or an empty string when the type is a
     * session event or the parameters fail to convert. Example: a page view with pageTo "Home"
     * followed by one with pageTo "Cart". The second call ends the first one's event, gets
     * pageFrom "Home", stores its own id, and leaves currentPage as "Cart".
     */
    protected String recordEvent(BKEventType eventType, int eventSubType, HashMap<String, Object> paramsMap, boolean forceTrack) {
        PreferenceStore store = new PreferenceStore(appContext);
        store.get("bkDemoRun", true);
        boolean errorOccurred = false;
        Object[] parsedEventParams = null;
        String eventId = "";
        // Session events are refused here and yield an empty id.
        if (eventType == BKEventType.BK_EVENT_SESSION) {
            BKUtilLogger.showErrorLog("bk", "Cannot create event for this event type");
        } else {
            // Before a new page view is tracked, the previous page-view event is ended through
            // endEvent, so only the latest one stays open.
            if (eventType == BKEventType.BK_EVENT_PAGEVIEW) {
                if (!TextUtils.isEmpty(lastPageViewData)) {
                    endEvent(lastPageViewData);
                }
                // paramsMap must be non-null for page views, because put is called on it before
                // any null check.
                paramsMap.put("pageFrom", AppState.getInstance().currentPage);
            }
            try {
                // Either kind of conversion failure is logged and leads to an empty id without
                // tracking anything.
                parsedEventParams = EventParamConverter.convert(paramsMap, eventType);
            } catch (EventFormatException e) {
                BKUtilLogger.showErrorLog("bk", e.getMessage());
                errorOccurred = true;
            } catch (Exception e) {
                // getMessage can return null, so fixed text is logged in its place.
                BKUtilLogger.showErrorLog("bk", e.getMessage() == null ? "exception msg =====" : e.getMessage());
                errorOccurred = true;
            }
            if (errorOccurred) {
                eventId = "";
            } else {
                eventId = AnalyticsManager.getInstance(appContext).trackEvent(eventType, eventSubType, parsedEventParams, forceTrack);
                if (eventType == BKEventType.BK_EVENT_PAGEVIEW) {
                    // Only a successfully tracked page view replaces the stored id.
                    lastPageViewData=eventId;
                }
                // A non-null pageTo entry moves currentPage for any tracked event type, not only
                // for page views.
                if (paramsMap != null)
                    if (paramsMap.containsKey("pageTo") && paramsMap.get("pageTo") != null)
                        AppState.getInstance().currentPage = paramsMap.get("pageTo").toString();
            }
        }

        return eventId;
    }

    /**
     * Creates a random UUID user id only when none is stored, so an existing non-empty User_Id is
     * kept across launches.
     */
    protected void ensureUserId() {
        PreferenceStore prefs = new PreferenceStore(appContext);
        String uid = prefs.get("User_Id", "");
        if (TextUtils.isEmpty(uid)){
            String userId = UUID.randomUUID().toString();
            PreferenceStore store = new PreferenceStore(appContext);
            store.put("User_Id", userId);
        }
    }

    /**
     * Order of reuse: a view cached under the tag built from adId and position, then a view for
     * the ad unit, then a newly created one. Only the new view is added to bannerViews, and it reports
     * through initAds rather than through callback.getBannerView here.
     */
    protected void showBannerAd(Context context, BKBannerAdCallback callback, String adId, boolean viewposition) {
        BKBannerPagerView bannerPagerView;
        // The cache key is built from adId and the position flag, while tagRegistry and
        // getBannerView are looked up by adId alone.
        String tag=AdTagHelper.buildKey(adId,viewposition);
        BKUtilLogger.showDebugLog("bk_test", "ShowAds For tag: " + adId+"  Modified tag:"+tag);
        if (AppState.getInstance().bannerViews.containsKey(tag)) {
            // On a cache hit, a view registered for the ad unit is preferred and reloaded; the
            // cached view is used only when there is no registered view, and it is not reloaded.
            if (AppState.getInstance().tagRegistry.containsKey(adId) && (bannerPagerView = AdTagHelper.getBannerView(adId)) != null) {
                bannerPagerView.reloadAds();
                BKUtilLogger.showDebugLog("bk_test", "ShowAds From tag adunits map VIEW "+bannerPagerView);
            } else {
                BKUtilLogger.showDebugLog("bk_test", "ShowAds From AdStack ");
                bannerPagerView = AppState.getInstance().bannerViews.get(tag);
            }
            // A view can have only one parent, so it is detached from its old container before the
            // callback can add it somewhere else.
            if (bannerPagerView.getParent() != null) {
                ((ViewGroup) bannerPagerView.getParent()).removeView(bannerPagerView);
            }
            callback.getBannerView(bannerPagerView, adId);
        } else if (AppState.getInstance().tagRegistry.containsKey(adId) && (bannerPagerView = AdTagHelper.getBannerView(adId)) != null) {
            bannerPagerView.reloadAds();
            BKUtilLogger.showDebugLog("bk_test", "ShowAds From tag adunits map VIEW "+bannerPagerView);
            if (bannerPagerView.getParent() != null) {
                ((ViewGroup) bannerPagerView.getParent()).removeView(bannerPagerView);
            }
            callback.getBannerView(bannerPagerView, adId);
        } else {
            bannerPagerView = new BKBannerPagerView(context);
            bannerPagerView.initAds(context, callback, viewposition, adId);
            BKUtilLogger.showDebugLog("bk_test", "ShowAds From == NEW ");
            // The new view is cached under the tag, so the next call with the same adId and
            // position reuses it.
            AppState.getInstance().bannerViews.put(tag, bannerPagerView);
            BKUtilLogger.showDebugLog("bk_test", "AdStack1: " + AppState.getInstance().bannerViews);
        }
    }

    /**
     * Copies each known launch option into preferences only when it is present with the expected
     * type. A wrong-typed value, such as the string "true" for bkDebugLogger, is skipped and any
     * earlier stored value stays. bkDebugLogger also sets the in-memory logging flag right away.
     * params must be non-null, and a user id is ensured at the end in every case.
     */
    protected void applyLaunchOptions(Bundle params){
        PreferenceStore prefs = new PreferenceStore(appContext);

        if (params.containsKey("bkApplicationID") && (params.get("bkApplicationID") instanceof String)) {
            prefs.put("bkApplicationID", params.getString("bkApplicationID"));
        }
        if (params.containsKey("bkApplicationOwnerID") && (params.get("bkApplicationOwnerID") instanceof String)) {
            prefs.put("bkApplicationOwnerID", params.getString("bkApplicationOwnerID"));
        }
        if (params.containsKey("bkApplicationLaunchOptions") && (params.get("bkApplicationLaunchOptions") instanceof String)) {
            prefs.put("bkApplicationLaunchOptions", params.getString("bkApplicationLaunchOptions"));
        }
        if (params.containsKey("bkDebugLogger") && (params.get("bkDebugLogger") instanceof Boolean)) {
            boolean debuggerEnabled = params.getBoolean("bkDebugLogger");
            prefs.put("bkDebugLogger", debuggerEnabled);
            AppState.getInstance().isLogging = debuggerEnabled;
        }
        if (params.containsKey("bkUseCellularData") && (params.get("bkUseCellularData") instanceof Boolean)) {
            prefs.put("bkUseCellularData", params.getBoolean("bkUseCellularData"));
        }
        if (params.containsKey("bkDemoRun") && (params.get("bkDemoRun") instanceof Boolean)) {
            prefs.put("bkDemoRun", params.getBoolean("bkDemoRun"));
        }
        if (params.containsKey("bkFetchLocation") && (params.get("bkFetchLocation") instanceof Boolean)) {
            prefs.put("bkFetchLocation", params.getBoolean("bkFetchLocation"));
        }
        if (params.containsKey("bkAdvertisingID") && (params.get("bkAdvertisingID") instanceof Boolean)) {
            prefs.put("bkAdvertisingID", params.getBoolean("bkAdvertisingID"));
        }
        if (params.containsKey("bkExceptionHandler") && (params.get("bkExceptionHandler") instanceof Boolean)) {
            prefs.put("bkExceptionHandler", params.getBoolean("bkExceptionHandler"));
        }

        ensureUserId();
    }

    /**
     * Stores the bundle and callback and builds the status listener before running the query with
     * request code 3. AppStatusDbCallback answers that query and reads these fields.
     */
    protected void startAuthCheck(Bundle params, BKAuthCallback callback, PreferencesDBCallBack preferencesDBCallBack){
        launchExtras=params;
        authCallback = callback;
        authStatusListener=new AuthStatusCheckListener(this, preferencesDBCallBack);
        dbOperations.getPreferences(3, dbCallback);
    }

    protected void endEvent(String eventId){
        AnalyticsManager.getInstance(appContext).endEvent(eventId);
    }

    /**
     * After this reset, the next page view gets pageFrom "Launch".
     */
    protected void resetLaunchState() {
        AppState.getInstance().currentPage = "Launch";
        AppState.getInstance().launchParams.clear();
    }

    /**
     * Returns true only when both ids are present and non-empty; for example, bkApplicationID ""
     * gives false. demoRun is set from the bundle before any check, and getBoolean gives false if
     * the key is absent. A null bundle returns false and leaves demoRun unchanged.
     */
    protected boolean hasRequiredParams(Bundle options){
        boolean requiredParamsExist = false;
        if (options != null) {
            AppState.getInstance().demoRun = options.getBoolean("bkDemoRun");
            requiredParamsExist = options.containsKey("bkApplicationID") && options.containsKey("bkApplicationOwnerID");
            if (!requiredParamsExist) {
                return false;
            }
            if (options.containsKey("bkApplicationID") && TextUtils.isEmpty(options.getString("bkApplicationID"))) {
                return false;
            }
            if (options.containsKey("bkApplicationOwnerID") && TextUtils.isEmpty(options.getString("bkApplicationOwnerID"))) {
                return false;
            }
            requiredParamsExist = true;
        }
        return requiredParamsExist;
    }

    protected void initAnalyticsEngine(Bundle params) {
        // Session start is delegated entirely to AnalyticsManager with the raw bundle.
        AnalyticsManager.getInstance(appContext).startSessionFromBundle(params);
        BKUtilLogger.showInfoLog("bk_test", " in initialiseAnalyticsEngine");
    }
}
