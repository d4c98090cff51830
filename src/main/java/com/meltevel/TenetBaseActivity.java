/*
 * Base activity that connects every screen to the QuadaVan SDK, GCM push registration, Google Tag
 * Manager and the CMS data held by TenetApplication. onCreate loads the CMS URLs into
 * TenetSingleton, resends or starts push registration, and authenticates QuadaVan when no instance
 * exists and the InitOnlyOnce preference flag is false. It then shows any QuadaVan activity tagged
 * for the screen and loads the tag container. Page views are tracked through the SharedPreferences
 * keys PageFrom, PageTo and EventID, and createPageEvent closes the last stored event before it
 * records a new one. Static start, stop, pause and resume name fields are shared by all subclasses
 * and decide when a resume or start counts as a new screen or a return from background.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.BKProperties;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.callback.BKUserInfoCallback;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.meltevel.bk.TenetAuthenticateBK;
import com.meltevel.bk.TenetBKConstants;
import com.meltevel.bk.TenetBKOpinionCustomization;
import com.meltevel.bk.TenetBKRatingCustomization;
import com.meltevel.bk.TenetBKSurveyCustomization;
import com.meltevel.bk.TenetBKUtils;
import com.meltevel.bk.TentBKAuthCallback;
import com.meltevel.cms.TenetCmsSetup;
import com.meltevel.gtm.GtmUtils;
import com.meltevel.gtm.MyContainerHolder;
import com.meltevel.model.data.TenetApplication;
import com.meltevel.model.data.TenetServices;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.Misc;
import com.meltevel.pushnotifications.GCMRegister;
import com.meltevel.pushnotifications.GCMRegistrationIdCallback;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetSingleton;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Base class for the app's activities. Holds the common operations such as fetching
 * insurances, interests, languages and specialties and launching the web view screen.
 */
@SuppressLint ("NewApi")
public class TenetBaseActivity extends FragmentActivity implements TenetConstants, TenetBKConstants {
	  // Container id passed to loadContainerPreferNonDefault in onCreate, paired with the bundled
	  // raw container resource.
	  private static final String CONTAINER_ID = "GTM-XXXXXXX";
	// How long onCreate's result callback waits for a saved or network container, in milliseconds.
	private static final long  TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
	
	
	// These four names are static, so every subclass instance shares them. Lifecycle methods
	// overwrite them with getLocalClassName(). The different initial values "0" and "1" keep the
	// first onStart from seeing a start/stop match.
	static String startActivity="0";
	static String stopActivity="1";
	static String pauseActivity="0";
	static String resumeActivity="1";
	// Set in initializeViews, which onCreate calls first. getCMSData and the push authorization
	// call dereference it, so neither may run before onCreate.
	protected TenetApplication mApp;
	
	
	// Counts onStart calls on this instance only, since it is not static. ref == 1 therefore means
	// the instance's first start.
	private int ref;
	// Filled from the CMS branding after QuadaVan authentication succeeds in initQuadaVan.
	private String themeColorBk = "";
	/* For registering GCM 
	 * After the GCM ID is received in the callback it is stored in SharedPreferences
	 * and sent
	 * 
	 *  1. to BK
	 *  2. to the CMS push authorization service
	 * 
	 * */  

	
	
