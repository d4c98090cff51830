package com.meltevel.gtm;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

/**
 * Pushes screen events to the tag manager's data layer.
 */
public class GtmUtils {

	/**
	 * The tag manager container matches the event name and key as plain strings.
	 */
	public static void pushOpenScreenEvent(Context context, String screenName) {
		TagManager.getInstance(context).getDataLayer().pushEvent("openScreen",
				DataLayer.mapOf("screenName", screenName));
	}
}
