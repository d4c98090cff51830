package com.quadavan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.quadavan.activity.ads.AdManager;
import com.quadavan.activity.ads.BKBannerPagerView;
import com.quadavan.activity.ads.views.AdTagHelper;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.callback.BKAdActivityCallback;
import com.quadavan.callback.BKAuthCallback;
import com.quadavan.callback.BKBadgeAccessListener;
import com.quadavan.callback.BKBannerAdCallback;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.callback.BKInboxAccessListener;
import com.quadavan.callback.BKIsInterstitialAdAvailable;
import com.quadavan.callback.BKUserInfoCallback;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.enhancedpush.EnhancedPushNotifier;
import com.quadavan.inbox.BKInboxActivity;
import com.quadavan.location.LocationReporter;
import com.quadavan.pushnotifications.BKPushListener;
import com.quadavan.pushnotifications.PushNotificationHandler;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.EventParamConverter;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QuadaVan is the core of the QuadaVan SDK.
 */
public class QuadaVan extends QuadaVanBase
{
	/**
	 * Item id
	 * <p>
	 * Key for setting the id of the purchased item
	 */
	public static final String BK_IAP_ITEM_ID = "itemId";

	/**
	 * Item category
	 * <p>
	 * Key for setting the item category
	 */
	public static final String BK_IAP_ITEM_CATEGORY = "itemCat";

	/**
	 * Item sub-category
	 * <p>
	 * Key for setting the item sub-category
	 */
	public static final String BK_IAP_ITEM_SUB_CATEGORY = "itemSubCat";
	/**
	 * Quantity
	 * <p>
	 * Key for setting the number of products
	 */
	public static final String BK_IAP_ITEM_QUANTITIY = "itemQuantitiy";
	/**
	 * Item cost
	 * <p>
	 * Key for setting the price/cost of the item
	 */
	public static final String BK_IAP_ITEM_PRICE = "itemPrice";
	/**
	 * Purchase total
	 * <p>
	 * Key for setting total price item
	 */
	public static final String BK_IAP_ITEM_PURCHASED_TOTAL = "itemPurchaseTotal";
	/**
	 * Purchase state
	 * <p>
	 * Key for setting the state in which the item is sold
	 */
	public static final String BK_IAP_ITEM_PURCHASED_STATE = "itemPurchaseState";
	/**
	 * Purchased currency
	 * <p>
	 * Key for setting the currency of the purchase
	 */
	public static final String BK_IAP_ITEM_CURRENCY = "itemCurrency";
	/**
	 * Purchase date
	 * <p>
	 * Key for setting the date on which the item was bought
	 */
	public static final String BK_IAP_ITEM_PURCHASED_DATE = "itemPurchaseDate";

	/**
	 * Current page
	 * <p>
	 * Key for setting user's current page
	 */
	public static final String BK_CURRENT_PAGE = "pageTo";
	/**
	 * Heatmap X coordinate
	 * <p>
	 * Key for setting user's X coordinate position
	 */
	public static final String BK_HEATMAP_X = "heatmapX";

	/**
	 * Heatmap Y coordinate
	 * <p>
	 * Key for setting user's Y coordinate position
	 */
	public static final String BK_HEATMAP_Y = "heatmapY";

	/**
	 * Single SDK instance, created on the first valid initialiseQuadaVan call and reused by
	 * every later call.
	 */
	private static QuadaVan instance;
	/**
	 * Cleared when a new initialisation starts after an auth response has already arrived.
	 */
	static AuthHandler authHandler = null;

    /**
     * Private so that instances come only from initialiseQuadaVan, which keeps the single
     * shared instance.
     */
    private QuadaVan(Context context) {
        super(context);
    }

