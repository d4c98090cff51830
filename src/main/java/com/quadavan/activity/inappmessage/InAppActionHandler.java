/*
 * Turns a tap on an in-app element into one action chosen by redirect type, using the redirect URL
 * captured when the handler is built. Types 1 and 3 open the URL in BKCustomWebActivity. Type 2
 * passes it as "deepLink" to the host callback held in AppState. Type 4 opens the dialer if that
 * callback allows it, type 5 hands the URL to any app that can view it, and type 7 opens the share
 * screen. Other values do nothing. surveyCallback.onActivityDismissed is called after the share
 * screen starts and when a dial is refused.
 */
package com.quadavan.activity.inappmessage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadavan.AppState;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppElement;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.util.HashMap;

public class InAppActionHandler {
	private Context context;
	private InAppElement element;
	private SurveyCallback surveyCallback;
	private String url;
	private InAppCampaign inAppMessage;

	/**
	 * element must be non-null, and its redirect URL must be non-null for the check below.
	 */
	public InAppActionHandler(Context context, InAppElement element, SurveyCallback surveyCallback,
			InAppCampaign inAppMessage) {
		this.context = context;
		this.element = element;
		this.surveyCallback = surveyCallback;
		// The URL is captured once, so performAction uses the redirect URL the element had at
		// construction, not any later value.
		url = element.getRedirectUrl().isEmpty() ? "" : element.getRedirectUrl();
		this.inAppMessage = inAppMessage;
	}

	/**
	 * The bundle keys must match those read in BKIAMShareActivity.onCreate.
	 */
	private void launchShareActivity(InAppElement element, String imagePath, int actType) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("sectionObject", element);
		bundle.putSerializable("iamObject", inAppMessage);
		bundle.putString("imagePath", imagePath);
		bundle.putInt("actType", actType);
		Intent intent = new Intent(context, BKIAMShareActivity.class).putExtras(bundle);
		context.startActivity(intent);
		// The in-app view is dismissed as soon as the share screen is started.
		surveyCallback.onActivityDismissed();
	}

	private void openUrl(String url) {
		try {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// With no app able to view the URL, resolveActivity returns null and nothing is opened
			// or logged.
			if (webIntent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(webIntent);
			}
		} catch (ActivityNotFoundException e) {
			BKUtilLogger.showErrorLog("bk_test", "Exception:", e);
		}
	}

	/**
	 * Redirect types 1 and 3 both open the URL inside BKCustomWebActivity, tagged as redirect action
	 * 3.
	 */
	private void openWebPage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "redirections");
		bundle.putInt("redirectAction", 3);
		bundle.putString("url", url);
		Intent intent = new Intent(context, BKCustomWebActivity.class).putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Does nothing on devices without telephony.
	 */
	private void dialPhone(String url) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in, for example "12345"
				// becomes "tel:12345"; it does not place the call.
				String phoneUrl = "tel:" + url;
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUrl));
				context.startActivity(callIntent);
			} catch (ActivityNotFoundException e) {
				BKUtilLogger.showErrorLog("bk_test", "Exception", e);
			}
		}
	}

	public void performAction(int redirectType, String imagePath, int actType) {
		switch (redirectType) {
		case 1:
			openWebPage(url);
			break;
		case 2:
			HashMap<String, Object> custData = new HashMap<String, Object>();
			custData.put("deepLink", url);
			// Without a registered activityCallback the deep link is dropped.
			if (AppState.getInstance().activityCallback != null) {
				AppState.getInstance().activityCallback
						.quadaVanActivityPerformedActionWithParams(BKActivityTypes.ACTIVITY_IN_APP_MESSAGE, custData);
			}
			break;
		case 3:
			openWebPage(url);
			break;
		case 4:
			// When no callback is registered, the dialer does not open and the view is not
			// dismissed; a callback that returns false dismisses the view instead.
			if (AppState.getInstance().activityCallback != null) {
				if (AppState.getInstance().activityCallback
						.quadaVanShouldRedirectForActivityType(BKActivityTypes.ACTIVITY_IN_APP_MESSAGE))
					dialPhone(url);
				else
					surveyCallback.onActivityDismissed();
			}
			break;
		case 5:
			openUrl(url);
			break;
		// Only this branch uses imagePath and actType.
		case 7: {
			launchShareActivity(element, imagePath, actType);
		}
			break;
		default:
			break;
		}
	}
}
