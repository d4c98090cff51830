/*
 * Loads one ad unit for a banner, custom or full-screen placement and gets its media ready to
 * show. With a usable network the unit is fetched from the server, parsed and stored in the
 * database, and is then handled as if it had been read back. Otherwise it is read from the
 * database through two chained queries. Either path ends in showBanner or showAdsIfImpressions,
 * which walk every page's media id: cached files count at once and missing ones are downloaded
 * asynchronously. Each result sets the page status (1 available, 2 missing) in adUnit and in the
 * database, then handleMediaResult updates the banner listener or the interstitial callback.
 */
package com.quadavan.activity.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.R;
import com.quadavan.activity.ads.bkadlisteners.BKUpdateBannerListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activity.ads.views.AdTagHelper;
import com.quadavan.activity.ads.views.BKBannerAdImageView;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.AdResponseParser;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.callback.BKIsInterstitialAdAvailable;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.AdOperations;
import com.quadavan.networking.NetworkManager;
import com.quadavan.networking.NetworkRequest;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.BitmapFileUtils;
import com.quadavan.utils.DisplayUtils;
import com.quadavan.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager implements DatabaseSchema {
    private Context context = null;
    /**
     * Last media id handled. processAdMediaIds and the download listener both overwrite it, so
     * after a loop it holds the last page's id, not any one pending download.
     */
    String currentMediaId;
    /**
     * Placement tag. An empty tag makes showBanner take the unit's first config tag as the routing
     * tag.
     */
    String tag = "";
    BannerAdInfo adUnit = null;
    private AdOperations dbOperations = null;
    BKActivityTypes activityType = null;
    private BKIsInterstitialAdAvailable interstitialAdCallback = null;
    /**
     * Set only by the banner/custom constructor. notifyError and the non-full-screen branch of
     * handleMediaResult dereference it, so those paths need that constructor.
     */
    BKUpdateBannerListener updateBannerListener = null;
    /**
     * Pages of adUnit as last read by updateAdStatus. AdStatusDbCallback treats null as meaning no
     * status has been written by this manager.
     */
    ArrayList<AdPage> adItems = null;
    private int selectedIndex = -1, selectedState = 0;
    /**
     * Shared by every status write. It reacts only to action id 12, the id updateAdStatus sends.
     */
    DatabaseCallback dbCallback = new AdStatusDbCallback(this);
    /**
     * activityLaunched limits the interstitial activity to one start per manager.
     * isFullScreenAdsEnabled is set only by the tag-only constructor and makes media results
     * launch the activity instead of reporting readiness.
     */
    private boolean activityLaunched = false, isFullScreenAdsEnabled = false;

    /**
     * A parsed JSON object that has a "code" key is treated as an error reply. An object without
     * that key passes.
     */
    public boolean isResponseValid(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("code")) {
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            BKUtilLogger.showErrorLog("bk_test", e.getMessage());
        }
        return true;
    }

    /**
     * Banner or custom placement. The choice fixes activityType, which decides every later branch
     * between banner and full-screen handling.
     */
    public AdManager(Context context, BKUpdateBannerListener updateBannerListener, boolean isBanner, String tag) {
        this.tag = tag;
        this.updateBannerListener = updateBannerListener;
        if (isBanner)
            activityType = BKActivityTypes.ACTIVITY_BANNER_AD;
        else
            activityType = BKActivityTypes.ACTIVITY_CUSTOM_AD;
        initAndLoad(context, activityType.getValue(), tag);
    }

    /**
     * Full-screen placement that only reports readiness through the listener, because
     * isFullScreenAdsEnabled stays false.
     */
    public AdManager(Context context, BKIsInterstitialAdAvailable listener, String tag) {
        this.tag = tag;
        this.interstitialAdCallback = listener;
        activityType = BKActivityTypes.ACTIVITY_FULLSCREEN_AD;
        initAndLoad(context, activityType.getValue(), tag);
    }

    /**
     * Full-screen placement that always reads from the database, never the server. It launches the
     * interstitial activity as soon as one page's media is available. No callback is set, so
     * errors go unreported.
     */
    public AdManager(Context context, String tag) {
        this.tag = tag;
        isFullScreenAdsEnabled = true;
        activityType = BKActivityTypes.ACTIVITY_FULLSCREEN_AD;
        this.context = context;
        dbOperations = new AdOperations(this.context);
        queryAdsFromDb(activityType.getValue(), tag);
    }

    private void queryAdsFromDb(int activityType, String typeId) {
        // AdLoadDbCallback does not check action id 1234. Its result starts the second query in
        // loadAdsFromDbByType.
        dbOperations.queryAdTags(typeId, activityType, 1234, new AdLoadDbCallback(this, activityType));
    }

    private void initAndLoad(Context context, int activityType, String typeId) {
        this.context = context;
        dbOperations = new AdOperations(this.context);
        // The source is chosen once, here. A failed server reply ends in -4 in AdResponseListener
        // and does not fall back to the database.
        if (NetworkUtils.isNetworkUsable(this.context)) {
            fetchAdUnit(String.valueOf(activityType), typeId);
        } else {
            queryAdsFromDb(activityType, typeId);
        }
    }

    /**
     * Gives every page a placeholder view before any media is ready, so the pager has something at
     * each position. One placeholder bitmap is decoded and shared by all views, and if decoding
     * throws the views get null. The views carry no page or click listener until
     * prepareBannerStrip replaces them.
     */
    void createAdViews(BannerAdInfo adInfo) {
        int adsCount = adInfo.getConfig().getPages().size();
        Bitmap placeholderBitmap = null;
        try {
            placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bk_banner_ad);
        } catch (Exception e) {
            BKUtilLogger.showErrorLog("bk_test", e.getMessage());
        }
        for (int i = 0; i < adsCount; i++) {
            BKBannerAdImageView adImageView = new BKBannerAdImageView(context, placeholderBitmap, null, null);
            adInfo.getConfig().getPages().get(i).setView(adImageView);
        }
    }

    /**
     * The name mediaId + ".png" must match the one processAdMediaIds checks and prepareBannerStrip
     * loads. Otherwise cached media would be downloaded again or never shown.
     */
    void saveBitmap(String mediaId, Object bitmap) {
        BitmapFileUtils.saveBitmapToInternalStorage(context, mediaId + ".png", (Bitmap) bitmap);
    }

    /**
     * The density bucket goes into the request along with the placement type and tag. The reply
     * arrives later on AdResponseListener, and exceptions while building or sending are only
     * logged.
     */
    private void fetchAdUnit(String activityType, String typeId) {
        try {
            ApiRequestFactory apiRequestFactory = new ApiRequestFactory(context);
            String densityBucket = DisplayUtils.getDensityBucket(context);
            NetworkRequest networkRequestAdRequest = apiRequestFactory.buildActivityRequest(activityType, typeId, densityBucket);
            NetworkManager.execute(networkRequestAdRequest, new AdResponseListener(this));
        } catch (Exception e) {
            BKUtilLogger.showErrorLog("bk_test", e.getMessage());
        }
    }

    /**
     * Walks all media ids. A cached file is marked status 1 at once. A missing file is downloaded,
     * or marked status 2 when offline. currentMediaId ends up as the last id in the list.
     */
    private void processAdMediaIds(ArrayList<String> adsMedia) {
        BKUtilLogger.showErrorLog("bk_test", "ads ids size==" + adsMedia.size());
        for (int i = 0; i < adsMedia.size(); i++) {
            String mediaId = adsMedia.get(i);
            currentMediaId = mediaId;
            // status 1 = media available, 2 = media missing or download failed
            if (!BitmapFileUtils.internalFileExists(context, mediaId + ".png")) {
                // Network usability is checked for each id, so if the connection drops mid-loop,
                // later ids are marked failed while earlier downloads continue.
                if (NetworkUtils.isNetworkUsable(context)) {
                    BKUtilLogger.showErrorLog("bk_test", " Download media called for  ad  " + mediaId);
                    // Returns before the download ends. The status and result come later from
                    // AdDownloadListener.
                    downloadMediaFile(mediaId);
                } else {
                    updateAdStatus(2, mediaId);
                    handleMediaResult(false, mediaId);
                }
            } else {
                // Cached media gets the same stamp, status and result as a finished download, so
                // both paths reach the UI the same way.
                touchAdImage(mediaId);
                updateAdStatus(1, mediaId);
                handleMediaResult(true, mediaId);
            }
        }

    }

    /**
     * isFromDb false means the unit came from the server. It is stored first, and
     * AdsInsertedCallback then continues with the same show step the database path takes. A null
     * unit, for example from a JSON parse failure, stops here with -2.
     */
    void performAdOperations(boolean isFromDb, BannerAdInfo adInfo) {
        adUnit = adInfo;
        if (adUnit == null) {
            AdTagHelper.removeAdView(activityType, tag);
            notifyError(-2);
            BKUtilLogger.showErrorLog("bk", "Internal error Occurred");
            return;
        }
        BKUtilLogger.showErrorLog("bk_test", "Ads Module entered performAdOperations");
        if (!isFromDb) {
            AdsDataManager adsDataManager = new AdsDataManager(context);
            adsDataManager.insertAds(adUnit, new AdsInsertedCallback(this, adInfo));
        } else {
            if (isFullscreenAd()) {
                showAdsIfImpressions();
            } else {
                createAdViews(adInfo);
                showBanner();
            }
        }
    }

    /**
     * Non-full-screen: each success shows that strip, and -2 is reported only once every page has
     * status 2. Full-screen launch: a success launches the activity, which guards itself, and the
     * showing flag is released once every page has status 2. Full-screen check: every result
     * registers.
     */
    void handleMediaResult(boolean success, String mediaId) {
        // Both callers set the page status before calling here. Example for a banner with pages A
        // and B: A succeeds and is shown at once; B then fails, but allAdsFailed is false because
        // A has status 1, so no error is sent.
        if (!isFullscreenAd()) {
            if (success) {
                showBannerStrip(mediaId);
            } else if (allAdsFailed()) {
                BKUtilLogger.showErrorLog("bk_test", "download fail for all ads");
                updateBannerListener.onBannerErrorOccurred(-2);

            }
        } else {
            // This branch is taken only by the tag-only constructor. Every other full-screen
            // manager reports readiness instead.
            if (isFullScreenAdsEnabled) {
                if (success)
                    launchInterstitialActivity();
                else if (allAdsFailed())
                    AppState.getInstance().isFullAdShowing = false;
            } else
                registerInterstitialAd();
        }
    }

    final boolean isFullscreenAd() {
        return AdTagHelper.isFullscreenType(activityType);
    }

    /**
     * Banner and custom units get placeholder views right after parsing. A JSONException leaves
     * the result null, which performAdOperations turns into -2.
     */
    final BannerAdInfo parseAdResponse(String response) {
        AdResponseParser adResponseParser = new AdResponseParser(response);
        BannerAdInfo adInfo = null;
        try {
            adInfo = adResponseParser.parseAdResponse();
            if (!isFullscreenAd()) {
                createAdViews(adInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Full-screen counterpart of showBanner. It starts the media downloads without registering any
     * view.
     */
    final void showAdsIfImpressions() {
        if (hasImpressions())
            downloadAllMedia();
        else {
            BKUtilLogger.showErrorLog("bk", "Impressions not available");
            notifyError(-4);
        }
    }

    /**
     * Second database query. AdsFromDbCallback does not check action id 1456.
     */
    void loadAdsFromDbByType(int activityType, String typeId) {
        dbOperations.queryAdUnitsWithInfo(activityType, typeId, 1456, new AdsFromDbCallback(this));
    }

    /**
     * Moves the pager registered under the empty-tag key to the routing tag's key, and runs only
     * when oldTag is empty. Returns true only when the move happened. When the new key already
     * exists, the old entry is dropped and false is returned; false is also returned when there is
     * no old entry.
     */
    private boolean swapAdStackKey(String oldTag, String newTag) {
        boolean moved = false;
        if (TextUtils.isEmpty(oldTag)) {
            String oldKey = AdTagHelper.getAdKey(activityType, oldTag);
            String newKey = AdTagHelper.getAdKey(activityType, newTag);
            BKUtilLogger.showDebugLog("bk_test", "AdStack11: " + oldKey + " " + newKey);
            BKUtilLogger.showDebugLog("bk_test", "AdStack12: " + AppState.getInstance().getAdstacks());
            if (AppState.getInstance().getAdstacks().containsKey(oldKey)) {
                if (!AppState.getInstance().getAdstacks().containsKey(newKey)) {
                    BKBannerPagerView adView = AppState.getInstance().getAdstacks().get(oldKey);
                    BKUtilLogger.showDebugLog("bk_test", "AdStack2: " + AppState.getInstance().getAdstacks());
                    AppState.getInstance().getAdstacks().remove(oldKey);
                    AppState.getInstance().getAdstacks().put(newKey, adView);
                    BKUtilLogger.showDebugLog("bk_test", "AdStack3: " + AppState.getInstance().getAdstacks());
                    moved = true;
                } else {
                    AppState.getInstance().getAdstacks().remove(oldKey);
                }
            }
        }
        return moved;
    }

    /**
     * With no tag, the routing tag is the unit's first config tag, so the config must have at
     * least one. A newly moved or registered view asks the listener for a fresh banner view and
     * starts the downloads. A tag that already has a view is reused through
     * getBannerViewForExistingTag, and nothing is downloaded.
     */
    final void showBanner() {
        if (hasImpressions()) {
            if (TextUtils.isEmpty(tag)) {
                final String routingTag = adUnit.getConfig().getTags().get(0);
                if (swapAdStackKey(tag, routingTag)) {
                    registerAdStack(routingTag);
                    updateBannerListener.getBannerView(adUnit, routingTag);
                    BKUtilLogger.showErrorLog("bk_test", "Ads Module download media for random tag");
                    downloadAllMedia();
                } else {
                    updateBannerListener.getBannerViewForExistingTag(adUnit, routingTag);
                }
            } else {
                if (AppState.getInstance().getTagStacks().containsKey(tag))
                    updateBannerListener.getBannerViewForExistingTag(adUnit, tag);
                else {
                    registerAdStack(tag);
                    updateBannerListener.getBannerView(adUnit, tag);
                    downloadAllMedia();
                }
            }
        } else {
            BKUtilLogger.showErrorLog("bk", "Impressions not available");
            notifyError(-4);
        }
    }

    /**
     * Matches pages by media id, ignoring case, and stores the status in the page. Nothing
     * is sent to the database when no page matches.
     */
    final void updateAdStatus(int adState, String mediaId) {
        // Reset so that an index left from an earlier call cannot send a write for the wrong page.
        selectedIndex = -1;
        // adUnit must be set. This line also publishes the page list that AdStatusDbCallback
        // checks for null.
        adItems = adUnit.getConfig().getPages();
        for (int i = 0; i < adItems.size(); i++) {
            BKUtilLogger.showErrorLog("bk_test", "entered for loop=========" + i);
            if (adItems.get(i).getMediaId().equalsIgnoreCase(mediaId)) {
                selectedIndex = i;
                selectedState = adState;
                adItems.get(i).setStatus(adState);
                adUnit.getConfig().setPages(adItems);
                // Only the first matching page is updated. A later page with the same media id
                // keeps its old status.
                break;
            }
        }
        if (selectedIndex != -1) {
            String adCode = adItems.get(selectedIndex).getName();
            // The database keys pages by name. Action id 12 routes the reply to
            // AdStatusDbCallback.
            dbOperations.updateAdInfoStatus(adState, adCode, 12, dbCallback);
        }
    }

    /**
     * The parameter hides the tag field. The key is built from the parameter and the placement
     * type, and the view is registered with every tag in the unit's config.
     */
    private void registerAdStack(String tag) {
        String key = AdTagHelper.getAdKey(activityType, tag);
        AdTagHelper.registerAdView(adUnit.getBannerId(), key, adUnit.getConfig().getTags());
    }

    /**
     * An empty page list does nothing, so no media result or error follows.
     */
    private void downloadAllMedia() {
        ArrayList<AdPage> adPages = adUnit.getConfig().getPages();
        if (adPages.size() > 0) {
            ArrayList<String> adsMediaIds = new ArrayList<>();
            for (int i = 0; i < adPages.size(); i++) {
                adsMediaIds.add(adPages.get(i).getMediaId());
                BKUtilLogger.showErrorLog("bk_test", "ads media ids ==" + adPages.get(i).getMediaId());
            }
            processAdMediaIds(adsMediaIds);
        }
    }

    /**
     * Loads this media into its page view, then refreshes the pager on the UI thread.
     */
    private void showBannerStrip(String mediaId) {
        updateBannerListener.prepareBannerStrip("", mediaId);
        updateBannerListener.updateBanner();
    }

    /**
     * Puts a null entry under the full-screen key unless an entry is already there, then reports
     * readiness if a callback exists. This runs after each status write, so the callback may hear
     * several times.
     */
    final void registerInterstitialAd() {
        BKUtilLogger.showInfoLog("bk_test", "Update I add callback");
        String tag = AdTagHelper.buildFullscreenKey(this.tag);
        if (!AppState.getInstance().getAdstacks().containsKey(tag))
            AppState.getInstance().getAdstacks().put(tag, null);
        if (interstitialAdCallback != null) {
            notifyInterstitialReady();
        }
    }

    private void downloadMediaFile(String mediaId) {
        try {
            ApiRequestFactory apiRequestFactory = new ApiRequestFactory(context);
            NetworkRequest networkRequest = apiRequestFactory.buildMediaRequest(mediaId);
            networkRequest.setMediaId(mediaId);
            AdDownloadListener adDownloadListener = new AdDownloadListener(this, mediaId);
            NetworkManager.execute(networkRequest, adDownloadListener);
        } catch (Exception e) {
            e.printStackTrace();
            BKUtilLogger.showErrorLog("bk_test", e.getMessage());
        }
    }

    /**
     * Sends true as soon as one page has status 1, and false only once every page has status 2.
     * While any page is still undecided, nothing is sent.
     */
    private void notifyInterstitialReady() {
        if (hasInterstitialAd()) {
            interstitialAdCallback.canShowInterstitialAd(true);
        } else if (allAdsFailed()) {
            interstitialAdCallback.canShowInterstitialAd(false);
        }
    }

    /**
     * Stamps the media's AdImages row with the current time once its media is available.
     */
    final void touchAdImage(String mediaId) {
        AdsDataManager adsDataManager = new AdsDataManager(context);
        adsDataManager.touchAdImage(mediaId);
    }

    private boolean hasInterstitialAd() {
        boolean hasAd = false;
        ArrayList<AdPage> pages = adUnit.getConfig().getPages();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getStatus() == 1) {
                hasAd = true;
                break;
            }
        }
        return hasAd;
    }


    /**
     * An empty page list counts as all failed. Example: statuses 2, 2, 0 give false until the
     * third page also gets status 2.
     */
    private boolean allAdsFailed() {
        ArrayList<AdPage> pages = adUnit.getConfig().getPages();
        boolean failed = true;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getStatus() != 2) {
                failed = false;
            }
        }
        return failed;
    }

    /**
     * A unit is showable when at least one page has a non-empty tag list. A null unit, or no such
     * page, gives false.
     */
    private boolean hasImpressions() {
        boolean adsAvailable = false;
        int index = -1;
        if (adUnit != null) {
            ArrayList<AdPage> adPages = adUnit.getConfig().getPages();
            for (int i = 0; i < adPages.size(); i++) {
                ArrayList<String> adTags = adPages.get(i).getTags();
                if (adTags.size() > 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            adsAvailable = true;
        } else {
            BKUtilLogger.showErrorLog("bk", "No more impressions available");
        }
        return adsAvailable;
    }

    /**
     * Because of activityLaunched, later successful results do nothing, so only the first
     * available media opens the activity. The tag and the whole unit travel in the bundle.
     */
    private void launchInterstitialActivity() {
        if (!activityLaunched) {
            activityLaunched = true;
            Intent intent = new Intent(context, BKInterstitialAdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            bundle.putSerializable("ads", adUnit);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Codes used in this class: -2 when no unit could be built, and -4 when there are no ads or no
     * showable pages. A full-screen manager without a callback drops the error.
     */
    void notifyError(int errorCode) {
        if (!isFullscreenAd()) {
            updateBannerListener.onBannerErrorOccurred(errorCode);
        } else {
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onErrorOccurred(errorCode);
            }
        }
    }
}