	/**
	 * Initialises the QuadaVan SDK and authenticates the application described by the config bundle.
	 *
	 * @param context        :: application or activity context (Required)
	 * @param bkConfig       :: SDK configuration (Required)
	 * @param bkAuthCallback :: callback for the authentication result (Required)
	 */
	public static void initialiseQuadaVan(Context context, Bundle bkConfig, BKAuthCallback bkAuthCallback) {
		// All three arguments are required; if any is null, nothing is initialised and only an
		// error is logged.
		if (context != null && bkConfig != null && bkAuthCallback != null) {
			// When launch options are supplied and match the stored session event id while an
			// instance already exists, this call is treated as a repeat of the current session and
			// skipped.
			if (bkConfig.containsKey("bkApplicationLaunchOptions")) {
				String appLaunchOptions = bkConfig.getString("bkApplicationLaunchOptions");
				PreferenceStore store = new PreferenceStore(context);
				String eventId = store.getString("Session_Event_ID", "");
				// appLaunchOptions may be null if the key holds null or a non-string value, so equals
				// is called on the stored id, which defaults to "".
				if (instance != null && eventId.equals(appLaunchOptions)) {
					BKUtilLogger.showErrorLog("bk_test", "Session already exists");
					return;
				}
			}
			// The instance is created once and never replaced, so a later call with a different
			// context keeps the first one.
			if (instance == null) {
				instance = new QuadaVan(context);
			}
			// Once a previous auth round has answered, the old handler is dropped so this
			// authentication starts from a fresh one.
			if (AppState.getInstance().authResponseReceived) {
				authHandler = null;
			}
			// Authentication runs on every accepted call, including re-initialisation of an
			// existing instance.
			instance.authenticate(bkConfig, bkAuthCallback, context);
		} else {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		}
	}

	/**
	 * This API returns QuadaVan instance directly to access QuadaVan methods.
	 *
	 * @return QuadaVan instance, or null while not authenticated
	 */
	public static QuadaVan getBKInstance() {
		// The instance is handed out only after authentication succeeds; callers must handle null
		// until then and after terminate.
		if (instance != null) {
			if (AppState.getInstance().isAuthenticated) {
				return instance;
			}
		}
		return null;
	}

    /**
     * Use this method to terminate the QuadaVan session.
     * Clears the analytics session, closes SDK screens and stops all ads.
     */
    public void terminate(Context context) {
        if (context == null) {
            BKUtilLogger.showErrorLog("bk", "Invalid parameters");
        } else {
            // Only Application or Activity contexts are accepted; any other Context type is
            // rejected with a log entry.
            if (context instanceof Application || context instanceof Activity) {
                AnalyticsManager.getInstance(context).clearSession();
                // Broadcast so that any open SDK screen closes itself.
                Intent intent = new Intent(BKBaseActivity.getCloseAction(context));
                context.sendBroadcast(intent);
                // Null stops every registered ad and clears the ad caches.
                stopAds(null);
                // Reset so a later showInterstitialAd is not blocked by a stale flag.
                AppState.getInstance().isFullAdShowing = false;
                // After this, getBKInstance returns null until authentication succeeds again.
                AppState.getInstance().isAuthenticated = false;
            } else {
                BKUtilLogger.showErrorLog("bk", "Invalid context");
            }
        }
    }

	/**
	 * Broadcasts a request to remove the tutorial that is currently shown.
	 *
	 * @param _context :: application or activity context
	 */
	public void removeTutorial(Context _context) {

		if (_context != null) {
			// The action is scoped by package name, so only receivers in this app react to it.
			Intent intent = new Intent(_context.getPackageName() + ".removetutorial");
			_context.sendBroadcast(intent);
		}
	}

	/**
	 * Use can use this API anywhere to check whether an interstitial ad can be shown.
	 *
	 * @param available :: BKIsInterstitialAdAvailable (Required)
	 * @param tag       :: Tag is used to enable audience targeted content to specific segments of the total user base (optional)
	 */
	public void getInterstitialAd(BKIsInterstitialAdAvailable available, String tag) {
		if (available != null) {
			// A stale "showing" flag is cleared first. The nested call runs with a no-op callback,
			// so the caller's callback is answered only by the code below.
			if (AppState.getInstance().isFullAdShowing) {
				AppState.getInstance().isFullAdShowing = false;
				getInterstitialAd(new BKIsInterstitialAdAvailable() {
					@Override
					public void canShowInterstitialAd(boolean canShow) {
					}

					@Override
					public void onErrorOccurred(int errorCode) {
					}
				}, tag);
			}
			// Interstitial slots are keyed per tag in the same map as banner views.
			String appTagKey = AdTagHelper.buildFullscreenKey(tag);
			// A missing key reserves the slot with a null view and starts an ad load; the callback
			// is then answered by AdManager. An existing key reports availability right away,
			// without a new request.
			if (!AppState.getInstance().bannerViews.containsKey(appTagKey)) {
				AppState.getInstance().bannerViews.put(appTagKey, null);
				new AdManager(appContext, available, tag);
			} else {
				available.canShowInterstitialAd(true);
			}
		}
	}

