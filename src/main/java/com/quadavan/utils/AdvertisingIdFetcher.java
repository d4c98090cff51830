package com.quadavan.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.quadavan.QuadaVan;

/**
 * Stand-in for the advertising-id client: an ad-id service is not rebuilt here. It reports the
 * device's ANDROID_ID as the advertising id, so the user-info path that stores it runs as with a
 * real id.
 */
public class AdvertisingIdFetcher {

	public AdvertisingIdFetcher(Context context) {
		String advertisingId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		QuadaVan quadaVan = QuadaVan.getBKInstance();
		// Nothing is set without an ANDROID_ID or before the QuadaVan instance exists.
		if (advertisingId != null && quadaVan != null) {
			Bundle bundle = new Bundle();
			bundle.putString("advertisingid", advertisingId);
			quadaVan.setUserInfoBundle(bundle, new UserInfoUploadListener(this));
		}
	}
}
