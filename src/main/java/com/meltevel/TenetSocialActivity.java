/*
 * Shows the configured social media pages as icon tabs above a single WebView, with a bottom bar
 * for browser-style navigation. initViews reads the CMS social items into three lists (links, keys
 * and icons) that share the same indexes. The pager adapter and the tab listener both read these
 * lists by position, and selecting a tab loads its link, stores it as the home URL and records
 * analytics events. applyThemes colors views that initViews looks up, so it must run after it.
 * CustomWebViewClient keeps loads inside the WebView, sends tel links to the dialer and clears
 * history after home-button loads.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltevel.bk.TenetBKevents;
import com.meltevel.cms.TenetCmsSetup;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.tabs.SlidingTabLayout;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TenetSocialActivity extends TenetBaseActivity implements TenetConstants {

	private Context mContext;
	private ProgressBar mProgressBar;
	private TextView mWebHomeIv;
	private TextView mWebPrevIv;
	private TextView mWebNextIv;
	private TextView mWebCloseIv;
	private TextView mWebReloadIv;
	private TextView mTitleTv;
	private WebView mWebView;
	/**
	 * isThemeColorAvialable is set only when branding supplies a theme color, and
	 * updateNavigationIconsState does nothing while it is false.
	 */
	private boolean isWebViewLoading,isThemeColorAvialable;
	private int mThemeColor;
	private TextView sliderMenuIv;

	/**
	 * Set when a link is loaded through shouldOverrideUrlLoading, reset in onPageStarted, and read
	 * in onPageFinished to decide whether to clear history.
	 */
	private boolean mIsRedirect = false;
	/**
	 * When true, the next finished page clears WebView history so Back cannot go past the tab's
	 * start page; the flag is cleared after that page finishes.
	 */
	private boolean mIsHomeIconPressed = false;
	/**
	 * URL of the currently selected tab; the home button reloads it.
	 */
	private String mUrl = "";

	private ArrayList<String> keys;
	private SlidingTabLayout slidingTabLayout;
	/**
	 * Static so that SocialAdapter reads the same lists built in initViews.
	 */
	static ArrayList<String> link ;
	static ArrayList<Integer> socialImages ;

	/**
	 * The order matters: applyThemes and registerListeners use views that initViews assigns.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		applyThemes();
		registerListeners();
	}

	private void initViews() {
		mContext = TenetSocialActivity.this;

		mTitleTv = (TextView) findViewById(R.id.titleText);
		mProgressBar  =(ProgressBar)findViewById(R.id.progressBar);
		mWebHomeIv = (TextView) findViewById(R.id.webHomeIv);
		mWebPrevIv = (TextView) findViewById(R.id.webPrevIv);
		mWebNextIv = (TextView) findViewById(R.id.webNextIv);
		mWebCloseIv = (TextView) findViewById(R.id.webCloseIv);
		mWebReloadIv = (TextView) findViewById(R.id.webReloadIv);

		mTitleTv.setText("SOCIAL");
		sliderMenuIv=(TextView)findViewById(R.id.slider_button);
		sliderMenuIv.setText(R.string.iconfont_home);
		// Starts true so that history is also cleared after the first tab page finishes loading.
		mIsHomeIconPressed = true;


		CmsData data = getCMSData();

		// With no CMS data the map is empty, which gives zero tabs and skips the initial load
		// below.
		LinkedHashMap<String, String> urls = data != null ? data.getSocialItems() : new LinkedHashMap<String, String>();
		link =new ArrayList<>(urls.values());
		link = getSocialLinks(urls);
		keys = getSocialKeys(urls);
		socialImages = getSocialIcons(urls);

		initializeWebView();

		SocialAdapter adapter = new SocialAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
		// it's PagerAdapter set.
		slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(pager);
		slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mUrl = link.get(position);
				mWebView.loadUrl(link.get(position));
				// keys and link come from the same map and use the same fixed provider order, so
				// one position selects the matching key and URL.
				createPageEvent(keys.get(position),link.get(position));
				createGTMEvents(keys.get(position));
				TenetBKevents.getTagAndShowActivity(keys.get(position),TenetSocialActivity.this);
				Debug.e("key===" + keys.get(position) + "url ======" + link.get(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pager.setCurrentItem(0);
		// The first tab is loaded and tracked here directly, so the WebView shows content before
		// the user selects a tab.
		if (link!=null && link.size()>0){
			mUrl = link.get(0);
			mWebView.loadUrl(link.get(0));
			createPageEvent(keys.get(0), link.get(0));
			createGTMEvents(keys.get(0));
		}


	}
	/**
	 * Reads the URLs in a fixed order (twitter, facebook, googleplus, youtube, linkedin) and
	 * ignores other keys and the map's own order. For example, a map {youtube, instagram,
	 * facebook} gives [facebook URL, youtube URL], so tab 1 is youtube.
	 */
	private ArrayList<String> getSocialLinks(LinkedHashMap<String, String> urls) {
		ArrayList<String> socialUrls = new ArrayList<>();
		if (urls.containsKey("twitter")) {
			socialUrls.add(urls.get("twitter"));
		}
		if (urls.containsKey("facebook")) {
			socialUrls.add(urls.get("facebook"));
		}
		if (urls.containsKey("googleplus")) {
			socialUrls.add(urls.get("googleplus"));
		}
		if (urls.containsKey("youtube")) {
			socialUrls.add(urls.get("youtube"));
		}
		if (urls.containsKey("linkedin")) {
			socialUrls.add(urls.get("linkedin"));
		}

		return socialUrls;
	}

	/**
	 * Uses the same checks and order as getSocialLinks, so each key sits at the same index as its
	 * URL; the keys are used for the analytics events.
	 */
	private ArrayList<String> getSocialKeys(LinkedHashMap<String, String> urls) {
		ArrayList<String> socialKeys = new ArrayList<>();
		if (urls.containsKey("twitter")) {
			socialKeys.add("twitter");
		}
		if (urls.containsKey("facebook")) {
			socialKeys.add("facebook");
		}
		if (urls.containsKey("googleplus")) {
			socialKeys.add("googleplus");
		}
		if (urls.containsKey("youtube")) {
			socialKeys.add("youtube");
		}
		if (urls.containsKey("linkedin")) {
			socialKeys.add("linkedin");
		}

		return socialKeys;
	}

	/**
	 * Uses the same order again, so each icon sits at the same index as its tab;
	 * SocialAdapter.getDrawableId reads it by position.
	 */
	public ArrayList<Integer> getSocialIcons(LinkedHashMap<String, String> urls){
		ArrayList<Integer> socialIcons = new ArrayList<>();
		if (urls.containsKey("twitter")) {
			socialIcons.add(R.drawable.twitter_icon);
		}
		if (urls.containsKey("facebook")) {
			socialIcons.add(R.drawable.facebook_icon);
		}
		if (urls.containsKey("googleplus")) {
			socialIcons.add(R.drawable.googleplus_icon);
		}
		if (urls.containsKey("youtube")) {
		socialIcons.add(R.drawable.youtube_icon);
		}
		if (urls.containsKey("linkedin")) {
			socialIcons.add(R.drawable.linkedin_icon);
		}
		return socialIcons;
	}

	/**
	 * Unboxes each element in order; a null element would throw a NullPointerException.
	 */
	public static int[] toIntArray(ArrayList<Integer> values) {
		int[] intArray = new int[values.size()];
		int i = 0;
		for (Integer integer : values)
			intArray[i++] = integer;
		return intArray;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a malformed
	 * branding color stops onCreate here.
	 */
	private void applyThemes() {
		CmsData cmsData = getCMSData();
		if (cmsData != null) {
			Branding branding = cmsData.getBranding();
			if (branding != null) {

				String themeColorCode = branding.getThemeColor();
				if (!TextUtils.isEmpty(themeColorCode)) {
					isThemeColorAvialable = true;
					mThemeColor = Color.parseColor(themeColorCode);
					sliderMenuIv.setTextColor(mThemeColor);
					slidingTabLayout.setSelectedIndicatorColors(mThemeColor);
					setSelectorsForBottomBarIcons(mContext, mWebPrevIv);
					setSelectorsForBottomBarIcons(mContext, mWebNextIv);
					setSelectorsForBottomBarIcons(mContext, mWebHomeIv);
					setSelectorsForBottomBarIcons(mContext, mWebCloseIv);
					setSelectorsForBottomBarIcons(mContext, mWebReloadIv);
				}

				String fontColorCode = branding.getFontColor();
				if (!TextUtils.isEmpty(fontColorCode)) {
					int fontColor = Color.parseColor(fontColorCode);
					mTitleTv.setTextColor(fontColor);
				}

				
				// Both the header and the bottom bar get the same gradient from the branding begin
				// and end values.
				View titlebarLyt = findViewById(com.quadavan.R.id.top_header);
				TenetUtils.setGradiantColor(titlebarLyt, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				
				View view = findViewById(com.quadavan.R.id.webView_bottom_bar);
				TenetUtils.setGradiantColor(view, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				
			}



		}
	}
	
	/**
	 * ColorStateList uses the first state set that matches, so a disabled view is gray and an
	 * enabled view uses mThemeColor; mThemeColor must already be parsed before this is called.
	 */
	public void setSelectorsForBottomBarIcons(Context context,TextView view) {

	     int[][] states = new int[][] {
	         new int[] {-android.R.attr.state_enabled},
	         new int[] { android.R.attr.state_enabled},
	    };

	     int[] colors = new int[] {
	         getResources().getColor(R.color.gray),
	         mThemeColor,
	    };
	     ColorStateList myList = new ColorStateList(states, colors);
	     view.setTextColor(myList);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back does not step back through WebView history; it stops the page and closes the
		// screen, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			mWebView.loadUrl("");
			mWebView.stopLoading();
			finish();
		} 
		return super.onKeyDown(keyCode, event); 
	} 


	private void registerListeners() {
		mWebHomeIv.setOnClickListener(bottomBarClickListener);
		mWebPrevIv.setOnClickListener(bottomBarClickListener);
		mWebNextIv.setOnClickListener(bottomBarClickListener);
		mWebCloseIv.setOnClickListener(bottomBarClickListener);
		mWebReloadIv.setOnClickListener(bottomBarClickListener);
		sliderMenuIv.setOnClickListener(homeIconClickListener);
	}

	/**
	 * If the CMS service holds no data, such as after the process was recreated, it is parsed
	 * again from the file path saved in "TenetPrefs". The result can still be null when no path is
	 * saved or parsing fails.
	 */
	@Override
	protected CmsData getCMSData() {
		if(mApp.getCmsService().getCmsData() == null) {
			SharedPreferences sharedPreferences = getSharedPreferences("TenetPrefs",Context.MODE_PRIVATE);
			String filePath = sharedPreferences.getString("CMSFilePath","");
			if(!TextUtils.isEmpty(filePath)) {
				new TenetCmsSetup(mApp, TenetSocialActivity.this).parseDataFromContent(filePath);
			}
		}
		return mApp.getCmsService().getCmsData() ;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mWebView != null) {
		}
	}

	/**
	 * JavaScript is enabled and pinch zoom stays available, but the on-screen zoom buttons are
	 * hidden.
	 */
	private void initializeWebView() {
		mWebView = (WebView) findViewById(R.id.s_webView);
		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
	}

	/**
	 * Runs after each page finishes: Prev and Home follow canGoBack and Next follows canGoForward.
	 * Close is disabled and Reload enabled because nothing is loading at that point.
	 */
	public void updateNavigationIconsState() {
		if(isThemeColorAvialable){
			if (mWebView.canGoBack()) {
				mWebPrevIv.setEnabled(true);
			}else{
				mWebPrevIv.setEnabled(false);
			}
			if (mWebView.canGoForward()) {
				mWebNextIv.setEnabled(true);
			}else{
				mWebNextIv.setEnabled(false);
			}
			if (mWebView.canGoBack()) {
				mWebHomeIv.setEnabled(true);
			}else{
				mWebHomeIv.setEnabled(false);
			}
			mWebCloseIv.setEnabled(false);
			mWebReloadIv.setEnabled(true);
		}
	}

	/**
	 * The top-left icon closes the screen instead of opening a menu.
	 */
	private final View.OnClickListener homeIconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private final View.OnClickListener bottomBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			// Setting the flag before loading makes onPageFinished clear history, so the tab's
			// page becomes the new start of Back navigation.
			case R.id.webHomeIv:
				 mIsHomeIconPressed = true;
				// mUrl is the link of the selected tab.
				mWebView.loadUrl(mUrl);
				break;
			case R.id.webPrevIv:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
				break;
			case R.id.webNextIv:
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
				break;
			case R.id.webCloseIv:
				// Stop only acts while a page is loading; isWebViewLoading is kept by
				// CustomWebViewClient.
				if(isWebViewLoading){
					mWebView.stopLoading();
				}
				break;
			case R.id.webReloadIv:
				mWebView.reload();
				break;
			}

		}
	};

	/**
	 * Each tab is an empty Fragment, because all tabs share the one WebView. The pager only
	 * supplies the tab count and the icon for each position.
	 */
	public class SocialAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.IconTabProvider {
		public SocialAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		public  int getDrawableId(int position){
			
			return socialImages.get(position);
		}

		@Override
		public int getCount() {
			// A null list is treated as zero tabs.
			return link == null ? 0 : link.size();
		}

		@Override
		public Fragment getItem(int position) {
			return new Fragment();
		}



	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL starting with "tel" opens the dialer with that number. Every other URL is
			// loaded in this same WebView, and returning true stops the WebView from handling the
			// link itself.
			if(url.startsWith("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				startActivity(intent);
			}else {
				view.loadUrl(url);
				// Tells the app that occured redirection.
				mIsRedirect = true;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Close is enabled and Reload disabled only while loading; updateNavigationIconsState
			// reverses this when the page finishes.
			isWebViewLoading = true;

			mProgressBar.setVisibility(View.VISIBLE);
			// Reset
			mIsRedirect = false;
			
			mWebCloseIv.setEnabled(true);
			mWebReloadIv.setEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Either flag clears the back history of the page that just finished. Only the home
			// flag is used up here.
			if (mIsRedirect) {
				mWebView.clearHistory();
			} else if (mIsHomeIconPressed) {
				mWebView.clearHistory();
				mIsHomeIconPressed = false;

			}

			isWebViewLoading = false;


			mProgressBar.setVisibility(View.GONE);
			
			// Update the icons based on webview.
			updateNavigationIconsState();
		}
	}


}