	/**
	 * Use can use this API anywhere to show activity type full ad.
	 *
	 * @param _context :: activity context (Required)
	 * @param callback :: BKAdActivityCallback (Required)
	 * @param tag      :: Tag is used to enable audience targeted content to specific segments of the total user base (optional)
	 */
	public void showInterstitialAd(Context _context, String tag, BKAdActivityCallback callback) {
		BKUtilLogger.showErrorLog("bk_test", " is full ad showing ==" + AppState.getInstance().isFullAdShowing);
		// Guards against two overlapping interstitials. The flag is set before the context and
		// callback are checked, so an invalid call still leaves it set.
		if (!AppState.getInstance().isFullAdShowing) {
			AppState.getInstance().isFullAdShowing = true;
			if (_context instanceof Activity && callback != null) {
				// Stored globally, so a newer call replaces the callback of an earlier one.
				AppState.getInstance().adActivityCallback = callback;
				String appTagKey = AdTagHelper.buildFullscreenKey(tag);
				// Reserve the slot the same way getInterstitialAd does, so a later availability
				// check does not start a second request.
				if (!AppState.getInstance().bannerViews.containsKey(appTagKey)) {
					AppState.getInstance().bannerViews.put(appTagKey, null);
				}
				new AdManager(_context, tag);
			}
		}
	}

	/**
	 * Use this method to show the user's inbox.
	 *
	 * @param _context :: activity context (Required)
	 * @param callback :: BKActivityCallback (Required)
	 */
	public void showInbox(Context _context, BKActivityCallback callback) {
		if (_context != null && callback != null) {
			// Only an Activity can start the inbox screen here; other contexts are rejected.
			if (_context != null && (!(_context instanceof Activity))) {
				BKUtilLogger.showErrorLog("bk", "Invalid parameters");
			} else {
				// Stored globally for the inbox screen; this replaces any callback set by
				// getActivity.
				AppState.getInstance().activityCallback = callback;
				Intent in = new Intent(_context, BKInboxActivity.class);
				_context.startActivity(in);
			}
		} else {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		}
	}

	/**
	 * Retrieves all the inbox messages to list.
	 *
	 * @param bkInboxAccessListener :: called back when messages are retrieved from database
	 */
	public void fetchInboxInfo(final BKInboxAccessListener bkInboxAccessListener) {
		BKUtilLogger.showErrorLog("bk_test", "fetchInboxInfo available:");
		// The listener is never called if the query returns null.
		new InboxOperations(appContext).queryPendingActivities(1212121, new InboxDataCallback(this, bkInboxAccessListener));
	}

/**
 * Converts stored inbox rows into maps of the form {"name": row name, "activities": {actName,
 * activityId, taken, type, tags}}.
 */
void parseInboxMessages(ArrayList<ContentValues> values, BKInboxAccessListener bkInboxAccessListener)
	{
		List<HashMap<String, Object>> messageList = new ArrayList<HashMap<String, Object>>();
		for (ContentValues contentValues: values)
		{
			List<String> tags =new ArrayList<String>();
			String activityName = contentValues.getAsString("ActName");
			String activityId = contentValues.getAsString("ActID");
			String activityType = contentValues.getAsString("ActType");
			// getAsInteger returns a boxed value, so a row without ActStatus throws here on
			// unboxing.
			int activityStatus = contentValues.getAsInteger("ActStatus");
			JSONObject jsonObject = InboxMessageParser.parseJson(contentValues.getAsString("ActivityData"));
			try
			{
				String name="";
				// When the activity data cannot be parsed, the row is still listed with an empty
				// name and no tags.
				if(jsonObject != null)
				{
					// A missing "tag" array gives null, so the row is listed with no tags.
					JSONArray jarray = jsonObject.optJSONArray("tag");
					if(jarray!=null) {
						for (int i = 0; i < jarray.length(); i++) {
							tags.add(jarray.get(i).toString());
						}
					}
					name = jsonObject.getString("name");
				}
				HashMap<String, Object> activityMap = new HashMap<String, Object>();
				activityMap.put("actName", name);
				activityMap.put("activityId", activityId);
				activityMap.put("taken", activityStatus);
				activityMap.put("type", activityType);
				activityMap.put("tags", tags);

				HashMap<String, Object> inboxMap = new HashMap<String, Object>();
				inboxMap.put("activities", activityMap);
				inboxMap.put("name", activityName);

				// Only rows that parse without a JSONException reach the result list.
				messageList.add(inboxMap);
			} catch (JSONException e)
			{
				BKUtilLogger.showErrorLog("bk_test","Exception",e);
			}
		}
		// Called once with all rows collected. The list is empty if there were no rows or every
		// row failed to parse.
		bkInboxAccessListener.onMessagesAvailable(messageList);
	}