	private GCMRegistrationIdCallback gcmRegCallback=new GCMRegistrationIdCallback() {
		
		// Called with the id obtained by GCMRegister. registerGCM only creates that registration
		// when no PushToken is stored, so this code, including the push authorization request,
		// runs only for a fresh registration.
		@Override
		public void getRegistrationId(String regId) {
			// GCMRegister has stored the id in GCM_prefs/PushToken. If BK is not ready yet,
			// checkIfGCMKeyIsUploaded retries on the next onCreate using that stored value. An empty
			// id means the registration failed.
			if (TextUtils.isEmpty(regId)) {
				return;
			}
			// If QuadaVan is not initialised yet, this call does nothing and the isGCMUploaded
			// flag stays false. checkIfGCMKeyIsUploaded then resends the id later.
			updateGCMKeyToBK(regId);
			
			String udid = getUdid();
			String app_id = "YOUR_APP_ID";
			
			// The request always reports "yes" here. The arguments after the template follow the
			// order of its ~ placeholders: app_id, user_id, authorized, token and an empty extras
			// value.
			String authorized = "yes";
			
			// The system property "tenet.cms.url" (scheme, host and port) replaces the CMS host.
			String gcmControlURL = TenetUtils.getString(System.getProperty("tenet.cms.url", "https://mobilecms.example") + "/v2/api/app/push_authorization.json?app_id=~&user_id=~&authorized=~&token=~&extras=~", app_id, udid ,authorized,  regId,  "");
			// The CMS response is ignored, so a failed request is neither retried nor recorded.
			mApp.getCmsService().apiCallForPushNotificationStatus(gcmControlURL,new TenetServices.IServiceCallBack() {
				
				@Override
				public void jobDone(byte errorCode, Object object) {
					//NOTHING TO DO
				}
			});
			
		}
		
		/* Getting the unique id here 
		 * 
		 * It is stored in SharedPreferences
		 * 
		 * if it is empty in shared preferences it is generated and stored
		 * */
		private String getUdid() {
			// The id is created once with a random UUID and then reused from BK_PREFERENCES on
			// every later registration.
			String UDID = getSharedPreferences(TenetBKUtils.BK_PREFERENCES, Context.MODE_PRIVATE).getString("UDID", "");
			if(TextUtils.isEmpty(UDID)){
				// commit() writes synchronously, so the read just after it sees the new value.
				getSharedPreferences(TenetBKUtils.BK_PREFERENCES, Context.MODE_PRIVATE).edit().putString("UDID", UUID.randomUUID().toString()).commit();
				UDID = getSharedPreferences(TenetBKUtils.BK_PREFERENCES, Context.MODE_PRIVATE).getString("UDID", "");
			}
			return UDID;
		}

	};

	// Routes each styling request from the QuadaVan UI to the survey, rating or opinion-poll
	// customization, chosen by activity type. Any other type leaves the view as it is.
	// initQuadaVan installs it only after a successful authentication.
	BKUIPrefComponents uiPrefComponent = new BKUIPrefComponents() {

		// Created when the activity object is constructed, so each activity instance gets its own
		// three customization objects.
		TenetBKSurveyCustomization surveyCust = new TenetBKSurveyCustomization(
				TenetBaseActivity.this,themeColorBk);
		TenetBKRatingCustomization ratingCust = new TenetBKRatingCustomization(
				TenetBaseActivity.this,themeColorBk);

		TenetBKOpinionCustomization opinionCust = new TenetBKOpinionCustomization(
				TenetBaseActivity.this,themeColorBk);

		// selected is passed through so the customization can style the checked and unchecked
		// states.
		@Override
		public void setCheckBoxRadioSelectorResource(
				BKUICheckBox bkuiCheckBox,
				BKActivityTypes bkActivityTypes, boolean selected) {

			switch (bkActivityTypes) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeRadioButton(bkuiCheckBox,selected);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeRadioButton(bkuiCheckBox,selected);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeRadioButton(bkuiCheckBox,selected);
				break;
			default:
				break;
			}

		}

