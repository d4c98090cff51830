/*
 * Turns one click on an ad page into its action, and it does this while the object is being built.
 * The constructor copies the page's ids into fields, then handleAction switches on the page's
 * click action. Web and store actions start BKAdsWebActivity through openWebRedirect, passing the
 * ids in a bundle. Telephone actions open the dialer through dialPhone, and unknown and none
 * actions only record an event. Every recorded event goes through trackAdAction, which builds a
 * map from the stored fields and hands it to trackClick.
 */
package com.quadavan.activity.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadavan.BKProperties;
import com.quadavan.activity.ads.AdConstants.AdActionType;
import com.quadavan.activity.ads.pojos.AdPage;

import java.util.HashMap;

class AdClickHandler {
	private Context context = null;
	private String url = "";
	private String campaignId = "";
	private String impressionId = "";
	private String adId = "";
	private String adUnitId = "";
	/**
	 * Supplied by the caller, separate from the page's click action; it goes into both the event
	 * map and the web bundle.
	 */
	private int redirectType;
	private int adType;
	private AdEventTracker tracker;
	/**
	 * Set by handleAction only for unknown, none and email actions; the other paths pass their
	 * action code as an argument.
	 */
	private int actionType;

	public AdClickHandler(Context context, AdPage adPage, String adUnitID, int adType, String adImpressionId,
			int redirectType) {
		this.context = context;
		tracker = new AdEventTracker();
		AdActionType redirectionType = adPage.getClickAction();
		// For web, store and telephone actions, the value from getActionValue is used as the URL or
		// phone number.
		this.url = adPage.getActionValue();
		this.adId = adPage.getName();
		this.adType = adType;

		this.campaignId = adPage.getCampaignId();
		this.impressionId = adImpressionId;
		this.adUnitId = adUnitID;
		this.redirectType = redirectType;
		// Runs last because every path reads the fields set above; calling it earlier would track
		// or forward the empty default ids.
		handleAction(redirectionType);

	}

	/**
	 * Start and end are the same instant, so the reported span is zero, and isClick fills both the
	 * reD and reC entries.
	 */
	private void trackAdAction(int actionType, boolean isClick) {
		long endTime = System.currentTimeMillis();
		long startTime = endTime;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("campaignId", campaignId);
		data.put("adId", adId);
		data.put("adType", adType);
		data.put("impressionId", impressionId);
		data.put("reD", isClick);
		data.put("reC", isClick);
		data.put("reAc", actionType);
		data.put("reT", redirectType);
		data.put("reST", startTime);
		data.put("reET", endTime);
		data.put("adUnitId", adUnitId);
		// The dismiss flag is false on this only path into trackClick.
		trackClick(data, false);
	}

	private void handleAction(AdActionType type) {
		// Switching on a null enum throws NullPointerException, so the page must have a click
		// action.
		switch (type) {
		case AD_ACTION_UNKNOWN:
			actionType = AdActionType.AD_ACTION_UNKNOWN.getCode();
			trackAdAction(actionType, true);
			break;

		case AD_ACTION_NONE:
			actionType = AdActionType.AD_ACTION_NONE.getCode();
			trackAdAction(actionType, true);
			break;
		case AD_ACTION_WEB:
			// Web and store links share one path; only the action code in the bundle tells them
			// apart, and no click event is tracked on this path.
			openWebRedirect(url, AdActionType.AD_ACTION_WEB.getCode(), redirectType);
			break;
		case AD_ACTION_PLAY_STORE_URL:
			openWebRedirect(url, AdActionType.AD_ACTION_PLAY_STORE_URL.getCode(), redirectType);
			break;
		case AD_ACTION_TEL:
			dialPhone(url);
			break;
		case AD_ACTION_EMAIL:
			actionType = AdActionType.AD_ACTION_EMAIL.getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialer opens only on devices that report telephony. When that feature is missing, or
	 * when no activity handles ACTION_DIAL, the tel action is tracked with isClick false instead
	 * of true. For example, a device without telephony goes straight to the false event.
	 */
	private void dialPhone(String phoneNumber) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			try {
				String uriPhoneNumber = "tel:" + phoneNumber;
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriPhoneNumber));
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
				if (!(context instanceof Activity)) {
					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(callIntent);
				// Tracked only after startActivity returns, so a thrown ActivityNotFoundException
				// skips this success event.
				trackAdAction(AdActionType.AD_ACTION_TEL.getCode(), true);
			} catch (ActivityNotFoundException e) {
				trackAdAction(AdActionType.AD_ACTION_TEL.getCode(), false);
			}
		} else {
			trackAdAction(AdActionType.AD_ACTION_TEL.getCode(), false);
		}
	}

	

	/**
	 * Web and store links both open in BKAdsWebActivity. Because the context may be a plain
	 * Context rather than an Activity, starting it there takes the new-task flag.
	 */
	private void openWebRedirect(String urlString, int action, int redirectType) {
		Bundle bundlew = new Bundle();
		bundlew.putString("from", "redirections");
		bundlew.putString("url", urlString);
		bundlew.putString("campaignID", campaignId);
		bundlew.putString("adID", adId);
		// adType travels under the key activityType in the bundle.
		bundlew.putInt("activityType", adType);
		bundlew.putInt("redirectType", redirectType);
		bundlew.putInt("redirectAction", action);
		bundlew.putString("impressionID", impressionId);
		bundlew.putString("adUnitId", adUnitId);
		Intent intent = new Intent(context, BKAdsWebActivity.class).putExtras(bundlew);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void trackClick(HashMap<String, Object> data, boolean isDismiss) {
		// Every event from this class is sent as the banner-unit-clicked subtype, whatever the
		// action.
		tracker.trackEvent(BKProperties.BKEventSubType.BK_EVENT_BANNER_UNIT_CLICKED.getValue(), data, isDismiss);
	}
}