	/**
	 * Use can use this API anywhere to get banner ad.
	 *
	 * @param _context          :: activity context (Required)
	 * @param callback          :: BKBannerAdCallback (Required)
	 * @param tag               :: Tag is used to enable audience targeted content to specific segments of the total user base (optional)
	 * @param _allowAutoRefresh :: if true auto refresh will be enabled .
	 */
	public void showAd(Context _context, BKBannerAdCallback callback, String tag, boolean _allowAutoRefresh) {
		// Banners need an Activity and a callback; any other input is ignored without a log entry.
		if (_context instanceof Activity && callback != null) {
			showBannerAd(_context, callback, tag, _allowAutoRefresh);
		}
	}

	/**
	 * Use this method to stop ads.
	 *
	 * @param view :: BKbannerPagerView (Optional, stops all ads when null)
	 */
	public void stopAds(View view) {
		// With no view, every registered ad is paused and all ad state is cleared, so a later load
		// starts from scratch.
		if (view == null) {
			AppState appState = AppState.getInstance();
			for (Map.Entry<String, BKBannerPagerView> entry : appState.bannerViews.entrySet()) {
				BKBannerPagerView bkBannerPagerView = entry.getValue();
				if (bkBannerPagerView != null) {
					bkBannerPagerView.pauseAds();
				}
			}

			// Clearing also drops reserved interstitial slots, so the next availability check
			// makes a new request.
			appState.bannerViews.clear();
			appState.adRegistry.clear();
			appState.tagRegistry.clear();

		} else if (view instanceof BKBannerPagerView) {
			BKBannerPagerView bkBannerPagerView = (BKBannerPagerView) view;
			bkBannerPagerView.pauseAds();
		}
	}

	/**
	 * Sets the user's location manually, e.g. when location permissions are denied.
	 *
	 * @param location :: user location (Required)
	 */
	public void setLocation(Location location) {
		if (location != null) {
			// Reporting is done inside LocationReporter; the object is created only for that side
			// effect.
			new LocationReporter(appContext, location);
		} else {
			BKUtilLogger.showInfoLog("bk", "Location cannot be null");
		}
	}

	/**
	 * Fetches and shows an activity of the given type. Ad types are not supported here.
	 *
	 * @param context      :: application or activity context (Required)
	 * @param activityType :: type of the activity (Required)
	 * @param tag          :: Tag is used to enable audience targeted content (optional)
	 * @param activityCB   :: BKActivityCallback (Required)
	 */
	public void getActivity(Context context, BKActivityTypes activityType, String tag, BKActivityCallback activityCB) {
		BKUtilLogger.showErrorLog("bk_test", "BKActivityTypes=========" + activityType);
		if (context != null && activityType != null && activityCB != null) {
			if ((context instanceof Application) || (context instanceof Activity)) {
				// Ad types are handled by showAd and the interstitial APIs, so they are refused
				// here.
				if (activityType == BKActivityTypes.ACTIVITY_BANNER_AD || activityType == BKActivityTypes.ACTIVITY_FULLSCREEN_AD ||
						activityType == BKActivityTypes.ACTIVITY_CUSTOM_AD) {
					BKUtilLogger.showInfoLog("bk", "Cannot get activity to these types. Please refer documentation");
					return;
				}
				// Stored globally, so a newer request replaces the callback of an earlier one.
				AppState.getInstance().activityCallback = activityCB;
				if (TextUtils.isEmpty(tag)) {
					// Turns a null tag into "" so the launcher never receives null.
					tag = "";
				}

				// Created lazily with the first context given and reused afterwards, even if later
				// calls pass a different context.
				if (activityManager == null) {
					activityManager = new ActivityLauncher(context);
				}
				activityManager.fetchActivitiesByType(activityType, tag);
			} else {
				BKUtilLogger.showErrorLog("bk", "Invalid context getActivity");
			}
		} else {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		}
	}

	/**
	 * Fetches and shows the activity with the given id.
	 */
	public void getActivity(final String activityId, BKActivityCallback activityCB) {
		// This overload does not check its arguments; a null callback or id is passed on
		// unchanged.
		AppState.getInstance().activityCallback = activityCB;
		if (activityManager == null) {
			activityManager = new ActivityLauncher(appContext);
		}
		activityManager.fetchActivityById(activityId);
	}

