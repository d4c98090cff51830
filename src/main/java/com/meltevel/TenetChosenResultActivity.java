/*
 * Shows the profile of one physician, picked by the "selectedPhysician" index from the
 * application's shared physician list, and closes with a kill_activity result whenever that list
 * is empty. onCreate binds the views and reads the physician, applies the CMS branding colors,
 * reveals the booking button, then asks the physician service for full details. Only when that
 * call succeeds are the header fields filled and the details map built for the list adapter.
 * mPhysician, the phone field and the details map are state shared by the service callback, the
 * click listeners and the adapter. Opening the details, tapping the phone and booking each send a
 * custom analytics event carrying the physician's display name.
 */
package com.meltevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevel.bk.TenetBKConstants;
import com.meltevel.bk.TenetBKevents;
import com.meltevel.imageloader.ImageCache;
import com.meltevel.imageloader.ImageFetcher;
import com.meltevel.model.NetworkConstants;
import com.meltevel.model.data.TenetServices;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.Education;
import com.meltevel.model.pojo.Location;
import com.meltevel.model.pojo.Physician;
import com.meltevel.model.pojo.PhysicianSearchData;
import com.meltevel.model.pojo.Practice;
import com.meltevel.model.pojo.Specialty;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetProgressDialog;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TenetChosenResultActivity  extends TenetBaseActivity {

	private ListView mPhysicainDetailsList;
	private TextView mBackIv, mPhysicianName, mPhysicianSpl, mPhysicianYears, mAddress1, mAddress2,
			mPhysicianPhone, mPhoneIcon, mTitleTv, mWebsiteUrlTv;
	private ImageView mPhysicanPhotoIv;
	private Context mContext;
	private Physician mPhysician;

	/**
	 * Stays 0, which is fully transparent, unless the branding supplies a theme color; the booking
	 * button uses this value as its background either way.
	 */
	private int themeColor;
	/**
	 * Index into the shared physician list, read from the launching intent.
	 */
	private int selectedPhysician;
	private int fontColor;
	private TenetProgressDialog mProgressDialog;
	private Button mBookAppointmentBtn;
	private ImageFetcher mImageFetcher;
	/**
	 * First, middle and last name joined with spaces and passed through changeStrLowerToUpper;
	 * updateUI reuses it so the title bar and the name line match.
	 */
	private String mUpperCaseDrName;
	/**
	 * The "DR. " prefix plus mUpperCaseDrName, sent as phyName in every analytics event from this
	 * screen.
	 */
	private String mBKPhyname;
	/**
	 * Set only when the physician list is found empty, so that closeCurrentActivity adds
	 * kill_activity to the result intent.
	 */
	private boolean isKillActivity;


	private final View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// finish only asks for the activity to close, so createEvent still runs after this
			// call.
			closeCurrentActivity();
			createEvent();
		}
	};

	private final View.OnClickListener bookAppointmentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The URL is read again at click time; the button only gets this listener when
			// handleBookAppointment found a non-empty URL.
			String strBookAppointmentUrl = mPhysician.getAppointmentUrl().trim();

			if (!TextUtils.isEmpty(strBookAppointmentUrl)) {
				launchWebViewIntent("bookappointment", getString(R.string.book_appointment), "", strBookAppointmentUrl, false);

				// The event data starts from the shared search and phone maps, and the fixed keys
				// put afterwards overwrite any entries of the same name.
				HashMap map = new HashMap();
				map.putAll(TenetBKConstants.ceAdvSearchData);
				map.putAll(TenetBKConstants.phoneNo);
				map.put("action", "ceBookAppt");
				map.put("url", strBookAppointmentUrl);
				map.put("phyName", mBKPhyname);
				TenetBKevents.createCustomEvent(map, SUB_TYPE_BOOK_APP);
			}

		}
	};


	private final View.OnClickListener phoneClikListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// phone stays empty until updateUI copies the first location's number, so a tap before
			// the load only sends the event, with an empty phoneNo.
			if (phone.length() > 0) {
				TenetUtils.launchPhoneDialer(phone, mContext);
			}
			HashMap map = new HashMap();
			map.putAll(TenetBKConstants.ceAdvSearchData);
			map.put("action", "cePhyCall");
			map.put("phyName", mBKPhyname);
			map.put("phoneNo", phone);
			TenetBKevents.createCustomEvent(map, SUB_TYPE_CALL);

		}
	};


	/**
	 * Filled from the first location in updateUI and read by phoneClikListener.
	 */
	String phone = "";

	/**
	 * Insertion-ordered, so list positions follow the order in which prepareDetailsList adds
	 * sections; only non-empty sections are stored.
	 */
	HashMap<String, Object> details = new LinkedHashMap<String, Object>();

	/**
	 * Section keys. getView matches these names case-insensitively to pick the header text and the
	 * source list, so renaming one here needs the matching branch there changed too.
	 */
	private String[] keys = new String[] { 
			"Educations",
			"Specialties", 
			"Practices",
			"Affiliations",
			"Insurances",
			"Interests",
			"Languages"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosen_result);
		mContext = this;
		// With no physicians the index lookup in initViews has nothing to read, so the screen
		// returns at once with the kill flag and skips all setup.
		if (mApp.getPhysicianService().getPhysicians().size() == 0) {
			isKillActivity = true;
			closeCurrentActivity();
		} else {
			// initViews must come first because it loads mPhysician; applyThemes runs before
			// handleBookAppointment so the button gets the parsed theme color rather than 0.
			initViews();
			registerListners();
			applyThemes();
			handleBookAppointment();
			getPhysicianDetails();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same check runs on every resume, so a list emptied while this screen was in the
		// background also closes it with the kill flag.
		if (mApp.getPhysicianService().getPhysicians().size() == 0) {
			isKillActivity = true;
			closeCurrentActivity();
		}
	}

	/**
	 * Show the Book Appointment button when the physician has an appointment URL
	 */
	private void handleBookAppointment() {
		mBookAppointmentBtn = (Button) findViewById(R.id.book_app);
		String strBookAppointmentUrl = mPhysician.getAppointmentUrl().trim();

		// With an empty URL the button keeps its layout visibility and gets no listener.
		if (!TextUtils.isEmpty(strBookAppointmentUrl)) {
			mBookAppointmentBtn.setOnClickListener(bookAppointmentListener);
			mBookAppointmentBtn.setBackgroundColor(themeColor);
			mBookAppointmentBtn.setVisibility(View.VISIBLE);
			TenetUtils.setSelectorsForButtons(mContext,mBookAppointmentBtn,themeColor,getResources().getColor(R.color.list_header_color));
		}
	}

	/**
	 * Initialize all the views in the screen
	 */
	private void initViews() {
		findViewById(R.id.slider_button).setVisibility(View.GONE);
		mBackIv = (TextView) findViewById(R.id.back_button);
		mBackIv.setVisibility(View.VISIBLE);
		mPhysicianName = (TextView) findViewById(R.id.physicianNameTv);
		mPhysicanPhotoIv = (ImageView) findViewById(R.id.physicianImage);
		mPhysicianSpl = (TextView) findViewById(R.id.physicianSpeciality);
		mPhysicianYears = (TextView) findViewById(R.id.physicianYears);
		mAddress1 = (TextView) findViewById(R.id.address1Tv);
		mAddress2 = (TextView) findViewById(R.id.address2Tv);
		mWebsiteUrlTv = (TextView) findViewById(R.id.websiteUrlTv);
		mPhysicianPhone = (TextView) findViewById(R.id.physicianPhoneTv);
		mPhysicainDetailsList = (ListView) findViewById(R.id.detailsList);
		mPhoneIcon = (TextView) findViewById(R.id.physicianPhoneIv);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mPhysicainDetailsList.setAdapter(new PhysicianDetailsAdapter());

		// getInt returns 0 when the key is absent, so extras without "selectedPhysician" show the
		// first physician.
		if (getIntent().getExtras() != null) {
			selectedPhysician = getIntent().getExtras().getInt("selectedPhysician");
			mPhysician = mApp.getPhysicianService().getPhysicians().get(selectedPhysician);
		}
		// The three name parts are joined with single spaces before the case conversion; finalName
		// then becomes both the title text and the event name.
		String drName = mPhysician.getFirstName() + " " + mPhysician.getMiddleName() + " " + mPhysician.getLastName();
		mUpperCaseDrName = TenetUtils.changeStrLowerToUpper(drName);
		String finalName = "DR. " + mUpperCaseDrName;
		mBKPhyname = finalName;
		mTitleTv.setText(finalName);
		String doctorId = mPhysician.getDoctorId();
		// Created here so getPhysicianDetails can show it as soon as onCreate calls it.
		mProgressDialog = new TenetProgressDialog(this, getString(R.string.progress_loading_msg), false);
		initImageFetcher();
		HashMap map = new HashMap();
		map.putAll(ceAdvSearchData);
		map.putAll(phoneNo);
		map.put("action", "ceDrDetails");
		map.put("phyName",mBKPhyname);
		map.put("doctorId", doctorId);
		TenetBKevents.createCustomEvent(map, SUB_TYPE_DR_DETAILS);
	}

	/**
	 * Initialize the ImageFetcher to download and cache the physician image
	 */
	private void initImageFetcher() {
		// Resource dimensions come back in pixels as floats and are truncated to int before being
		// passed to the fetcher.
		int widthImg = (int) mContext.getResources().getDimension(R.dimen.physicianImage_width);
		int heightImg = (int) mContext.getResources().getDimension(R.dimen.physicianImage_height);
		mImageFetcher = new ImageFetcher(mContext, widthImg, heightImg);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "Cache");
		cacheParams.setMemCacheSizePercent(0.80f); // Set memory cache to 80% of
													// app memory
		mImageFetcher.setImageFadeIn(true);
		mImageFetcher.addImageCache(cacheParams);
	}

	/**
	 * Register listner to all the views
	 */
	private void registerListners() {
		// The phone icon and the number text share one listener, so either one dials and logs.
		mPhoneIcon.setOnClickListener(phoneClikListener);
		mPhysicianPhone.setOnClickListener(phoneClikListener);
		mBackIv.setOnClickListener(backButtonListener);
	}


	/**
	 * Apply themes to views of the screen
	 */
	public void applyThemes() {
		CmsData cmsData = getCMSData();
		if (null != cmsData) {
			Branding branding = cmsData.getBranding();
			if (branding != null) {
				String strThemeColor = branding.getThemeColor();
				if (!TextUtils.isEmpty(strThemeColor)) {
					// Color.parseColor takes forms such as #RRGGBB; the result is kept in
					// themeColor for the booking button as well as set on these texts.
					themeColor = Color.parseColor(strThemeColor);
					mBackIv.setTextColor(themeColor);
					mPhysicianPhone.setTextColor(themeColor);
					mPhysicianName.setTextColor(themeColor);
					mWebsiteUrlTv.setTextColor(themeColor);
				}
				String fontColorStr = branding.getFontColor();
				if (!TextUtils.isEmpty(fontColorStr)) {
					fontColor = Color.parseColor(fontColorStr);
					mTitleTv.setTextColor(fontColor);
				}
				// Background gradient color
				String gradientBeginColor = branding.getGradientBeginRgb();
				String gradientEndColor = branding.getGradientEndRgb();
				// The header bar and the main layout get the same begin and end gradient colors.
				View topbarView = findViewById(com.quadavan.R.id.top_header);
				TenetUtils.setGradiantColor(topbarView, gradientBeginColor, gradientEndColor, true);
				View mainLytView = findViewById(R.id.mainLyt);
				TenetUtils.setGradiantColor(mainLytView, gradientBeginColor, gradientEndColor, true);
			}
		}
	}

	/**
	 * Update UI with the data from physician
	 */
	private void updateUI() {
		// The title from the loaded details is appended after a comma to the name built in
		// initViews.
		mPhysicianName.setText("DR. " + mUpperCaseDrName + ", " + mPhysician.getTitle());
		String physicianSpecility = "";
		// Only the first specialty appears in the header; the full list is shown in the
		// Specialties row.
		if (mPhysician.getSpecialties().size() > 0) {
			physicianSpecility = mPhysician.getSpecialties().get(0).getValue();
		}
		if (!TextUtils.isEmpty(physicianSpecility)) {
			mPhysicianSpl.setVisibility(View.VISIBLE);
			mPhysicianSpl.setText(physicianSpecility.toUpperCase());
		}
		// For example, with a yearInPractice twelve years before the current year the method
		// returns 12 and the line reads "12 YEARS IN PRACTISE".
		int yoPractice = calculateYearsOfPractice();
		// A yearInPractice of "0" gives the current year itself, so both that result and 0 from an
		// unparsable value keep the line hidden.
		if (yoPractice != 0 && yoPractice != getCurrentYear()) {
			mPhysicianYears.setVisibility(View.VISIBLE);
			mPhysicianYears.setText(yoPractice + " YEARS IN PRACTISE");
		}
		final String websiteUrl = mPhysician.getWebsiteUrl();
		Debug.e("website url:::::" + websiteUrl);
		if (!TextUtils.isEmpty(websiteUrl)) {
			findViewById(R.id.websiteLyt).setVisibility(View.VISIBLE);
			mWebsiteUrlTv.setText(websiteUrl);
			mWebsiteUrlTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					launchWebViewIntent("websiteurl", getString(R.string.website_url), websiteUrl, "", false);

				}
			});
		}

		// The photo is only set inside this branch, so it is handled only when the locations list
		// is non-null.
		if (mPhysician.getLocations() != null) {
			ArrayList<Location> locations = mPhysician.getLocations();

			// Show the physician photo, or a blank image when none is given
			String url = mPhysician.getPhoto().trim();
			if (!TextUtils.isEmpty(url)) {
				mImageFetcher.loadImage(url, mPhysicanPhotoIv);
			} else {
				mPhysicanPhotoIv.setImageDrawable(null);
			}

			// Only the first location fills the address and phone; the number is also stored in
			// phoneNo, so later events from this screen carry it.
			if (locations != null && locations.size() > 0) {
				Location location = locations.get(0);
				if (location != null) {
					mAddress1.setText(location.getAddress1());
					mAddress2.setText(location.getAddress2());
					phone = location.getPhone();
					phoneNo.put("phoneNo",phone);
					if (!TextUtils.isEmpty(phone)) {
						findViewById(R.id.phoneLyt).setVisibility(View.VISIBLE);
						mPhysicianPhone.setText(location.getPhone());
					}
				}
			}
		}
	}

	/**
	 * Calculate years of practice is the difference between current year and physician year in practice value.
	 * 
	 * @return - years of practice
	 */
	private int calculateYearsOfPractice() {
		if (mPhysician != null) {
			// The result is the current year minus yearInPractice; an empty or non-numeric value
			// gives 0, which updateUI hides.
			int yrInPractise;
			try {
				// For example, a yearInPractice of "abc" or "" throws NumberFormatException and
				// returns 0.
				yrInPractise = Integer.parseInt(mPhysician.getYearInPractice());
			} catch (NumberFormatException e) {
				return 0;
			}
			int curYr = getCurrentYear();
			return curYr - yrInPractise;
		} else {
			return 0;
		}
	}

	/**
	 * Get current year
	 * 
	 * @return - Current year in int value
	 */
	@SuppressWarnings("static-access")
	private int getCurrentYear() {
		// Calendar.getInstance uses the default time zone and locale, so the year is the device's
		// local year.
		Calendar now = Calendar.getInstance();
		int year = now.get(now.YEAR);
		return year;
	}

	/**
	 * Collect the non-empty physician detail sections shown in the list
	 */
	private void prepareDetailsList() {
		// Runs only after a successful load, so the lists include the fetched details; calling it
		// again puts the same keys again and keeps their original order.
		if (mPhysician.getEducations() != null && mPhysician.getEducations().size() > 0) {
			details.put(keys[0], mPhysician.getEducations());
		}

		if (mPhysician.getSpecialties() != null && mPhysician.getSpecialties().size() > 0) {
			details.put(keys[1], mPhysician.getSpecialties());
		}

		if (mPhysician.getPractices() != null && mPhysician.getPractices().size() > 0) {
			details.put(keys[2], mPhysician.getPractices());
		}

		if (mPhysician.getAffiliations() != null && mPhysician.getAffiliations().size() > 0) {
			details.put(keys[3], mPhysician.getAffiliations());
		}

		if (mPhysician.getInsurances() != null && mPhysician.getInsurances().size() > 0) {
			details.put(keys[4], mPhysician.getInsurances());
		}

		if (mPhysician.getInterests() != null && mPhysician.getInterests().size() > 0) {
			ArrayList<String> filteredIntrestslist = new ArrayList<String>();
			ArrayList<String> intrestslist = mPhysician.getInterests();
			boolean isDoNotPractise = false;
			for (String intestestItem : intrestslist) {
				// Any entry containing the marker is dropped, e.g. ["Cardiology", "***DO NOT X"]
				// becomes ["Cardiology"].
				if (intestestItem.contains("***DO NOT")) {
					isDoNotPractise = true;
				} else {
					filteredIntrestslist.add(intestestItem);
				}
			}
			if (isDoNotPractise) {
				// The physician's own list is cleared and replaced, so the dropped entries are
				// also gone for any later reader of this Physician.
				mPhysician.getInterests().clear();
				mPhysician.setInterests(filteredIntrestslist);
			}
			// If every entry was dropped, no Interests row is added.
			if (mPhysician.getInterests().size() > 0) {
				details.put(keys[5], mPhysician.getInterests());
			}
		}

		if (mPhysician.getLanguages() != null && mPhysician.getLanguages().size() > 0) {
			details.put(keys[6], mPhysician.getLanguages());
		}
	}

	/**
	 * Get physician details with the help of physician service
	 */
	private void getPhysicianDetails() {
		try {
			// A failure to show the dialog is only printed, so the request is still sent.
			mProgressDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String location = "";
		Bundle bundle = null;
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}
		if (bundle != null) {
			// Bundle.getString returns null when the key is missing, which replaces the empty
			// default.
			location = bundle.getString("location");
		}

		// The callback reads mPhysician again after success, so updateUI and the list use whatever
		// it holds at that point.
		mApp.getPhysicianService().getPhysicianDetails(location, mPhysician.getDoctorId(), mPhysician.getExtendedId(),
				mPhysician, new TenetServices.DataUpdateCallback() {

					@Override
					public void dataLoaded(byte errCode, String errString, Object response, boolean isSuccess) {

						String message = "";
						if (isSuccess) {
						
							updateUI();
							// The header views are filled first. The details map is filled only
							// after a successful load, so the adapter's count stays 0 until then
							// and the list is refreshed here.
							prepareDetailsList();
							((BaseAdapter) mPhysicainDetailsList.getAdapter()).notifyDataSetChanged();
						} else {

							if (errCode == NetworkConstants.ERROR_NETWORK_NOT_AVAILABLE) {
								message = getString(R.string.no_network);
							} else {
								message = getString(R.string.no_data_found);

							}
							// On failure the user must acknowledge the dialog, which then finishes
							// this screen. A missing network is shown as a network message and
							// any other code as no data.
							TenetDialog.showDialog(mContext, message, new DialogClickCallBack() {

								@Override
								public void jobDone() {
									finish();
								}
							});
						}
						// Runs on both branches, so the progress dialog is dismissed after success
						// and after failure.
						mProgressDialog.dismissProgressDialog();
					}
				});
	}

	private void closeCurrentActivity() {
		// The shared search criteria are cleared on every close, before the result is set.
		PhysicianSearchData.getInstance().resetSearchCriteriaData();

		Intent intent = new Intent();
		if (isKillActivity) {
			intent.putExtra("kill_activity", true);
		}
		// RESULT_OK is returned in both cases; only the kill_activity extra tells the caller that
		// the list was empty.
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds one row per stored section, with a header and all of its entries in a single text
	 * view.
	 */
	public class PhysicianDetailsAdapter extends BaseAdapter {
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			// Stays 0 until prepareDetailsList runs after a successful load, so the list is empty
			// before then.
			return details != null ? details.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows read their data from details and mPhysician
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated only when there is no view to recycle; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.row_chosen_physician, null);
				viewHolder.header = (TextView) convertView.findViewById(R.id.header);

				viewHolder.list = (TextView) convertView.findViewById(R.id.list);

				// The holder is stored as the tag only when the header view exists in the row
				// layout.
				if (viewHolder.header != null) {
					convertView.setTag(viewHolder);

				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Educations, Languages, Insurances, Interests, Practices,
			// Affiliations, Specialties
			String headerStr = (String) details.keySet().toArray()[position];

			if (details.containsKey(headerStr)) {

				// Educations and Specialties use singular headers (EDUCATION, SPECIALTY),
				// Insurances becomes "INSURANCES ACCEPTED", and the other sections show their key
				// in upper case.
				if (headerStr.equalsIgnoreCase("Educations")) {
					viewHolder.header.setText("education".toUpperCase());
					StringBuffer educationsList = new StringBuffer();
					ArrayList<Education> educationslist = mPhysician
							.getEducations();

					for (Education educationListItem : educationslist) {
						// Each entry is followed by two line separators, so the entries are spaced
						// by a blank line; every branch below builds its text the same way.
						educationsList
								.append(educationListItem.getValue())
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));

					}

					viewHolder.list.setText(educationsList);
				} else if (headerStr.equalsIgnoreCase("Affiliations")) {
					viewHolder.header.setText(headerStr
							.toUpperCase(Locale.getDefault()));
					StringBuffer aff_list = new StringBuffer();
					ArrayList<String> affliationslist = mPhysician
							.getAffiliations();
					for (String affliationsListItem : affliationslist) {
						aff_list.append(affliationsListItem)
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));

					}

					viewHolder.list.setText(aff_list);
				} else if (headerStr.equalsIgnoreCase("Insurances")) {
					viewHolder.header
							.setText((headerStr + " ACCEPTED")
									.toUpperCase(Locale.getDefault()));
					StringBuffer insurancesList = new StringBuffer();
					ArrayList<String> insurancelist = mPhysician
							.getInsurances();

					for (String insuranceListItem : insurancelist) {
						insurancesList
								.append(insuranceListItem)
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));

					}
					viewHolder.list.setText(insurancesList);
				} else if (headerStr.equalsIgnoreCase("Practices")) {

					viewHolder.header.setText(headerStr
							.toUpperCase(Locale.getDefault()));
					StringBuffer practicesList = new StringBuffer();
					ArrayList<Practice> practiceslist = mPhysician
							.getPractices();
					for (Practice practiceListItem : practiceslist) {
						practicesList
								.append(practiceListItem.getValue())
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));
					}

					viewHolder.list.setText(practicesList);
				} else if (headerStr.equalsIgnoreCase("Interests")) {

					viewHolder.header.setText(headerStr
									.toUpperCase(Locale.getDefault()));
					StringBuffer intrestsList = new StringBuffer();
					ArrayList<String> intrestslist = mPhysician
							.getInterests();
					for (String intrestsListItem : intrestslist) {
						intrestsList
								.append(intrestsListItem)
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));

					}

					viewHolder.list.setText(intrestsList);
				} else if (headerStr.equalsIgnoreCase("Specialties")) {

					viewHolder.header.setText("specialty".toUpperCase(Locale
							.getDefault()));
					StringBuffer specailitiesList = new StringBuffer();
					ArrayList<Specialty> spl_list = mPhysician
							.getSpecialties();
					for (Specialty splListItem : spl_list) {
						specailitiesList
								.append(splListItem.getValue())
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));
					}

					viewHolder.list.setText(specailitiesList);
				} else if (headerStr.equalsIgnoreCase("Languages")) {

					viewHolder.header.setText(headerStr
							.toUpperCase(Locale.getDefault()));
					StringBuffer languagesList = new StringBuffer();
					ArrayList<String> languageslist = mPhysician
							.getLanguages();
					for (String languagesListItem : languageslist) {
						languagesList
								.append(languagesListItem)
								.append(System.getProperty("line.separator"))
								.append(System.getProperty("line.separator"));
					}

					viewHolder.list.setText(languagesList);
				}

			}

			return convertView;
		}

	}

	/**
	 * Holds the header and list text views of row_chosen_physician so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		TextView header, list;
	}
}