		@Override
		public void setPreferencesForTextView(TextView txtview,BKActivityTypes type,
				BKActivityTextViewTypes id) {
			switch (type) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeTextView(id, txtview);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeTextView(id, txtview);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeTextView(id, txtview);
				break;
			default:
				break;
			}

		}

		@Override
		public void setPreferencesForImageView(ImageView imgView,
				BKActivityTypes activityType, BKActivityImageViewType imageViewType) {
			switch (activityType) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeImageView(imgView, imageViewType);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeImageView(imgView, imageViewType);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeImageView(imgView, imageViewType);
				break;
			default:
				break;
			}

		}

		@Override
		public void setPreferencesForButton(Button button,
				BKActivityTypes activityType, BKActivityButtonTypes buttonType) {
			switch (activityType) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeButton(button, buttonType);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeButton(button, buttonType);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeButton(button, buttonType);
				break;
			default:
				break;
			}

		}

		@Override
		public void setPreferencesForUIColor(BKBGColors bgColors,BKActivityTypes activityType,BKActivityColorTypes colorType) {

			switch (activityType) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeBGColor(bgColors, colorType);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeBGColor(bgColors, colorType);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeBGColor(bgColors, colorType);
				break;
			default:
				break;
			}

		}

		@Override
		public void setRatingSelectorResource(BKUIRating bkUIRating,
				BKActivityTypes bkActivityTypes, BKActivityRatingTypes bkActivityRatingTypes) {

			switch (bkActivityTypes) {

			case ACTIVITY_SURVEY:
				surveyCust.customizeRating(bkUIRating, bkActivityRatingTypes);
				break;
			case ACTIVITY_RATINGS:
				ratingCust.customizeRating(bkUIRating, bkActivityRatingTypes);
				break;
			case ACTIVITY_OPINION_POLL:
				opinionCust.customizeRating(bkUIRating, bkActivityRatingTypes);
				break;
			default:
				break;
			}
		}

	};


	// The order matters: initializeViews must set mApp before any CMS access, and the GCM checks
	// run before QuadaVan is initialised, so they only upload when an instance already exists from
	// an earlier activity.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeViews();
		/* For GCM Register ID
		 * 
		 * Sends the stored id to BK again if it was not uploaded yet
		 */
		checkIfGCMKeyIsUploaded();
		/* Registering GCM
		 * 
		 * in registerGCM()
		 * if a GCM id is already in shared preferences GCMRegister is not started
		 * 
		 * otherwise it registers GCM and the callback stores the id in sharedPreferences.
		 * */

		registerGCM();
		// Only the splash screen resets the session. If the last activity was paused and not
		// destroyed, it clears InitOnlyOnce and the shown tags, so QuadaVan is authenticated again
		// and tagged activities can show again.
		if(this instanceof TenetSplashActivity){
			//Set InitOnlyOnce as False
			//BK is initialised again after the app was paused.
			if((getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).getBoolean("Paused", false))){
				getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("InitOnlyOnce", false).commit();
				TenetSingleton.getInstance().tenetBKTags.clear();
			}
		}
		
		// The flag is committed before authentication starts, so activities created while the
		// asynchronous authentication is still running do not start a second one.
		if (QuadaVan.getBKInstance() == null && !(getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).getBoolean("InitOnlyOnce", false))) {
			getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("InitOnlyOnce", true).commit();
			initQuadaVan();
		}
		
		// Runs even when QuadaVan is not ready yet. The tag is then added to tenetBKTags, but
		// showActivity skips it because the instance is null.
		getTagAndShowActivity();
			// loadContainerPreferNonDefault uses a saved or network container when one is
			// available, and otherwise falls back to the bundled resource.
			TagManager tagManager = TagManager.getInstance(this);
			
				