	/**
	 * to get the badge information
	 */
	public void getBadges(final BKBadgeAccessListener badgeAccessListener) {
		// Missing badge images are requested again; the listener is not called when there are no
		// rows.
		new InboxOperations(appContext).queryAllBadges(11112, new BadgeDataCallback(this, badgeAccessListener));
	}

	/**
	 * Use this method to set dispatch timer event time that is used for dispatching the events.
	 *
	 * @param eventTime :: dispatch interval
	 */
	public void setDispatchEventTime(final long eventTime) {
		AnalyticsManager.getInstance(appContext).setDispatchInterval(eventTime);
	}

	/**
	 * Use this method to dispatch events to the server immediately.
	 *
	 * @param context  :: application or activity context
	 * @param force    :: force the dispatch
	 * @param callback :: BKDispatchCallback
	 */
	public void dispatchNow(Context context, boolean force, BKDispatchCallback callback) {
		AnalyticsManager.getInstance(context).getAllEvents(callback, force);
	}

	/**
	 * Use this method to set User Info.
	 *
	 * @param bundle   :: user info (Required)
	 * @param callback :: BKUserInfoCallback
	 */
	public void setUserInfoBundle(Bundle bundle, BKUserInfoCallback callback) {
		if (bundle != null) {
			new UserInfoSync(appContext, bundle, callback);
		} else {
			BKUtilLogger.showInfoLog("bk", "UserInfo bundle cannot be null");
		}
	}

	/**
	 * Use this method to create an event.
	 *
	 * @param _type             :: event type
	 * @param _mode             :: event mode
	 * @param _value            :: event data
	 * @param _isExclusiveEvent :: exclusive event flag
	 * @return event id
	 */
	public String createEvent(BKProperties.BKEventType _type, int _mode, HashMap<String, Object> _value, boolean _isExclusiveEvent) {
		return recordEvent(_type, _mode, _value, _isExclusiveEvent);
	}

	/**
	 * Use this method to set the data of an event and close it.
	 *
	 * @param _eventID :: Returned from createEvent
	 * @param _data    :: event data
	 */
	public void setDataAndCloseEvent(String _eventID, HashMap<String, Object> _data) {

		// An empty id stops here, before any lookup.
		if (TextUtils.isEmpty(_eventID)) {
			BKUtilLogger.showInfoLog("bk", "EventID cannot be null. Provide a valid eventID");
		} else {
			// An id with none of the known suffixes keeps a null type. That null is passed to the
			// converter, which decides whether the payload is accepted.
			BKProperties.BKEventType _eventType = null;
			// the event type is encoded in the suffix of the event id
			if (_eventID.endsWith("$c")) {
				_eventType = BKProperties.BKEventType.BK_EVENT_CUSTOM;
			} else if (_eventID.endsWith("$p")) {
				_eventType = BKProperties.BKEventType.BK_EVENT_PAGEVIEW;
			} else if (_eventID.endsWith("$i")) {
				_eventType = BKProperties.BKEventType.BK_EVENT_IN_APP_PURCHASE;
			}
			try {
				Object[] evtData = EventParamConverter.convert(_data, _eventType);
				AnalyticsManager.getInstance(appContext).updateEventData(_eventID, evtData);
			} catch (EventFormatException e) {
				BKUtilLogger.showErrorLog("bk", "Payload invalid. Please refer documentation.");
			}
		}
	}

	/**
	 * Use this method to close events of the given type.
	 *
	 * @param _eventType :: event type
	 * @param _mode      :: event mode
	 * @param _openClose :: 0 ends all events of the type, 1 the latest and 2 the first
	 */
	public void closeEventForType(BKProperties.BKEventType _eventType, int _mode, int _openClose) {
		AnalyticsManager.getInstance(appContext).closeEventsByMode(_eventType, _mode, _openClose);
	}

	/**
	 * Use this method to close an event.
	 *
	 * @param _eventID :: Returned from createEvent
	 */
	public void closeEvent(String _eventID) {
		if (TextUtils.isEmpty(_eventID)) {
			BKUtilLogger.showInfoLog("bk", "EventID cannot be null");
		}
		// endEvent runs even when the id is empty, after the warning is logged.
		endEvent(_eventID);
	}

