/*
 * Builds the home screen from CMS menu data and routes taps and incoming push payloads. Each CMS
 * menu item is sorted by its alignment bits into a left home list, a right home list and a
 * slide-out hamburger list, which three adapters then draw and one click listener class routes by
 * item key. initViews fills the lists before registerListeners hands the same list objects to the
 * listeners, so a row's adapter position and its click position point to the same item. Push
 * bundles from the launching intent or from later intents go to the QuadaVan BK instance, and BK
 * authentication runs first when no instance exists.
 */
package com.meltevel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.pushnotifications.BKPushListener;
import com.meltevel.bk.TenetAuthenticateBK;
import com.meltevel.bk.TentBKAuthCallback;
import com.meltevel.customviews.MenuNavigationDrawer;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.MenuItem;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TenetHomeScreenActivity extends TenetBaseActivity {

	/**
	 * Drawer that holds the hamburger list; it is toggled by any "menu" item and, after a delay,
	 * by clicks in the hamburger list.
	 */
	private MenuNavigationDrawer mNav;
	private ListView mHomeLeftMenuLv, mHomeRightMenuLv, mHamburgerMenuLv;
	/**
	 * Filled once in initViews and never changed afterwards here; each adapter reads its list
	 * field directly and each click listener keeps a reference to the same list object.
	 */
	private ArrayList<MenuItem> mHomeLeftMenuItems, mHomeRightMenuItems, mHamburgerMenuItems;
	/**
	 * Cached in initViews for the left and right adapters; the hamburger adapter asks for an
	 * inflater itself.
	 */
	private LayoutInflater mInflater;
	
	private final String PUSH_KEY = "bk";

	private String pushKeyId = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		// Must run before registerListeners, because the list fields are still null until
		// initViews creates them.
		initViews();
		registerListeners();
		// Only a nested "pushBundle" extra is forwarded; a launch with no extras or without that
		// key does nothing push-related.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getBoolean("from_push_notification", false);
			Bundle pushBundle = bundle.getBundle("pushBundle");
			if (pushBundle != null) {
				sendPushToBK(this, pushBundle);
			}
		}
	}

	/**
	 * Does the same extraction as onCreate, for intents delivered to an instance that already
	 * exists.
	 */
	private void checkPush(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			bundle.getBoolean("from_push_notification", false);
			Bundle pushBundle = bundle.getBundle("pushBundle");
			if (pushBundle != null) {
				sendPushToBK(this, pushBundle);

				Log.e("push", "entered");

			}
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onNewIntent does not replace what getIntent returns, so the new intent is passed on to
		// checkPush directly.
		checkPush(intent);
		
	}

	
	/**
	 * With a BK instance already present, the push is sent at once using the application context.
	 * Otherwise authentication starts, and the push is sent with this activity as context only if
	 * the callback reports success; on failure it is dropped.
	 */
	public void sendPushToBK(final Context context, final Bundle pushBundle) {
		if (QuadaVan.getBKInstance() != null) {
			sendPush(pushBundle, getApplicationContext());
		} else {
			new TenetAuthenticateBK(context, new TentBKAuthCallback() {

				@Override
				public void onBKAuthneticationDone(boolean isSuccess) {
					if (isSuccess) {
						sendPush(pushBundle, TenetHomeScreenActivity.this);
					}
				}
			});
		}
	}

	private void sendPush(Bundle pushBundle,Context pushContext) {

		// Needs getBKInstance to be non-null; both callers ensure this, one by checking and the
		// other by waiting for successful authentication. The listener ignores the processed flag.
		QuadaVan.getBKInstance().handlePushNotification(pushContext, pushBundle, new BKPushListener() {
			@Override
			public void onPushReceived(boolean isReengagePushProcessed) {
			}
		});
	}


	private void initViews() {
		mInflater = getLayoutInflater();

		mNav = new MenuNavigationDrawer(this);
		mNav.setLeftBehindContentView(R.layout.hamburger_menu_item_listview);

		// The lists start empty, so when getCMSData returns null each adapter reports zero rows.
		mHomeLeftMenuItems = new ArrayList<>();
		mHomeRightMenuItems = new ArrayList<>();
		mHamburgerMenuItems = new ArrayList<>();

		mHomeLeftMenuLv = (ListView) findViewById(R.id.homeLeftMenuLv);
		mHomeRightMenuLv = (ListView) findViewById(R.id.homeRightMenuLv);
		mHamburgerMenuLv = (ListView) findViewById(R.id.hamburgerMenuLv);

		CmsData cmsData = getCMSData();

		if (cmsData != null) {
			ArrayList<MenuItem> mMenuItems = cmsData.getMenuItems();
			// The three bit tests are independent, so one item can appear in several lists;
			// alignment 5 (1|4), for example, puts it in both the home-left and hamburger lists.
			for (MenuItem menuItem : mMenuItems) {
				// alignment is a bit mask: 1 = home left, 2 = home right, 4 = hamburger menu
				int alignment = menuItem.getAlignment();
				if ((alignment & HOME_LEFT) == HOME_LEFT) {
					// A "menu" item, matched without regard to case, is moved to the front of the
					// left list; if several match, the last one processed ends up first.
					if (menuItem.getItemKey().equalsIgnoreCase("menu")) {
						mHomeLeftMenuItems.add(0, menuItem);
					} else {
						mHomeLeftMenuItems.add(menuItem);
					}
				}
				if ((alignment & HOME_RIGHT) == HOME_RIGHT) {
					// In the same way, "myhealthrec" is moved to the top of the right list.
					if (menuItem.getItemKey().equalsIgnoreCase("myhealthrec")) {
						mHomeRightMenuItems.add(0, menuItem);
					} else {
						mHomeRightMenuItems.add(menuItem);
					}
				}
				if ((alignment & HAMBURGER_LEFT) == HAMBURGER_LEFT) {
					mHamburgerMenuItems.add(menuItem);
				}
			}

			Branding branding = cmsData.getBranding();
			if (branding != null) {
				// The hamburger list gets its gradient with the flag false, while both home lists
				// pass true.
				TenetUtils.setGradiantColor(mHamburgerMenuLv, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), false);
				TenetUtils.setGradiantColor(mHomeLeftMenuLv, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				TenetUtils.setGradiantColor(mHomeRightMenuLv, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
			}
		}

		// The adapters are attached after the lists are filled, so no data-change notification is
		// needed.
		mHomeLeftMenuLv.setAdapter(new HomeLeftMenuListAdapter());
		mHomeRightMenuLv.setAdapter(new HomeRightMenuListAdapter());
		mHamburgerMenuLv.setAdapter(new HamburgerMenuListAdapter());
	}

	private void registerListeners() {
		// The alignment passed here must match the bit used to fill that list; only HAMBURGER_LEFT
		// makes a click also close the drawer after a delay.
		mHomeLeftMenuLv.setOnItemClickListener(new ListOnItemClickListener(mHomeLeftMenuItems, HOME_LEFT));
		mHomeRightMenuLv.setOnItemClickListener(new ListOnItemClickListener(mHomeRightMenuItems, HOME_RIGHT));
		mHamburgerMenuLv.setOnItemClickListener(new ListOnItemClickListener(mHamburgerMenuItems, HAMBURGER_LEFT));

	}

	/**
	 * Routes a tap by item key: "menu" toggles the drawer, "findaphysician" opens the physician
	 * search, "social" opens the social screen, and any other key opens the web view.
	 */
	private class ListOnItemClickListener implements AdapterView.OnItemClickListener {

		private ArrayList<MenuItem> menuItems;
		private int alignment;

		ListOnItemClickListener(ArrayList<MenuItem> menuItems, int alignment) {
			this.menuItems = menuItems;
			this.alignment = alignment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the same list that this ListView's adapter displays, because both
			// share one list object.
			MenuItem menuItem = menuItems.get(position);
			String menuItemKey = menuItem.getItemKey();
			if (menuItemKey.equalsIgnoreCase("menu")) {
				mNav.toggleLeftDrawer();
			} else if (menuItemKey.equalsIgnoreCase("findaphysician")) {
				Intent homeIntent = new Intent(TenetHomeScreenActivity.this, TenetBasicPhysicainSearchActivity.class);
				// CLEAR_TOP means that when the search activity is already in the task, the
				// activities above it are finished and it comes forward instead of a second copy
				// being stacked.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				// Passing 0, 0 disables the enter and exit animations for this switch.
				overridePendingTransition(0, 0);
				if (HAMBURGER_LEFT == alignment) {
					// Only clicks from the hamburger list close the drawer; the close is posted
					// after the delay, not run at once.
					toggleLeftDrawerWithTimeDelay(SILDER_TIME_DELAY);
				}
			} else {
				// This comparison is case-sensitive, unlike the others, so "Social" falls through
				// to the web view.
				final boolean isSocail = menuItem.getItemKey().equals("social") ? true : false;
				if (isSocail) {
					Intent socialIntent = new Intent(TenetHomeScreenActivity.this, TenetSocialActivity.class);
					startActivity(socialIntent);
				} else {
					// Any key that is not a known action is passed on as the key of the URL to load
					// in the web view.
					launchWebViewIntent(menuItemKey, menuItem.getItemName().toUpperCase(Locale.getDefault()), "", "", false);
				}
				if (HAMBURGER_LEFT == alignment) {
					toggleLeftDrawerWithTimeDelay(SILDER_TIME_DELAY);
				}

			}
		}
	}

	private class HomeLeftMenuListAdapter extends BaseAdapter {

		/**
		 * The holder field is overwritten on every getView call, so it is only meaningful inside
		 * the current call.
		 */
		HomeLeftMenuViewHolder viewHolder = null;

		@Override
		public int getCount() {
			return mHomeLeftMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mHomeLeftMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new HomeLeftMenuViewHolder();
				convertView = mInflater.inflate(R.layout.home_left_menu_list_rowview, parent, false);
				viewHolder.menuItemTv = (TextView) convertView.findViewById(R.id.menuItemTv);
				viewHolder.menuItemIv = (TextView) convertView.findViewById(R.id.menuItemIv);
				// Theming is applied only when a row is first inflated; recycled rows keep it
				// because it does not vary by item.
				applyThemes(viewHolder.menuItemTv, viewHolder.menuItemIv, convertView, true);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if(params != null){
					// The status bar is taken as 25dp. At density 2.0 that is 50px, and on a
					// 1920px-tall screen each row gets (1920-50)/5 = 374px, with integer division
					// truncating.
					int statusBarHeight = (int)Math.ceil(25 * getResources().getDisplayMetrics().density);
					Point deviceSize = TenetUtils.getDeviceSize(TenetHomeScreenActivity.this);
					params.height = (deviceSize.y - statusBarHeight)/5;
				}
				// Storing the holder as the tag lets recycled rows skip findViewById.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HomeLeftMenuViewHolder) convertView.getTag();
			}
			viewHolder.menuItemTv.setText(mHomeLeftMenuItems.get(position).getItemName());
			String svgIconCode = (mHomeLeftMenuItems.get(position).getSvgIconCode());
			// The icon code is shown as the text of a TextView rather than as an image.
			viewHolder.menuItemIv.setText(svgIconCode);
			return convertView;
		}
	}

	private class HomeLeftMenuViewHolder {
		TextView menuItemTv;
		TextView menuItemIv;
	}

	private class HomeRightMenuListAdapter extends BaseAdapter {

		HomeRightMenuViewHolder viewHolder = null;

		@Override
		public int getCount() {
			return mHomeRightMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mHomeRightMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new HomeRightMenuViewHolder();
				convertView = mInflater.inflate(R.layout.home_right_menu_list_rowview, parent, false);
				viewHolder.homeRightMenuItemTv = (TextView) convertView.findViewById(R.id.homeRightMenuItemTv);
				viewHolder.homeRightMenuItemLyt = (RelativeLayout) convertView.findViewById(R.id.homeRightMenuItemLyt);
				viewHolder.menuItemTransparentView = convertView.findViewById(R.id.menuItemTrasparentView);
				// The overlay in each right-hand row gets a gradient from the white and black
				// colour strings.
				TenetUtils.setGradiantColor(viewHolder.menuItemTransparentView, getString(R.string.color_white), getString(R.string.color_black),true);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if (params != null) {
					int statusBarHeight = (int) Math
							.ceil(25 * TenetHomeScreenActivity.this.getResources().getDisplayMetrics().density);
					Point deviceSize = TenetUtils.getDeviceSize(TenetHomeScreenActivity.this);
					// Three rows fill the height. Continuing the 1920px example at density 2.0,
					// 1870/3 = 623, so each row is 624px after the extra pixel.
					params.height = (deviceSize.y - statusBarHeight) / 3 + 1;
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HomeRightMenuViewHolder) convertView.getTag();
			}
			
			MenuItem menuItem = mHomeRightMenuItems.get(position);
			// When the trimmed name is empty, the text is not set and a recycled row keeps its
			// earlier text; the same applies below to colour and size.
			String menuItemName = menuItem.getItemName().trim();
			if (!TextUtils.isEmpty(menuItemName)) {
				viewHolder.homeRightMenuItemTv.setText(menuItemName.toUpperCase(Locale.getDefault()));
			}
			String menuItemFontColor = menuItem.getFontColor();
			if (!TextUtils.isEmpty(menuItemFontColor)) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// and Integer.parseInt below throws NumberFormatException for a non-integer size,
				// which is applied in sp.
				viewHolder.homeRightMenuItemTv.setTextColor(Color.parseColor(menuItemFontColor));
			}

			String menuItemFontSize = menuItem.getFontSize();
			if (!TextUtils.isEmpty(menuItemFontSize)) {
				viewHolder.homeRightMenuItemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(menuItemFontSize));
			}
			
			// The density string is used as the key for picking this item's background image.
			String density = TenetUtils.findDeviceDensity(TenetHomeScreenActivity.this);

			HashMap<String, String> images = menuItem.getBackgroundImages();
			if (images!= null && images.size()>0) {
				BitmapDrawable drawable = TenetUtils
						.picImageFromContent(TenetHomeScreenActivity.this, menuItem.getBackgroundImages().get(density));
				// On API 16 and up setBackground is used, and on older devices the deprecated
				// setBackgroundDrawable; the annotations on getView silence lint for this split.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.homeRightMenuItemLyt.setBackground(drawable);
				} else {
					viewHolder.homeRightMenuItemLyt.setBackgroundDrawable(drawable);
				}
			}
			return convertView;
		}
	}

	private class HomeRightMenuViewHolder {
		TextView homeRightMenuItemTv;
		RelativeLayout homeRightMenuItemLyt;
		View menuItemTransparentView;
	}

	private class HamburgerMenuListAdapter extends BaseAdapter {

		HamburgerMenuViewHolder viewHolder = null;

		@Override
		public int getCount() {
			return mHamburgerMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mHamburgerMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new HamburgerMenuViewHolder();
				// Hamburger rows keep the height from their layout; unlike the home rows, none is
				// computed here.
				convertView = getLayoutInflater().inflate(R.layout.hamburger_menu_item_rowview, parent, false);
				viewHolder.menuItemTv = (TextView) convertView.findViewById(R.id.hamburgerMenuItemTv);
				viewHolder.menuItemIv = (TextView) convertView.findViewById(R.id.hamburgerMenuItemIv);
				applyThemes(viewHolder.menuItemTv, viewHolder.menuItemIv, convertView, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HamburgerMenuViewHolder) convertView.getTag();
			}
			viewHolder.menuItemTv.setText(mHamburgerMenuItems.get(position).getItemName());
			String svgIconCode = (mHamburgerMenuItems.get(position).getSvgIconCode());
			viewHolder.menuItemIv.setText(svgIconCode);
			return convertView;
		}
	}

	private class HamburgerMenuViewHolder {
		TextView menuItemTv;
		TextView menuItemIv;
	}

	/**
	 * Every branding piece is optional: the theme colour goes to the icon text, the font colour to
	 * the label, and the gradient to the row. CMS data is fetched again on each call.
	 */
	private void applyThemes(TextView menuItemTv, TextView menuItemIv, View menuLyt, boolean isGradientFromTopToBottom) {
		CmsData cmsData = getCMSData();
		if (cmsData != null) {
			Branding branding = cmsData.getBranding();
			if (branding != null) {
				String themeColorCode = branding.getThemeColor();
				if (!TextUtils.isEmpty(themeColorCode)) {
					int themeColor = Color.parseColor(themeColorCode);
					menuItemIv.setTextColor(themeColor);
				}

				String fontColorCode = branding.getFontColor();
				if (!TextUtils.isEmpty(fontColorCode)) {
					int fontColor = Color.parseColor(fontColorCode);
					menuItemTv.setTextColor(fontColor);
				}

				TenetUtils.setGradiantColor(menuLyt, branding.getGradientBeginRgb(), branding.getGradientEndRgb(),
						isGradientFromTopToBottom);
				// Logs both gradient values each time a row is themed.
				Debug.i("hi",
						" gradientBeginColor: " + branding.getGradientBeginRgb() + " " + branding.getGradientEndRgb());
			}
		}

	}

	public void toggleLeftDrawerWithTimeDelay(int timeDelay) {
		// A Handler made with no arguments uses the calling thread's looper, so when called from a
		// click the toggle runs on the main thread timeDelay milliseconds later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNav.toggleLeftDrawer();
			}
		}, timeDelay);
	}

}
