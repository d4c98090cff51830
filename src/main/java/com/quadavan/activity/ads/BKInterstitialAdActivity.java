/*
 * A full-screen activity that shows one ad image over a dimmed window with a close button.
 * onCreate reads the serialized ad data and tag from the intent's bundle extra. It then picks a
 * random page that still has an impression, loads its image from internal files or falls back to
 * the placeholder, and records a display event. Two seconds later DeleteImpressionTask uses up
 * that impression. Closing reports event type 4, drops the tag's full-screen entry from AppState
 * and finishes; AppState.isFullAdShowing is true while the activity is alive.
 */
package com.quadavan.activity.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quadavan.BKBaseActivity;
import com.quadavan.BKProperties;
import com.quadavan.R;
import com.quadavan.AppState;
import com.quadavan.activity.ads.bkadlisteners.BKInterstitialAdListener;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activity.ads.views.AdTagHelper;
import com.quadavan.activity.ads.views.BKInterstitialAdView;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.BitmapScaler;
import com.quadavan.utils.RandomIndexGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BKInterstitialAdActivity extends BKBaseActivity implements View.OnClickListener {
	BannerAdInfo adsData;
	private int adIndex;
	private ArrayList<AdPage> adList;
	AdPage currentAd;
	String shownImpressionId = null;
	/**
	 * Set to the removed page's position when the last impression is used up, otherwise -1;
	 * onClick passes it to reportAdEvent.
	 */
	int removedIndex = -1;
	/**
	 * Stays null when the chosen page has no tags left.
	 */
	private String adMediaId = null;
	private AdEventTracker tracker = null;
	/**
	 * Names the AppState bannerViews entry that onClick removes; it may be empty, in which case
	 * nothing is removed.
	 */
	private String tag;
	private ImpressionDeleter impressionStore;
	
	BKInterstitialAdListener adListener = new InterstitialAdClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: createLayout picks the page from adsData, and the delayed deletion
		// needs currentAd.
		readIntentData();
		setContentView(createLayout());
		trackAndScheduleDelete();
		
		// The dim amount takes effect only together with FLAG_DIM_BEHIND.
		getWindow().getAttributes().dimAmount = 0.75f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}
	
	private void trackAndScheduleDelete() {
		tracker = new AdEventTracker();
		tracker.trackEvent(BKProperties.BKEventSubType.BK_EVENT_BANNER_DISPLAYED.getValue(), null, true);
		// The Handler posts to the thread running onCreate, so the deletion runs on the main
		// thread two seconds after the display event.
		new Handler().postDelayed(new DeleteImpressionTask(this), 2000);
		
	}
	
	final void reportAdEvent(int currentIndex, int reType) {
			// Nothing is reported when no page was chosen, which happens when the intent carried
			// no ad data.
			if (tracker != null && currentAd != null) {
				HashMap<String, Object> eventData = buildAdEventData(currentIndex, reType);
				if (eventData != null) {
					tracker.updateEventData(eventData);
				}
			}
		}

	/**
	 * Builds a fresh map on each call: click and dismiss flags are false, start equals end so the
	 * span is zero, and adType is always the full-screen type.
	 */
	private HashMap<String, Object> buildAdEventData(int currentIndex, int reType) {
		boolean isClicked = false;
		boolean isDismissed = false;
		long endTime = System.currentTimeMillis();
		long startTime = endTime;

		String adUnitId = adsData.getBannerId();
		String campaignId = currentAd.getCampaignId();
		// The impression shown, kept when the page was picked; the delayed deletion may have
		// dropped it from the page's tags since.
		String impressionId = shownImpressionId;
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("campaignId", campaignId);
		eventData.put("adUnitId", adUnitId);
		eventData.put("adId", currentAd.getName());
		eventData.put("adType", BKActivityTypes.ACTIVITY_FULLSCREEN_AD.getValue());
		eventData.put("reT", reType);
		eventData.put("impressionId", impressionId);
		eventData.put("reC", isClicked);
		eventData.put("reD", isDismissed);
		eventData.put("reST", startTime);
		eventData.put("reET", endTime);
		eventData.put("reAc", currentAd.getClickAction().getCode());
		return eventData;
	}

	private void readIntentData() {
		// Marks the full-screen ad as showing before any other setup.
		AppState.getInstance().isFullAdShowing = true;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		adsData = (BannerAdInfo) bundle.getSerializable("ads");
		tag = bundle.getString("tag");
		impressionStore = new ImpressionDeleter(this);

	}

	/**
	 * Measures the display, shrinks the bitmap when either side is larger, centres it in a
	 * BKInterstitialAdView and adds the close button. For example, a 1200x800 image on a 1080x1920
	 * screen is scaled in FIT mode because 1200 exceeds 1080.
	 */
	private RelativeLayout createLayout() {

		RelativeLayout container = new RelativeLayout(this);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		ImageButton closeBtn = new ImageButton(this);
		closeBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeBtnParams.setMargins(10, 10, 10, 10);
		closeBtn.setBackgroundResource(R.drawable.close_new);
		closeBtn.setLayoutParams(closeBtnParams);
		Bitmap bitmap = loadAdBitmap();
		int width = 0;
		int height = 0;

		WindowManager wm = getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}

		// With no bitmap, the bare container is returned, without even the close button.
		if(bitmap == null){
			return container;
		}
		if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
			bitmap = BitmapScaler.scaleBitmap(bitmap, width, height, BitmapScaler.ScaleMode.FIT);
		}

		BKInterstitialAdView adView = new BKInterstitialAdView(this, bitmap, adListener);
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adView.setLayoutParams(adViewParams);
		container.addView(adView, adViewParams);
		// Added after the ad view, so the close button draws on top of it.
		container.addView(closeBtn, closeBtnParams);

		return container;

	}

	/**
	 * Starts from the placeholder drawable and replaces it with the mediaId.png file from internal
	 * files when that file exists. For example, tagged pages at indices 0 and 2 of three give
	 * taggedPages [0, 2], and one of those two is picked; with none tagged, any of the three may
	 * be picked.
	 */
	private Bitmap loadAdBitmap() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bk_banner_ad);
		if (adsData != null) {
			adList = adsData.getConfig().getPages();
			// Only pages with a tag (an impression left) are picked.
			ArrayList<Integer> taggedPages = new ArrayList<Integer>();
			for (int i = 0; i < adList.size(); i++) {
				if (adList.get(i).getTags().size() > 0) {
					taggedPages.add(i);
				}
			}
			adIndex = taggedPages.isEmpty() ? RandomIndexGenerator.nextIndex(adList.size())
					: taggedPages.get(RandomIndexGenerator.nextIndex(taggedPages.size()));
			currentAd = adList.get(adIndex);
			if (currentAd.getTags().size() > 0) {
				adMediaId = adsData.getConfig().getPages().get(adIndex).getMediaId();
				shownImpressionId = currentAd.getTags().get(0);
			}
			String fileName = adMediaId + ".png";
			File filesDir = this.getFilesDir();

			File file = new File(filesDir, fileName);
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					// decodeStream returns null for a file it cannot decode, and that null
					// replaces the placeholder.
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Uses the same rule as the banner view: drop the first tag, or remove the page when its last
	 * tag is used, recording its position in removedIndex; the used tag is then deleted from
	 * storage.
	 */
	final void deleteCurrentImpression() {
		AdPage adPage = currentAd;
		// With no ad data the placeholder is shown and there is no impression to delete.
		if (adPage == null) {
			return;
		}
		String adName = adPage.getName();
		ArrayList<String> adTags = adPage.getTags();
		BKUtilLogger.showErrorLog("bk_test", "Impression deleted");
		if (adTags.size() > 0) {
			String adTag = adTags.get(0);
			if (adTags.size() == 1) {
				ArrayList<AdPage> originalPages = adsData.getConfig().getPages();
				for (int j = 0; j < originalPages.size(); j++) {
					if (originalPages.get(j).getName().equalsIgnoreCase(adName)) {
						removedIndex = j;
						originalPages.remove(j);
						break;
					}
				}
			} else {
				adPage.getTags().remove(0);
			}
			impressionStore.deleteImpression(adName, adTag);
		}

	}

	@Override
	public void onClick(View v) {
		// Reported before the AppState entry is cleared and the activity finishes.
		reportAdEvent(removedIndex, 4);
		
		if (!TextUtils.isEmpty(tag) && AppState.getInstance().bannerViews.containsKey(AdTagHelper.buildFullscreenKey(tag))) {
			String fullscreenKey = AdTagHelper.buildFullscreenKey(tag);
			AppState.getInstance().bannerViews.remove(fullscreenKey);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.getInstance().isFullAdShowing = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again here so the flag is true after returning to the activity; only onDestroy
		// clears it.
		AppState.getInstance().isFullAdShowing = true;
	}

	
}