	/**
	 * Use this method to save user preferences UI colors,Visibility of text.
	 *
	 * @param uiPrefComponent :: UI Preferences
	 */
	public void setUIPreferences(BKUIPrefComponents uiPrefComponent) {
		// Stored globally and applies to every SDK screen shown afterwards.
		AppState.getInstance().uiPreferences = uiPrefComponent;
	}

	/**
	 * An API to build enhanced push notification.
	 *
	 * @param context      :: Application or Activity instance.
	 * @param pushData     :: push data which is enhanced push notification.
	 * @param forceDisplay :: always display no condition checks.
	 */
	public void buildEnhancedPushNotification(Context context, Bundle pushData, boolean forceDisplay) {
		if (pushData == null) {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		} else if (!forceDisplay) {
			if (com.quadavan.utils.ActivityUtils.isAppInForeground(context)) {
				BKUtilLogger.showErrorLog("bk_test", "app foreground");
				// The listener does nothing, so the result of handling is discarded.
				handlePushNotification(context, pushData, new QuadaVanPushListener(this));
			} else {
				buildEnhancedPush(pushData, context);
			}
		} else {
			buildEnhancedPush(pushData, context);
		}

	}

	/**
	 * An API to handle a push notification.
	 *
	 * @param pushData       :: push data which needs to be parsed
	 * @param bkPushListener :: listener (Required)
	 */
	public void handlePushNotification(Context context, final Bundle pushData, final BKPushListener bkPushListener) {
		if (pushData == null || bkPushListener == null) {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		} else {
			BKUtilLogger.showErrorLog("bk_test", "pushpayload handlePushNotification:" + pushData);
			// The listener is told whether the push named a message that was handed on.
			bkPushListener.onPushReceived(new PushNotificationHandler().handleBundle(pushData, context));
		}
	}

	/**
	 * An API to handle a push notification by its data key.
	 *
	 * @param datakey        :: push id which needs to be parsed
	 * @param bkPushListener :: listener (Required)
	 */
	public void handlePushNotification(Context context, final String datakey, final BKPushListener bkPushListener) {
		if (TextUtils.isEmpty(datakey) || bkPushListener == null) {
			BKUtilLogger.showErrorLog("bk", "Invalid parameters");
		} else {
			bkPushListener.onPushReceived(new PushNotificationHandler().handleDataKey(context, datakey));
		}
	}

	private void authenticate(Bundle bundle, BKAuthCallback bkAuthCallback, Context context) {
		// Without the required ids in the bundle, nothing is reset and no callback is made.
		if (hasRequiredParams(bundle)) {
			// Launch options are applied before state is reset and analytics start, so those steps
			// see them.
			applyLaunchOptions(bundle);
			// Permissions can only be requested from an Activity; other contexts skip straight to
			// authentication.
			if (context instanceof Activity) {
				List<String> permissions = new ArrayList<>();
				if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				PreferenceStore preferenceStore = new PreferenceStore(context);
				// Location permissions are requested only when location fetching was turned on in
				// stored preferences.
				boolean locationFetch = preferenceStore.getBoolean("bkFetchLocation", false);
				if (locationFetch) {
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
					}
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
				}
				if (permissions.size() > 0) {
					String[] perArr = permissions.toArray(new String[permissions.size()]);
					// 0xFF (255) is the request code given back to the activity's
					// onRequestPermissionsResult.
					ActivityCompat.requestPermissions((Activity) context, perArr, 0xFF);
				}

			}
			// Ads from any earlier session are stopped and cleared before authentication starts
			// again.
			stopAds(null);
			resetLaunchState();
			initAnalyticsEngine(bundle);
			startAuthCheck(bundle, bkAuthCallback, new AuthStatusListener(this, bkAuthCallback, bundle));
		} else {
			BKUtilLogger.showErrorLog("bk", "Unable to authenticate BK for the given AppId/OwnerID.");
		}
	}

	private void buildEnhancedPush(Bundle pushData, Context context) {
		// Both keys are needed to use the archive path; otherwise the notification is built
		// directly from the bundle.
		if (pushData.containsKey("bundle_url") && pushData.containsKey("fileName")) {
			String zipFileName = pushData.getString("fileName");
			String zipFileURL = pushData.getString("bundle_url");
			new EnhancedPushNotifier(context, pushData).downloadEnhancedPushPackage(zipFileName, zipFileURL);
		} else {
			new EnhancedPushNotifier(context, pushData).showSimpleNotification(pushData, context, null);
		}
	}
}