// The callback runs when a saved or network container loads, or when the
// TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS wait ends. The holder is stored even when the status is
// not successful.
PendingResult<ContainerHolder> pending =
	        tagManager.loadContainerPreferNonDefault(CONTAINER_ID,
	                R.raw.gtm_hahnemann_container);
	    // The onResult method is called when a saved or network container is loaded or the timeout occurs
	    pending.setResultCallback(new ResultCallback<ContainerHolder>() {
	        @Override
	        public void onResult(ContainerHolder containerHolder) {
	            // The holder is published before the status check, so other code reading
	            // MyContainerHolder gets it even when loading failed.
	            MyContainerHolder.setContainerHolder(containerHolder);
	            containerHolder.getContainer();
	            if (!containerHolder.getStatus().isSuccess()) {
	                return;
	            }
	        }
	    }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
	}
	
	// Resends the stored push token on each onCreate until a successful QuadaVan upload sets
	// isGCMUploaded. An empty PushToken means no registration has completed yet.
	private void checkIfGCMKeyIsUploaded() {
		boolean isGCMUploaded = getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getBoolean("isGCMUploaded", false);
		String gcmRegID = getSharedPreferences("GCM_prefs",MODE_PRIVATE).getString("PushToken", "");
		if(!isGCMUploaded && !TextUtils.isEmpty(gcmRegID)){
			updateGCMKeyToBK(gcmRegID);
		}
		
	}

	
	// Sends the id to QuadaVan as a user info bundle under the key "gcm". The uploaded flag is set
	// only when the callback reports success, so a failed or skipped upload is tried again on a
	// later onCreate.
	private void updateGCMKeyToBK(String gcmRegID) {
		
		if(QuadaVan.getBKInstance() != null && !TextUtils.isEmpty(gcmRegID)){
			 Bundle  bundle = new Bundle();
			 String gcmIdKey = "gcm";
    		 bundle.putString(gcmIdKey, gcmRegID);
    		 QuadaVan.getBKInstance().setUserInfoBundle(bundle, new BKUserInfoCallback() {
				
				@Override
				public void onUserInfoUploaded(boolean status) {
					if(status){
						getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).edit().putBoolean("isGCMUploaded", true).commit();
					}
				}
			});
		}
	}

	// GCMRegister is started only when GCM_prefs has no PushToken. Once a token is stored, this
	// method does nothing.
	private void registerGCM() {

		String gcmRegID = getSharedPreferences("GCM_prefs",
				MODE_PRIVATE).getString("PushToken", "");
		if (TextUtils.isEmpty(gcmRegID)) {
			new GCMRegister(this,gcmRegCallback);
		}
	}

	// A page view is recorded only when the resumed class differs from the last paused one. For
	// example, pausing A then resuming A records nothing, while pausing A then resuming B calls
	// createEvent.
	@Override
	protected void onResume() {
		super.onResume();
		getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("Resumed", true).commit();

		/* Page view event for native screens
		 * 
		 * created when an activity other than the last paused one resumes,
		 * compared by getLocalClassName().
		 * 
		 * */
		resumeActivity=getLocalClassName();
		if(!resumeActivity.equals(pauseActivity)){
			if(QuadaVan.getBKInstance() != null){
				createEvent();
			}
		}
	}

	// Stores this class's simple name as PageFrom and leaves PageTo unchanged. createPageEvent
	// then reads PageFrom to name the page.
	protected void createEvent() {
		String pageTo  = getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getString("PageTo", "");
		/* Stores the current screen name as the page origin in sharedPreferences
		 * and then records a page view event.
		 * */
		getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).edit().putString("PageFrom", this.getClass().getSimpleName()).commit();
		getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).edit().putString("PageTo", pageTo).commit();
		createPageEvent();
	}

	/*
	 * Looks up the BK tag for the given content key and shows its activity
	 * if that tag has not been shown yet.
	 * */
	protected void getTagAndShowActivity(String mcontenturlString) {
		// Same once-per-session rule as the no-argument overload, but the tag comes from a content
		// key supplied by the caller.
		String tag = TenetBKUtils.getActivitiesTag(mcontenturlString);
		// tenetBKTags lives in the singleton, so a tag is shown at most once until the splash
		// screen or the home screen's onDestroy clears it.
		if(!TextUtils.isEmpty(tag) && !TenetSingleton.getInstance().tenetBKTags.contains(tag)){
			TenetSingleton.getInstance().tenetBKTags.add(tag);
			showActivity(tag);
		}
	}

	// Web screens look up their tag by the intent's "key" extra, or by an empty key when the extra
	// is absent. Native screens look it up by class simple name.
	protected void getTagAndShowActivity() {
		String tag;
		String mpageString = this.getClass().getSimpleName();
		if( this instanceof	TenetWebActivity){
			String key = "";
			if(getIntent().getExtras()!=null && getIntent().getStringExtra("key")!=null)
				key =  getIntent().getStringExtra("key");
			
			tag = TenetBKUtils.getActivitiesTag(key);
		}else{
			tag = TenetBKUtils.getPageTag(mpageString);
		}
		if(!TextUtils.isEmpty(tag) && !TenetSingleton.getInstance().tenetBKTags.contains(tag)){
			TenetSingleton.getInstance().tenetBKTags.add(tag);
			showActivity(tag);
		}
	}

	// Asks QuadaVan for an activity of any type matching the tag and shows it with the application
	// context. It does nothing when QuadaVan is not initialised.
	private void showActivity(String tag) {
		QuadaVan quadaVan = QuadaVan.getBKInstance();
		if (quadaVan != null && !TextUtils.isEmpty(tag)) {
			//create activity here
			quadaVan.getActivity(getApplicationContext(),
					BKActivityTypes.ACTIVITY_ANY, tag, new BKActivityCallback() {

				@Override
				public void onActivityError(int error) {
				}

				@Override
				public boolean repeatUserSkippedActivity(BKActivityTypes activityType) {
					// Returning false keeps activities the user skipped from being offered again.
					return false;
				}

				@Override
				public void onActivityCreated() {
				}

				@Override
				public void onActivityDestroyed() {
				}

				@Override
				public void quadaVanActivityPerformedActionWithParams(
						BKActivityTypes activityType, Map<String, Object> params) {

				}

				@Override
				public boolean quadavanShouldEnableTapGusture(
						BKActivityTypes activityType) {
					return true;
				}

				@Override
				public boolean quadaVanShouldRedirectForActivityType(
						BKActivityTypes type) {
					return true;
				}
			});

		} 
	}

	/**
	 * <p>Authenticates with QuadaVan; on success applies the theme color from the CMS data
	 * to the UI preferences and records a page view event.</p> 
	 */
	private void initQuadaVan() {
		// Called from onCreate behind InitOnlyOnce and from onStart on a return from background.
		// Nothing happens on failure: UI preferences stay unset and no page event is created.
		new TenetAuthenticateBK(this,new TentBKAuthCallback() {
			@Override
			public void onBKAuthneticationDone(boolean isDone) {
				if (isDone) {
					//Get values from cmsData
					CmsData cmsData = getCMSData();
					if(cmsData!=null){
						Branding branding = cmsData.getBranding();
						if(branding!=null){
							themeColorBk = branding.getThemeColor();
						}
					}
					Log.i("hi", "=======Auth status: "+isDone+"==="+themeColorBk);
					// The instance is not null-checked here; the code relies on a successful
					// authentication having created it.
					QuadaVan.getBKInstance().setUIPreferences(uiPrefComponent);
					createEvent();
				}
			}
		});
		
	}

	

	/**
	 * <p>Creates a native page view event in {@link QuadaVan} with the given attributes
	 * and stores its id.</p> 
	 * 
	 * @param attributes
	 *            {@link HashMap} of attribute names and values.
	 */
	
	private void createNativePageEvent(HashMap<String,Object> attributes) {

		// Without an instance no event is created and the stored EventID keeps its previous value.
		if(QuadaVan.getBKInstance() == null){
			return;
		}
		String eventID  = QuadaVan.getBKInstance().createEvent(BKProperties.BKEventType.BK_EVENT_PAGEVIEW,
				BKProperties.BKEventSubType.BK_EVENT_PAGEVIEW_NATIVE.getValue(),attributes,true);

		// Overwrites the previous id, so closePageEvent can only close the most recently created
		// event.
		getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).edit().putString("EventID", eventID).commit();

	}



	/**
	 * <p>Creates a web page view event in {@link QuadaVan} with the given attributes
	 * and stores its id.</p> 
	 * 
	 * @param attributes
	 *            {@link HashMap} of attribute names and values.
	 */

	public void createWebPageEvent(HashMap<String,Object> attributes) {


		if(QuadaVan.getBKInstance() == null){
			return;
		}

		// Same as the native case but with the web subtype. It is public so web content can record
		// page views directly, but unlike createPageEvent it does not close the previous event
		// first.
		String eventID  = QuadaVan.getBKInstance().createEvent(BKProperties.BKEventType.BK_EVENT_PAGEVIEW,
				BKProperties.BKEventSubType.BK_EVENT_PAGEVIEW_WEB.getValue(),attributes,true);

		getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).edit().putString("EventID", eventID).commit();
	}



	private void closePageEvent() {

		/**
		 * Closes the last created page view event.
		 */

		String eventID = getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getString("EventID", "");
		// An empty or missing EventID means no event is open, so nothing is closed.
		if(eventID.length()>0 && QuadaVan.getBKInstance() != null){
			QuadaVan.getBKInstance().closeEvent(eventID);
		}
	}

	private void createPageEvent() {

		/**
		 * The previous page view event is closed before a new one is created.
		 */
		closePageEvent();

		// For native screens PageFrom is the class simple name that createEvent has just stored,
		// mapped through getPageViewName. Web screens replace it with the name for their "key"
		// extra.
		String  nativePageFrom= getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getString("PageFrom", "");
		String  webPageFrom= getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getString("PageFrom", "");
		String weburl  = "none";
		String the_key = "";
		// The url attribute defaults to "none" when the intent has no weburl extra, for example
		// when the CMS had no URL for the key in launchWebViewIntent.
		if(getIntent().getExtras()!=null && getIntent().getStringExtra("weburl")!=null)
			weburl =  getIntent().getStringExtra("weburl");
		if(getIntent().getExtras()!=null && getIntent().getStringExtra("key")!=null){
			the_key = getIntent().getStringExtra("key");
			webPageFrom = TenetBKUtils.getWebViewNames(the_key);
		}
		nativePageFrom = TenetBKUtils.getPageViewName(nativePageFrom);
		HashMap<String,Object> native_data = new  HashMap<String, Object>();
		native_data.put("pageTo", nativePageFrom);
		
		HashMap<String,Object> web_data = new  HashMap<String, Object>();
		web_data.put("pageTo", webPageFrom);
		web_data.put("url", weburl);
		web_data.put("key", TenetBKUtils.getWebViewTag(the_key));
 			
		if(this instanceof TenetWebActivity){
			
			createWebPageEvent(web_data);
		}else{
			// Native screens that map to an empty page view name record no event, but the previous
			// event has already been closed above.
			if (!native_data.get("pageTo").equals("")) {
				createNativePageEvent(native_data);
			}
		}	
	}
	
	// Lets a web screen record navigation to another content key. The name and tag come from
	// page_to, not from PageFrom.
	public void createPageEvent(String page_to, String weburl) {

		/**
		 * The previous page view event is closed before a new one is created.
		 */
		closePageEvent();
		String  webPageFrom= getSharedPreferences(TenetBKUtils.BK_PREFERENCES, MODE_PRIVATE).getString("PageFrom", "");
		webPageFrom = TenetBKUtils.getWebViewNames(page_to);
		
		HashMap<String,Object> web_data = new  HashMap<String, Object>();
		web_data.put("pageTo", webPageFrom);
		web_data.put("url", weburl);
		web_data.put("key", TenetBKUtils.getWebViewTag(page_to));
		
		createWebPageEvent(web_data);
	}

	/**
	 * Loads the CMS data and stores its URL entries in the singleton.
	 */
	private void initializeViews() {
		mApp = (TenetApplication) getApplication();
		CmsData cmsData = getCMSData();
		if (cmsData != null) {
			/* Update Urls */
			HashMap<String, String> urls = TenetSingleton.getInstance().mUrls;
			// Calling getCMSData again here returns the data already loaded by the first call,
			// since it only parses when the service holds no data.
			ArrayList<Misc> miscList = getCMSData().getMiscs();
			for (Misc misc : miscList) {
				if (misc.getItemType().equalsIgnoreCase("Url")) {
					urls.put(misc.getItemKey(), misc.getItemValue());
				}
			}
		}
	}

	// Parses the CMS file lazily when the service holds no data and a file path is stored under
	// TenetPrefs/CMSFilePath. With no path and no data it returns null, so callers must
	// null-check.
	protected CmsData getCMSData() {

		if (mApp.getCmsService().getCmsData() == null) {
			final String filePath = getSharedPreferences("TenetPrefs",
					MODE_PRIVATE).getString("CMSFilePath", "");
			if (!TextUtils.isEmpty(filePath)) {
				new TenetCmsSetup(mApp, this).parseDataFromContent(filePath);
			}
		}
		return mApp.getCmsService().getCmsData();
	}

	/**
	 * Hides the soft keyboard for the currently focused view.
	 */
	protected void disableKeyboard() {
		// With no focused view there is no window token, so the keyboard is left alone.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	

	// A non-empty cached list completes at once. Otherwise the list is loaded from the database,
	// and the caller is told true whatever successOrFailure reports. The three methods that follow
	// behave the same way for their own lists.
	protected void getInsurancesData(final OperationComplete operationComplete) {

		if (mApp.getPhysicianService().getInsurance().size() != 0) {
			operationComplete.onOperationComplete(true);
		} else {
			mApp.getPhysicianService().getInsuranceDataFromDB(
					new OperationComplete() {

						@Override
						public void onOperationComplete(boolean successOrFailure) {

							Debug.e("insurance data fetched ::::::::::::::::::",
									"successfully");

							operationComplete.onOperationComplete(true);
						}
					});
		}
	}

	protected void getInterestsData(final OperationComplete operationComplete) {

		if (mApp.getPhysicianService().getInterest().size() != 0) {

			operationComplete.onOperationComplete(true);
		} else {
			mApp.getPhysicianService().getInterestsDataFromDB(
					new OperationComplete() {

						@Override
						public void onOperationComplete(boolean successOrFailure) {

							Debug.e("interests data fetched ::::::::::::::::::",
									"successfully");
							operationComplete.onOperationComplete(true);
						}
					});
		}
	}

	protected void getLanguagesData(final OperationComplete operationComplete) {

		if (mApp.getPhysicianService().getLanguage().size() != 0) {

			operationComplete.onOperationComplete(true);
		} else {
			mApp.getPhysicianService().getLanguagesDataFromDB(
					new OperationComplete() {

						@Override
						public void onOperationComplete(boolean successOrFailure) {

							operationComplete.onOperationComplete(true);

							Debug.e("languages data fetched ::::::::::::::::::",
									"successfully");
						}
					});
		}

	}

	protected void getSpecialtyData(final OperationComplete operationComplete) {

		if (mApp.getPhysicianService().getSpeciality().size() != 0) {

			operationComplete.onOperationComplete(true);
		} else {
			mApp.getPhysicianService().getSpecialtyDataFromDB(
					new OperationComplete() {

						@Override
						public void onOperationComplete(boolean successOrFailure) {

							Debug.e("specialty data fetched ::::::::::::::::::",
									"successfully");
							operationComplete.onOperationComplete(true);
						}
					});
		}

	}

	// With no network a dialog is shown and nothing starts. Otherwise TenetWebActivity opens with
	// the key, the URL from mUrls (null when the CMS had no entry for the key), the header title
	// and the flags.
	protected void launchWebViewIntent(String key, String tileStr, String isitWebsiteUrl, String isitBookAppointmentUrl,boolean isSocial) {
		if (!TenetUtils.isNetworkAvailable(TenetBaseActivity.this)) {
			TenetDialog.showDialog(TenetBaseActivity.this, getString(R.string.no_network));
			return;
		}

		Intent homeIntent = new Intent(TenetBaseActivity.this, TenetWebActivity.class);
		homeIntent.putExtra("key", key);
		homeIntent.putExtra("weburl", TenetSingleton.getInstance().mUrls.get(key));
		homeIntent.putExtra("header", tileStr);
		homeIntent.putExtra("social",isSocial);
		homeIntent.putExtra("WebSiteUrl",isitWebsiteUrl);
		homeIntent.putExtra("isBookAppointmentUrl",isitBookAppointmentUrl);
		// If a TenetWebActivity is already on the back stack, the activities above it are cleared
		// and that instance gets the new intent.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(homeIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* BK Tagging */
		getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("Paused", true).commit();
		// onResume compares against this name to tell a resume of the same screen from a move to
		// another one.
		pauseActivity=getLocalClassName();
		
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing Paused here means a splash screen created after this destroy does not reset the
		// session on account of this activity.
		getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("Paused", false).commit();
		/*
		 *When the home screen is destroyed all stored tags are cleared and BK is terminated
		 */
		if(this instanceof TenetHomeScreenActivity){
			TenetSingleton.getInstance().tenetBKTags.clear();
			getSharedPreferences("ApplicationPreferences", MODE_PRIVATE).edit().putBoolean("InitOnlyOnce", false).commit();
			
			if(QuadaVan.getBKInstance() != null){
				QuadaVan.getBKInstance().terminate(this);
			}
		}
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so a web screen pushes its open-screen event again each time it
		// returns to the foreground.
		createGTMEvent(); 
	       // Re-authenticates only on this instance's first start, and only when the last started
	       // activity was also the last stopped one. For example, start=A and stop=A after A went
	       // to the background. Setting stopActivity to null afterwards makes equals() false until
	       // another onStop records a name.
	       if((++ref == 1) && (startActivity.equals(stopActivity))){
	            Log.e("mainActivity","from background");
	            initQuadaVan();
	            stopActivity=null;
	      }
	       startActivity=getLocalClassName();
	     
	}

	
	// Only TenetWebActivity pushes an event, named from its "key" extra. Without that extra the
	// name part is empty.
	private void  createGTMEvent(){
		String name = "";
		if(getIntent().getExtras()!=null && getIntent().getStringExtra("key")!=null)
			name =  TenetBKUtils.getWebViewNames(getIntent().getStringExtra("key"));
 		if(this instanceof TenetWebActivity){
			GtmUtils.pushOpenScreenEvent(this, "SAMPLE MEDICAL CENTER  "+name);  
		}
		
		
	}
	
	// Public variant for web content that changes key without a new activity. The name comes from
	// the key passed in, not from the intent.
	public  void  createGTMEvents(String the_key){
	 		String name = TenetBKUtils.getWebViewNames(the_key);
			GtmUtils.pushOpenScreenEvent(this, "SAMPLE MEDICAL CENTER  "+name);  
		
		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	  // Read by the next onStart, in this or another activity, to detect a return from background.
	  stopActivity=getLocalClassName();
      
	}
	
	
	
}
