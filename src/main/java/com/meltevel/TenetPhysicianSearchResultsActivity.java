/*
 * Shows the physicians held by the shared physician service as an expandable list, with one group
 * per hospital affiliation and one row per physician. onCreate must run its steps in order:
 * initViews reads the intent extras and finds the views, applyThemes colours them,
 * groupPhysiciansBasedonAffiliations builds affliMap and sets the count text, and
 * initExpandedListView hands affliMap to PhysiciansAdapter. The adapter's constructor fills the
 * activity-level affliciations list, and the child click handler uses that list to map a tapped
 * row back to a physician. Every exit goes through closeCurrentActivity, which clears the shared
 * physician list and returns RESULT_OK to the caller.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.bk.TenetBKConstants;
import com.meltevel.bk.TenetBKevents;
import com.meltevel.imageloader.ImageCache;
import com.meltevel.imageloader.ImageFetcher;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.HospitalData;
import com.meltevel.model.pojo.Location;
import com.meltevel.model.pojo.Physician;
import com.meltevel.model.pojo.PhysicianSearchData;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TenetPhysicianSearchResultsActivity extends TenetBaseActivity
		implements TenetConstants {

	private LayoutInflater mInflater;
	private ExpandableListView mExpandableListView;
	/**
	 * Group order shown by the list, filled by the PhysiciansAdapter constructor; the child click
	 * handler reads it, so it is null until initExpandedListView has run.
	 */
	private ArrayList<String> affliciations;
	private String locationCode;
	/**
	 * Maps a group heading (a display hospital name after grouping) to its physicians; it is
	 * rebuilt and replaced several times during grouping and sorting.
	 */
	private HashMap<String, ArrayList<Physician>> affliMap;
	private Context mContext;
	private int themeColor, fontColor;
	/**
	 * Set only when branding supplies a theme colour, so child rows leave their layout's text
	 * colour alone otherwise.
	 */
	private boolean mIsThemeColorAvialable;
	private ImageFetcher imageFetcher;
	private TextView mTitleTv, mBack, mPhysicansCountTv;
	private String locationName;
	private String mBkPhyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physician_search_result_layout);
		initViews();
		registerListeners();
		applyThemes();
		groupPhysiciansBasedonAffiliations();
		initExpandedListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty shared list means there is nothing to show, for example after another screen
		// cleared it, so this screen closes with the kill flag set.
		if (mApp.getPhysicianService().getPhysicians().size() == 0) {
			isKillActivity = true;
			closeCurrentActivity();
		}
	}

	private void initViews() {
		mContext = this;
		mInflater = getLayoutInflater();
		Bundle bundle;
		if (getIntent() != null)
			bundle = getIntent().getExtras();
		else
			bundle = null;
		locationCode = "";
		if (bundle != null) {
			locationCode = bundle.getString("location");
			// The "hospitalName" extra holds a position in the service's hospital list, not a
			// name; Bundle.getInt gives 0 when the key is absent, which selects the first
			// hospital.
			int locationPos = bundle.getInt("hospitalName");
			if (locationPos != -1) {
				locationName = mApp.getPhysicianService().getHospital()
						.get(locationPos).getDesc();
			} else {
				// -1 selects this fixed hospital name instead of a list entry.
				locationName = "HAHNEMANN UNIVERSITY HOSPITAL";
			}
		}
		findViewById(R.id.slider_button).setVisibility(View.GONE);
		mBack = (TextView) findViewById(R.id.back_button);
		mBack.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mTitleTv.setText(getString(R.string.search_result));
		mPhysicansCountTv = (TextView) findViewById(R.id.searchCountTv);
		mExpandableListView = (ExpandableListView) findViewById(R.id.physicians_list);
		initImageFetcher();
	}

	private void registerListeners() {
		mBack.setOnClickListener(onBackKeyClickListener);
	}

	private void initImageFetcher() {
		int width = (int) getResources().getDimension(
				R.dimen.physicianImage_width);
		int height = (int) getResources().getDimension(
				R.dimen.physicianImage_height);
		// Decoded images are sized to the physician image dimensions, which are truncated to whole
		// pixels.
		imageFetcher = new ImageFetcher(mContext, width, height);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				mContext, "Cache");
		// The fetcher's memory cache is configured with 0.8 of the allowed share.
		cacheParams.setMemCacheSizePercent(0.8f);

		// The ImageFetcher takes care of loading images into our ImageView's
		// asynchronously
		imageFetcher.setImageFadeIn(true);
		imageFetcher.addImageCache(cacheParams);

	}

	private void initExpandedListView() {
		mExpandableListView
				.setAdapter(new PhysiciansAdapter(affliMap));
		// Every group is expanded at start, and because onGroupClickListener consumes group
		// clicks, the groups stay expanded.
		for (int i = 0; i < affliMap.size(); i++) {
			mExpandableListView.expandGroup(i);
		}
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setOnGroupClickListener(onGroupClickListener);
		mExpandableListView.setOnChildClickListener(onChildClickListener);
	}

	private void groupPhysiciansBasedonAffiliations() {
		affliMap = new HashMap<String, ArrayList<Physician>>();
		ArrayList<Physician> physiciansList = mApp.getPhysicianService()
				.getPhysicians();
		for (Physician physician : physiciansList) {

			ArrayList<String> affiliations = physician.getAffiliations();
			// Duplicate affiliations in a physician's list are removed by rewriting that list in
			// place, so the Physician object itself is changed and its affiliation order follows
			// the HashSet.
			Set<String> uniqueAffiliations = new HashSet<String>();
			uniqueAffiliations.addAll(affiliations);
			affiliations.clear();
			affiliations.addAll(uniqueAffiliations);
			for (String affiliation : affiliations) {

				ArrayList<Physician> phList = affliMap.get(affiliation);
				if (phList == null) {
					phList = new ArrayList<Physician>();
					affliMap.put(affiliation, phList);
				}
				// A physician with affiliations A and B ends up in both the A and B lists.
				phList.add(physician);

			}
		}
		HashMap<String, ArrayList<Physician>> tempPhysiciansData = new HashMap<String, ArrayList<Physician>>();
		Set<String> affiliations = affliMap.keySet();
		ArrayList<HospitalData> hospitalsData = mApp.getPhysicianService()
				.getmHospitalsData();
		if (!affiliations.isEmpty()) {
			for (String affiliation : affiliations) {
				// Raw affiliation keys are swapped for display names; an affiliation with an empty
				// display name is dropped, and when two affiliations resolve to the same name, the
				// later put replaces the earlier list.
				String displayHspName = TenetUtils.getDisplayHospitalName(
						hospitalsData, affiliation, locationName);
				if (!TextUtils.isEmpty(displayHspName)) {
					tempPhysiciansData.put(displayHspName,
							affliMap.get(affiliation));
				}
			}
			affliMap.clear();
			affliMap = tempPhysiciansData;
		}
		// Unless every location was requested, only the group whose name equals locationName is
		// kept; when no group matches, the map is emptied and a no-data dialog closes the screen
		// when dismissed.
		if (!locationName.equals("ALL LOCATIONS")) {
			if (affliMap.containsKey(locationName)) {
				ArrayList<Physician> physicians = affliMap.get(locationName);
				affliMap.clear();
				affliMap.put(locationName, physicians);
				mPhysicansCountTv.setText(physicians.size() + " " + getString(R.string.search_results));
			} else {
				affliMap.clear();
				TenetDialog.showDialog(mContext, getString(R.string.no_data_found), new DialogClickCallBack() {
					
					@Override
					public void jobDone() {
							closeCurrentActivity();
					}
				});
				
			}
		} else 
			mPhysicansCountTv.setText(physiciansList.size() + " " + getString(R.string.search_results));
	
		sortPhysiciansBasedOnInterests();
	}

	// Physicians with a "***DO NOT" interest are moved to the front of their group
	private void sortPhysiciansBasedOnInterests() {
		ArrayList<String> affliciations = new ArrayList<String>(affliMap.keySet());
		HashMap<String, ArrayList<Physician>> tempAfficiations = new HashMap<String, ArrayList<Physician>>();
		for (String affiliation : affliciations) {
			ArrayList<Physician> tempPhysicians = new ArrayList<Physician>();
			ArrayList<Physician> physicians = affliMap.get(affiliation);
			for (Physician physician : physicians) {
				ArrayList<String> interests = physician.getInterests();
				boolean added = false;
				for (String interest : interests) {
					// One matching interest is enough; the loop stops at the first match so a
					// physician is added only once.
					if (interest.contains("***DO NOT")) {
						tempPhysicians.add(0, physician);
						added = true;
						break;
					}
				}
				if (!added) {
					tempPhysicians.add(physician);
				}
			}
			tempAfficiations.put(affiliation, tempPhysicians);
		}
		// Replaces affliMap with new lists; the lists built during grouping are no longer
		// referenced here.
		affliMap = tempAfficiations;
	}
	
	private void applyThemes() {
		CmsData cmsData = getCMSData();
		if (cmsData != null) {
			Branding branding = cmsData.getBranding();
			if (branding != null) {
				String themeColorCode = branding.getThemeColor();
				if (!TextUtils.isEmpty(themeColorCode)) {
					mIsThemeColorAvialable = true;
					// Color.parseColor throws IllegalArgumentException for a code it cannot parse.
					themeColor = Color.parseColor(themeColorCode);
					mBack.setTextColor(themeColor);
				}
				// Both gradient bars are applied whenever branding exists, whether or not a theme
				// or font colour is set.
				View titlebarView = findViewById(com.quadavan.R.id.top_header);
				TenetUtils.setGradiantColor(titlebarView,
						branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				View searchCountLyt = findViewById(R.id.searchCountLyt);
				TenetUtils.setGradiantColor(searchCountLyt,
						branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				String fontColorCode = branding.getFontColor();
				if (!TextUtils.isEmpty(fontColorCode)) {
					fontColor = Color.parseColor(fontColorCode);
					mTitleTv.setTextColor(fontColor);
				}
			}
		}
	}

	private final View.OnClickListener onBackKeyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeCurrentActivity();
		}
	};

	private final ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true consumes the click so tapping a heading never collapses its group.
			return true;
		}
	};

	private final ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Looks up the group through the same affliciations order the adapter uses, so
			// positions line up with what is on screen.
			String aff = affliciations.get(groupPosition);
			Physician physician = affliMap.get(aff).get(childPosition);
			// The next screen receives a position in the service's full physician list, not a
			// position within the tapped group.
			int index = findPhysicianIndex(physician);

			Intent intent = new Intent(mContext,
					TenetChosenResultActivity.class);
			intent.putExtra("selectedPhysician", index);
			intent.putExtra("location", locationCode);

			startActivityForResult(intent, REQUEST_CODES.TENET_CHOSEN_RESULT_ACTIVITY);

			return true;
		}
	};

	/**
	 * Linear search with equals over the shared list; if nothing matches, the loop runs off the
	 * end and the list size is returned.
	 */
	private int findPhysicianIndex(Physician physicianObj) {
		ArrayList<Physician> physicians = mApp.getPhysicianService()
				.getPhysicians();
		int index = 0;
		while (index < physicians.size()) {
			if (physicians.get(index).equals(physicianObj)) {
				break;
			}
			index++;
		}
		return index;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through closeCurrentActivity so the result is set and the shared
			// list is cleared, as with the on-screen back button.
			closeCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	class PhysiciansAdapter extends BaseExpandableListAdapter {

		private Map<String, ArrayList<Physician>> physicians;

		ViewHolder viewHolder = null;
		ViewHolderParent viewHolderParent = null;

		/**
		 * Shared across getChildView calls and reset to null at the end of each call, so a
		 * physician with no locations does not show the previous row's address.
		 */
		private Location location = null;
		Branding branding;

		/**
		 * Copies the map keys into the activity field before reordering, so the click handler and
		 * this adapter read one shared group order; getCMSData must not return null here.
		 */
		public PhysiciansAdapter(Map<String, ArrayList<Physician>> physicians) {
			affliciations = new ArrayList<String>(physicians.keySet());
			reOrderList(physicians);
			this.physicians = physicians;
			CmsData cmsData = getCMSData();
			branding = cmsData.getBranding();

		}

		private void reOrderList(Map<String, ArrayList<Physician>> physicians) {
			// Only when CMS data carries a hospital code is the fixed hospital group moved to the
			// front; for example, [X, it, Y] becomes [it, X, Y], and the order of the other groups
			// is unchanged.
			if (!TextUtils.isEmpty(getCMSData().getHspCode())) {
				for (int index = 0; index < affliciations.size(); index++) {
					if (affliciations.get(index).equalsIgnoreCase(
							"HAHNEMANN UNIVERSITY HOSPITAL")) {
						String tempStr = affliciations.get(index);
						affliciations.remove(tempStr);
						affliciations.add(0, tempStr);
						break;
					}
				}
			}
		}

		@Override
		public int getGroupCount() {
			return affliciations.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return physicians.get(affliciations.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return affliciations.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return physicians.get(affliciations.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which change when groups reorder, so they are reported as
			// unstable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolderParent = new ViewHolderParent();
				convertView = mInflater.inflate(
						R.layout.physician_search_parent_row, parent, false);
				viewHolderParent.affliciationTv = (TextView) convertView
						.findViewById(R.id.affliciationTv);
				convertView.setTag(viewHolderParent);
			} else {
				viewHolderParent = (ViewHolderParent) convertView.getTag();
			}
			viewHolderParent.affliciationTv.setText(affliciations.get(
					groupPosition).toUpperCase(Locale.getDefault()));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.physician_search_child_row,
						null);
				if (branding != null) {
					// The gradient is set only when a row is first inflated; recycled rows keep
					// it.
					TenetUtils.setGradiantColor(convertView,
							branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);
				}
				viewHolder.physicianIv = (ImageView) convertView
						.findViewById(R.id.physicianImage);
				viewHolder.specialtyTv = (TextView) convertView
						.findViewById(R.id.physicianSpeciality);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.physicianNameTv);
				viewHolder.address1Tv = (TextView) convertView
						.findViewById(R.id.address1Tv);
				viewHolder.address2Tv = (TextView) convertView
						.findViewById(R.id.address2Tv);
				viewHolder.phoneTv = (TextView) convertView
						.findViewById(R.id.physicianPhoneTv);
				viewHolder.phoneIv = (TextView) convertView
						.findViewById(R.id.physicianPhoneIv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String aff = affliciations.get(groupPosition);
			Physician physician = physicians.get(aff).get(childPosition);

			String picUrl = physician.getPhoto().trim();
			// Rows are recycled, so an empty photo URL clears the image rather than leaving the
			// previous physician's photo in place.
			if (!TextUtils.isEmpty(picUrl)) {
				Debug.e("Physician Pic Url :::::::", picUrl);
				imageFetcher.loadImage(picUrl, viewHolder.physicianIv);
			} else {
				viewHolder.physicianIv.setImageDrawable(null);
			}

			// The middle name is always joined with spaces, so a physician without one shows two
			// spaces between first and last name.
			String drName = physician.getFirstName() + " "
					+ physician.getMiddleName() + " " + physician.getLastName();

			String upperCaseDr = TenetUtils.changeStrLowerToUpper(drName);

			viewHolder.nameTv.setText("DR. " + upperCaseDr + ", "
					+ physician.getTitle());

			// Only the first primary specialty is shown; INVISIBLE keeps the row's layout space
			// when there is none.
			String specialty = "";
			if (physician.getPrimarySpecialty().size() > 0) {
				specialty = physician.getPrimarySpecialty().get(0).getValue();
			}
			if (!TextUtils.isEmpty(specialty)) {
				viewHolder.specialtyTv.setText(specialty);
				viewHolder.specialtyTv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.specialtyTv.setVisibility(View.INVISIBLE);
			}

			ArrayList<Location> locations = physician.getLocations();
			if (locations.size() > 0)
				location = physician.getLocations().get(0);

			if (location != null) {
				viewHolder.address1Tv.setText(location.getAddress1());
				viewHolder.address2Tv.setText(location.getAddress2());
				String phone = location.getPhone();

				if (!TextUtils.isEmpty(phone)) {
					convertView.findViewById(R.id.phoneLyt).setVisibility(
							View.VISIBLE);
					viewHolder.phoneTv.setText(phone);
					viewHolder.phoneTv
							.setOnClickListener(new MyPhoneClickListener(
									physician));
					// The phone number is stored as the view tag because MyPhoneClickListener
					// reads the number to dial from the clicked view's tag.
					viewHolder.phoneTv.setTag(phone);
					viewHolder.phoneIv.setTag(phone);
				} else {
					convertView.findViewById(R.id.phoneLyt).setVisibility(
							View.GONE);
				}

			} else {
				convertView.findViewById(R.id.phoneLyt).setVisibility(
						View.GONE);
				viewHolder.address1Tv.setText("");
				viewHolder.address2Tv.setText("");
			}
			// Text colours are only ever set, never reset, so a recycled row keeps the theme
			// colour.
			if (mIsThemeColorAvialable) {
				viewHolder.nameTv.setTextColor(themeColor);
				viewHolder.phoneTv.setTextColor(themeColor);
			}
			location = null;
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	class ViewHolder {

		/**
		 * Child-row views cached in the row's tag so getChildView skips findViewById when a row is
		 * recycled.
		 */
		ImageView physicianIv;
		TextView address1Tv;
		TextView address2Tv;
		TextView nameTv;
		TextView specialtyTv;
		TextView phoneTv;
		TextView phoneIv;

	}

	class ViewHolderParent {
		TextView affliciationTv;
	}

	/**
	 * Each phone view gets its own listener bound to its physician, so the reported event names
	 * the doctor from that row.
	 */
	private final class MyPhoneClickListener implements View.OnClickListener {

		Physician physician;

		public MyPhoneClickListener(Physician physician) {
			this.physician = physician;
		}

		@Override
		public void onClick(View v) {
			TenetUtils.launchPhoneDialer(v.getTag().toString(), mContext);
			String drName = physician.getFirstName() + " "
					+ physician.getMiddleName() + " " + physician.getLastName();

			String upperCaseDr = TenetUtils.changeStrLowerToUpper(drName);
			String finalName = "DR. " + upperCaseDr;
			HashMap<String, Object> data = new HashMap<String, Object>();
			// The shared base event data is copied into a new map before the call-specific keys
			// are added on top.
			data.putAll(TenetBKConstants.ceAdvSearchData);
			data.put("action", "cePhyCall");
			data.put("phyName", finalName);
			data.put("phoneNo", v.getTag().toString());
			TenetBKevents.createCustomEvent(data, SUB_TYPE_CALL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying data is handled, and the kill flag is taken from the
		// chosen-result screen when that screen supplies it.
		if (resultCode == Activity.RESULT_OK && null != data) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {

			case REQUEST_CODES.TENET_CHOSEN_RESULT_ACTIVITY:
				if (bundle != null) {
					if (bundle
							.containsKey("kill_activity")) {
						isKillActivity = bundle
								.getBoolean("kill_activity");
					}
					if (isKillActivity)
						closeCurrentActivity();
				}
				break;
			}
		}
	}

	private boolean isKillActivity = false;

	private void closeCurrentActivity() {
		// Search criteria and the shared physician list are both cleared here, so any screen that
		// reads them afterwards finds them empty.
		PhysicianSearchData.getInstance().resetSearchCriteriaData();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("done", true);
		// The kill flag is forwarded only when this screen was asked to close, either by onResume
		// or by the chosen-result screen.
		if (isKillActivity)
			resultIntent.putExtra("kill_activity",
					true);
		setResult(Activity.RESULT_OK, resultIntent);
		mApp.getPhysicianService().getPhysicians().clear();
		finish();
	}

}
