/*
 * One lazily made instance holds flags, strings, callbacks and registries that SDK code reads and
 * writes directly through public fields. Only getInstance is synchronized; the fields and maps
 * themselves are not guarded.
 */
package com.quadavan;

import com.quadavan.activity.ads.BKBannerPagerView;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.callback.BKAdActivityCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.ArrayList;

/**
 * In-memory state of the SDK shared by all its parts for the life of the process.
 */
public class AppState {
	private static AppState instance;

	public boolean authResponseReceived = false;
	public boolean isAuthenticated = false;
	public boolean isAppAuthSuccess = false;
	/** Server switch from the auth reply; false disables the post-auth actions. */
	public boolean isAppEnabled = true;
	public boolean isFullAdShowing = false;
	public boolean isLogging = false;
	public boolean demoRun = false;
	public boolean userInfoEnabled = true;
	public boolean anonymousUser = false;
	public boolean dispatchAllInProgress = false;
	public boolean dispatchInProgress = false;
	public boolean isFromPushNotification = false;

	public String appUid = "";
	/**
	 * Starts as "Launch" until SDK code assigns the page name.
	 */
	public String currentPage = "Launch";
	public String appVersion = "";
	public String buildVersion = "";

	public BKActivityCallback activityCallback;
	public BKAdActivityCallback adActivityCallback;
	public BKUIPrefComponents uiPreferences;

	public HashMap<String, BKBannerPagerView> bannerViews = new HashMap<String, BKBannerPagerView>();
	public HashMap<String, ArrayList<String>> tagRegistry = new HashMap<String, ArrayList<String>>();
	public HashMap<String, HashMap<String, Object>> adRegistry = new HashMap<String, HashMap<String, Object>>();
	public HashMap<String, Object> launchParams = new HashMap<String, Object>();
	public Set<String> displayedActivityIds = new HashSet<String>();

	private AppState() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * Returns the live bannerViews map, so changes through it are seen by every holder of the
	 * instance.
	 */
	public HashMap<String, BKBannerPagerView> getAdstacks() {
		return bannerViews;
	}

	/**
	 * Returns the live tagRegistry map, not a copy.
	 */
	public HashMap<String, ArrayList<String>> getTagStacks() {
		return tagRegistry;
	}
}
