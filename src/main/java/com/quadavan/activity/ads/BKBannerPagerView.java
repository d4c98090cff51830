/*
 * A banner view that first shows a placeholder strip, then swaps in a non-swipeable pager moved
 * from ad to ad by a BannerRotationTimer made for each page. initAds passes an update listener to
 * AdManager. showAds builds the pager and calls startAdRotation, which uses getNextAdIndex to pick
 * the next page with an impression left and status 1, and times it by that page's duration.
 * Showing a page uses up one impression: removeImpression drops the page's first tag, or on its
 * last tag removes the page and restarts rotation. When no page qualifies, the pager goes, the
 * strip returns and the callback gets -3.
 */
package com.quadavan.activity.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.BKProperties;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.R;
import com.quadavan.AppState;
import com.quadavan.activity.ads.bkadlisteners.BKBannerClickListener;
import com.quadavan.activity.ads.bkadlisteners.BKUpdateBannerListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdConfig;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activity.ads.views.BannerPagerAdapter;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKBannerAdCallback;
import com.quadavan.uicomponents.BKUIViewPager;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class BKBannerPagerView extends RelativeLayout {

	/**
	 * Placeholder shown before ads load and again after they run out; getBannerStripView points
	 * this at a new view on each call.
	 */
	private ImageView bannerStrip = null;
	private RelativeLayout container = null;
	private BKUIViewPager viewPager = null;
	BannerPagerAdapter adapter = null;
	BannerAdInfo adsData = null;
	private CountDownTimer rotationTimer = null;
	private AdEventTracker tracker = null;
	private ImpressionDeleter impressionStore = null;
	BKBannerAdCallback adCallback = null;
	/**
	 * Set by showAds when exactly one page exists; then startAdRotation reports the display itself
	 * through onUpdateAdsEvent.
	 */
	boolean singleAd = false;
	boolean itemRemoved = false;
	int startCount = 0;
	int shownCount = 0;
	int clickCount = 0;
	boolean rotating = false;
	boolean pendingReload = false;
	boolean stopped = false;
	/**
	 * Index of the page on display, or -1 before the first pick and after ads run out;
	 * getNextAdIndex increments before testing, so -1 starts the search at page 0.
	 */
	int currentIndex = -1;
	BKBannerClickListener clickListener = new BannerClickAdapter(this);
	
	
	/**
	 * Page whose impression onUpdateAdsEvent uses up; onImpressionRemoved copies currentIndex into
	 * it before restarting rotation.
	 */
	int updateIndex = 0;
	ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);
	BKUpdateBannerListener updateListener = new BannerUpdateListener(this);
	

	public BKBannerPagerView(Context context) {
		super(context);
		addView(createStripLayout());
	}

	/**
	 * Does nothing until trackBannerDisplayed has created a tracker, or when the index is outside
	 * the page list, because buildAdEventData then returns null.
	 */
	private void reportAdEvent(int currentIndex, int reType) {
		if (tracker != null) {
			HashMap<String, Object> eventData = buildAdEventData(currentIndex, reType);
			BKUtilLogger.showErrorLog("bk_test", "setDATA:" + eventData);
			if (eventData != null) {

				tracker.updateEventData(eventData);
			}
		}
	}

	private void startTimer(long durationMillis) {
		// Counts down durationMillis with a tick every 1000 ms.
		rotationTimer = new BannerRotationTimer(this, durationMillis, 1000);
		rotationTimer.start();

	}

	/**
	 * Pages with no tags are ignored. Otherwise the first tag serves as the impression id, the
	 * click is reported with event type 3, and AdClickHandler then runs the page's action with
	 * redirect type 3.
	 */
	synchronized void handleAdClick(AdPage adPage) {
		if (adsData == null) {
			return;
		}
		ArrayList<String> adTags = adPage.getTags();
		if (!adTags.isEmpty()) {
			String impressionId = adTags.get(0);
			reportAdEvent(currentIndex, 3);
			new AdClickHandler(getContext(), adPage, adsData.getBannerId(), adsData.getConfig().getActivityType()
					.getValue(), impressionId, 3);
		}

	}

	private HashMap<String, Object> buildAdEventData(int currentIndex, int reType) {
		BannerAdConfig config = adsData.getConfig();
		// Both bounds are needed: -1 means no page is on display, and an index at or past the end
		// appears after pages are removed. The first tag becomes impressionId, so the page must
		// still have one.
		if (config.getPages().size() > currentIndex && currentIndex != -1) {

			AdPage adPage = config.getPages().get(currentIndex);

			String adUnitId = adsData.getBannerId();
			String campaignId = adPage.getCampaignId();
			String impressionId = adPage.getTags().get(0);
			HashMap<String, Object> eventData = new HashMap<String, Object>();
			eventData.put("campaignId", campaignId);
			eventData.put("adUnitId", adUnitId);
			eventData.put("adId", adPage.getName());
			eventData.put("adType", adsData.getConfig().getActivityType().getValue());
			eventData.put("reT", reType);
			eventData.put("impressionId", impressionId);
			eventData.put("reAc", adPage.getClickAction().getCode());
			return eventData;
		}
		return null;
	}

	/**
	 * Tags are the page's remaining impressions: with two or more, only the first is dropped; with
	 * one left, the page itself is removed and rotation restarts. Either way the used tag is
	 * deleted from storage. For example, tags [a, b] become [b], while tags [a] remove the page.
	 */
	final void removeImpression(AdPage adpage) {
		if(adsData == null){
			return;
		}
		String adName = adpage.getName();
		ArrayList<String> adTags = adpage.getTags();
		
		if (!adTags.isEmpty()) {
			String adTag = adTags.get(0);
			if (adTags.size() == 1) {
				ArrayList<AdPage> originalPages = adsData.getConfig().getPages();

				for (int j = 0; j < originalPages.size(); j++) {
					// Matched by name, ignoring case, not by object; only the first match is
					// removed.
					if (originalPages.get(j).getName().equalsIgnoreCase(adName)) {
						originalPages.remove(j);
						itemRemoved = true;
						// Runs after the removal, so the restarted rotation already sees the
						// shorter list.
						onImpressionRemoved();
						
						break;
					}
				}
			} else {
				adpage.getTags().remove(0);
			}
			// impressionStore is created in initAds, which therefore must run before any
			// impression is used up.
			impressionStore.deleteImpression(adName, adTag);
		}

	}

	private RelativeLayout createStripLayout() {
		container = new RelativeLayout(getContext());
		container.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
		container.addView(getBannerStripView());
		return container;
	}

	/**
	 * With paging disabled, pages change only through setCurrentItem in startAdRotation. Before
	 * rotation starts currentIndex is -1, and ViewPager clamps a negative item to the first page.
	 */
	private BKUIViewPager createViewPager() {
		adapter = new BannerPagerAdapter(adsData);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager = new BKUIViewPager(getContext(), false,false);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPagingEnabled(false);
		viewPager.setCurrentItem(currentIndex, false);
		viewPager.bringToFront();
		viewPager.setVisibility(VISIBLE);
		viewPager.setLayoutParams(layoutParams);
		viewPager.addOnPageChangeListener(pageChangeListener);
		return viewPager;
	}

	/**
	 * Records a banner display, which also replaces the tracker. It then reports the page at
	 * updateIndex with type 2 or 1 and uses up one of that page's impressions.
	 */
	final void onUpdateAdsEvent() {
		BKUtilLogger.showErrorLog("bk_test", "setCurrentItem: updateAdsEvent " + updateIndex);
		trackBannerDisplayed();
		if (tracker != null) {
			if(updateIndex == -1){
				return;
			}
			// Event type 2 is reported when the unit overrides page durations, 1 when it does not.
			if (adsData.getConfig().getShouldOverride()) {
				reportAdEvent(updateIndex, 2);
			} else {
				reportAdEvent(updateIndex, 1);
			}
			// Guards the get below, since updateIndex can point past the end after pages were
			// removed; reportAdEvent above already found no data for such an index.
			if(updateIndex >= adsData.getConfig().getPages().size() || updateIndex == -1){
				return;
			}
			AdPage adpage = adsData.getConfig().getPages().get(updateIndex);
			BKUtilLogger.showErrorLog("bk_test", "setDATA:" + adpage.getTags().get(0));
			BKUtilLogger.showErrorLog("bk_test", "setCurrentItem: updateAdsEvent " + updateIndex + " impression deleted");
			// If this uses the page's last tag, rotation restarts from inside this call.
			removeImpression(adpage);
		}
	}

	/**
	 * adsData must be set first; the pager is added over the strip, which is then hidden.
	 */
	final void showAds() {

		container.addView(createViewPager());
		bannerStrip.setVisibility(View.GONE);
		rotating = true;
		// Only a count of exactly one sets singleAd; nothing in this class resets it.
		if (adsData.getConfig().getPages().size() == 1) {
			BKUtilLogger.showErrorLog("bk_test", "ads size:" + adsData.getConfig().getPages().size());
			singleAd = true;
		}
		BKUtilLogger.showErrorLog("bk_test", "startAdRotation : initAds");
		startAdRotation();
	}

	/**
	 * Builds a new centred ImageView on each call; AppState's UI preferences, when present, are
	 * applied after the default drawable.
	 */
	private ImageView getBannerStripView() {
		BKUtilLogger.showErrorLog("bk_test", "set: showDummyAD");
		bannerStrip = new ImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		bannerStrip.setBackgroundResource(R.drawable.bk_banner_ad);
		AppState sdkState = AppState.getInstance();

		if (sdkState.uiPreferences != null) {
			sdkState.uiPreferences.setPreferencesForImageView(bannerStrip, BKActivityTypes.ACTIVITY_CUSTOM_AD,
					BKUIPrefComponents.BKActivityImageViewType.BKACTIVITY_ADS_DEFAULT_IMAGE);
		}
		bannerStrip.setLayoutParams(params);
		return bannerStrip;

	}

	/**
	 * Recursive search for the next page with at least one tag and status 1, wrapping to the
	 * start after the last page. If allAdsUnavailable returns true, the timer is cancelled,
	 * the strip comes back and the method returns -1. When no page qualifies, that check is true,
	 * so the recursion ends.
	 */
	private int getNextAdIndex() {
		int index = -1;
		// Incremented first, so the search resumes after the page shown last.
		currentIndex++;
		ArrayList<AdPage> pages = adsData.getConfig().getPages();
		if(pages.size()>0){
		}
		if (allAdsUnavailable()) {
			if (rotationTimer != null) {
				rotationTimer.cancel();
			}
			showAdsCompleted();
		} else if (currentIndex < pages.size()) {
			AdPage adpage = pages.get(currentIndex);
			int status = adpage.getStatus();
			boolean isImpressionAvailable = adpage.getTags().size()>0?true:false;
			
			BKUtilLogger.showInfoLog("bk_test", 
					" ads module isImpressionAvailable>>: " + isImpressionAvailable + "  ad position == " + currentIndex);
			if (isImpressionAvailable) {
				if (status == 1) {
					index = currentIndex;
				} else {
					// A status other than 1 skips the page and tries the next index.
					index = getNextAdIndex();
				}
			} else {
				index = getNextAdIndex();
			}
		} else {
			// Past the end, the index wraps to -1 so the recursive call's increment lands on page
			// 0. For example, with 3 pages and currentIndex 2, the next call makes it 3, resets it
			// to -1, and the recursion tests page 0.
			currentIndex = -1;
			index = getNextAdIndex();
		}

		return index;
	}

	/**
	 * Removes the pager, adds a fresh strip, and makes the container visible again in case
	 * pauseAds hid it. It then reports -3 through the callback set in initAds.
	 */
	private void showAdsCompleted() {
		container.removeView(viewPager);
		container.setVisibility(View.VISIBLE);
		BKUtilLogger.showErrorLog("bk", "Ads Completed");
		container.addView(getBannerStripView());
		adCallback.onErrorOccurred(-3);
	}

	/**
	 * A new tracker is made for each display and sent the displayed event with no data; later
	 * reportAdEvent calls update this tracker.
	 */
	private void trackBannerDisplayed() {
		tracker = new AdEventTracker();
		tracker.trackEvent(BKProperties.BKEventSubType.BK_EVENT_BANNER_DISPLAYED.getValue(), null, true);
	}

	/**
	 * Stops the current page's timer, refreshes the adapter for the shorter list and restarts
	 * rotation; currentIndex still names the removed slot when the search resumes.
	 */
	private void onImpressionRemoved() {
		if (rotationTimer != null) {
			rotationTimer.cancel();
		}
		pendingReload = true;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateIndex = currentIndex;
		startAdRotation();
	}

	// True when every ad that still has impressions is in state 0 or 2.
	private boolean allAdsUnavailable() {
		// A page counts when it has no tags left, or when its status is 0 or 2. The result is
		// true only if that count equals the full page count. An empty page list gives 0 == 0, which
		// is true.
		int failedAdsCounter = 0;
		ArrayList<AdPage> pages = adsData.getConfig().getPages();
		int adSize = pages.size();
		for (int i = 0; i < pages.size(); i++) {
			AdPage adPage = pages.get(i);
			if (adPage.getTags().size()>0) {
				int status = adPage.getStatus();
				if (status == 2 || status == 0) {
					failedAdsCounter++;
				}
			} else {
				failedAdsCounter++;
			}
		}
		BKUtilLogger.showErrorLog("bk_test", "adSize == areImpressionsAvailableForDownloadedAds===" + adSize + "failedAdsCounter==" + failedAdsCounter);
		if(failedAdsCounter==adSize){
			return true;
		}
		return false;
	}

	/**
	 * Reports event type 4 for the page on display, stops the timer, and hides the pager and
	 * container; reloadAds reverses the visibility and restarts rotation.
	 */
	public void pauseAds() {
		reportAdEvent(currentIndex, 4);

		if (rotationTimer != null) {
			rotationTimer.cancel();
			stopped = false;
		}
		rotating = false;
		if (viewPager != null) {
			viewPager.setVisibility(View.GONE);
		}
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the callback used by showAdsCompleted and the impression store used by
	 * removeImpression before AdManager is started.
	 */
	public void initAds(Context context, BKBannerAdCallback callback, boolean isPreview, String adUnitID) {

		adCallback = callback;
		impressionStore = new ImpressionDeleter(getContext());
		new AdManager(getContext(), updateListener, isPreview, adUnitID);
	}

	public void reloadAds() {
		if (!stopped) {
			// Acts only after showAds, because the pager exists only from then on.
			if (adsData != null && viewPager != null) {
				// pauseAds hides both the pager and its container.
				container.setVisibility(VISIBLE);
				viewPager.setVisibility(VISIBLE);
				rotating = true;
				BKUtilLogger.showErrorLog("bk_test", "startAdRotation : reloadAds");
				startAdRotation();
			}
		}

	}

	/**
	 * Picks the next page and starts its timer. With a single page, the display is reported and
	 * its impression used up here on each rotation, which can remove the page and re-enter this
	 * method.
	 */
	public void startAdRotation() {
		pendingReload = false;
		BKUtilLogger.showErrorLog("bk_test", " ads module start ad rotation=========");
		currentIndex = getNextAdIndex();
		if(singleAd){
			onUpdateAdsEvent();
		}
		
		BKUtilLogger.showErrorLog("bk_test", " ads module currenTIndex=========" + currentIndex);
		// -1 means ads ran out and the strip is already back, so no timer starts.
		if (currentIndex != -1) {
			// Duration is in seconds; a duration of 5 gives a 5000 ms timer.
			startTimer(adsData.getConfig().getPages().get(currentIndex).getDuration() * 1000);
			viewPager.setCurrentItem(currentIndex, false);
		}
	}

}
