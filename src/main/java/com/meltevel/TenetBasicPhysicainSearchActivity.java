/*
 * Runs the basic physician search screen, where the user picks a specialty and a hospital through
 * a selection screen, types a last name and zip code, and chooses a radius from a picker dialog.
 * Specialty and hospital picks are kept as indexes into the physician service's lists, with -1
 * meaning none chosen. The radius picker remembers its last position in selectedPickerVal. A
 * search checks the fields, calls the physician service and opens the results screen on success.
 * The advanced button copies the fields into the shared PhysicianSearchData instance first, and
 * results from either screen restore the fields from that instance.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltevel.bk.TenetBKConstants;
import com.meltevel.bk.TenetBKevents;
import com.meltevel.customviews.TenetButton;
import com.meltevel.model.NetworkConstants;
import com.meltevel.model.data.TenetServices;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.PhysicianSearchData;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetProgressDialog;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.HashMap;

import org.json.JSONException;

public class TenetBasicPhysicainSearchActivity extends TenetBaseActivity implements TenetBKConstants {

	private TextView mHomeMenuIv, mSpecialityTv, mLocationTv, mZipcodeRadiusTv, mTitleTv;
	private TenetButton mAdvancedSearchButton, mSearchButton;
	private EditText mZipcodeEt, mLastNameEt; 
	/**
	 * Positions in the service's specialty and hospital lists; -1 means nothing chosen, and each
	 * reader checks for -1 before calling get() on a list.
	 */
	private int specialityData = -1, hospitalData = -1;
	/**
	 * Shared criteria holder read and written by this screen and the screens it starts; it is
	 * reset in initViews so each new visit starts blank.
	 */
	private PhysicianSearchData mPhysicianSearchData;
	private ImageView mSpecialityArraowIv, mZipCodeRadiusArrowIv;

	private String[] mZipcodeRadiusValues;
	private Dialog mZipCodeRadiusPickerDialog;
	private TenetProgressDialog mProgressDialog;
	private Activity mContext;
	/**
	 * isSearchResultDone comes from the "done" extra of a returning screen; mIsThemeColorAvialable
	 * records whether a theme color was parsed, so the picker dialog knows it may use mThemeColor.
	 */
	private boolean isSearchResultDone, mIsThemeColorAvialable;
	private int mFontColor;
	private int mThemeColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_search_physician);
		initViews();
		registerListeners();
		applyThemes();
	}

	private void initViews() {
		// Assigned before any listener runs, because the layout listener and the dialogs all use
		// mContext.
		mContext = this;
		mHomeMenuIv = (TextView) findViewById(R.id.slider_button);
		mHomeMenuIv.setText(R.string.iconfont_home);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mTitleTv.setText(getString(R.string.find_a_physician));
		mAdvancedSearchButton = (TenetButton) findViewById(R.id.btnadvsearch);
		mSearchButton = (TenetButton) findViewById(R.id.btnsearch);
		mSpecialityTv = (TextView) findViewById(R.id.specialityTv);
		mLocationTv = (TextView) findViewById(R.id.locationTv);
		mZipcodeEt = (EditText) findViewById(R.id.zipcodeEt);
		mZipcodeRadiusTv = (TextView) findViewById(R.id.zipCodeRadiusTv);
		mLastNameEt = (EditText) findViewById(R.id.lastnameEt);
		mSpecialityArraowIv = (ImageView) findViewById(R.id.specialityArrowIv);
		mZipCodeRadiusArrowIv = (ImageView) findViewById(R.id.zipCodeArrowIv);
		// Entries shown by the radius picker; the picker's value is an index into this array.
		mZipcodeRadiusValues = getResources().getStringArray(R.array.zipcode_radius_values);
		mLocationTv.setHint("LAKEVIEW MEDICAL CENTER");
		mPhysicianSearchData = PhysicianSearchData.getInstance();
		mPhysicianSearchData.resetSearchCriteriaData();		
		// Pressing the keyboard's action key on the zip field hides the keyboard, and the listener
		// returns true to consume the action.
		mZipcodeEt.setOnEditorActionListener(onEditorActionListener);
		final View rootView = findViewById(R.id.rootLyt);
		// Show the cursor only while the soft keyboard is open
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Difference between the full window's root height and this layout's height; when
				// the soft keyboard takes space the layout is shorter, so the difference grows.
				int heightDiff = rootView.getRootView().getHeight()
						- rootView.getHeight();
				View v = mContext.getCurrentFocus();
				if (v != null && v instanceof EditText) {
					EditText editTxt = (EditText)v;
					// A difference above 100 pixels is taken to mean the keyboard is open.
					if (heightDiff > 100) {
						editTxt.setCursorVisible(true);
					} else {
						editTxt.setCursorVisible(false);
					}
				}
			}
		});
	}

	/**
	 * One shared click listener switches on the view id; the zip and last name fields have no case
	 * of their own, so their clicks reach the default branch and do nothing.
	 */
	private void registerListeners() {
		mHomeMenuIv.setOnClickListener(onNavigationClickListener);
		mSpecialityArraowIv.setOnClickListener(onClickListener);
		mZipCodeRadiusArrowIv.setOnClickListener(onClickListener);
		mSearchButton.setOnClickListener(onClickListener);
		mAdvancedSearchButton.setOnClickListener(onClickListener);
		findViewById(R.id.specialityLyt).setOnClickListener(onClickListener);
		findViewById(R.id.locationLyt).setOnClickListener(onClickListener);
		mZipcodeEt.setOnClickListener(onClickListener);
		mZipcodeRadiusTv.setOnClickListener(onClickListener);
		mLastNameEt.setOnClickListener(onClickListener);
		mZipcodeEt.setOnFocusChangeListener(onFocusChangeListener);
		mLastNameEt.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Applies theme to the view.
	 */
	@SuppressLint("NewApi")
	private void applyThemes() {
		// Theme and font colors apply only when the CMS branding supplies a non-empty code;
		// otherwise the layout's own colors stay in place.
		CmsData cmsData = getCMSData();
		if (cmsData != null) {
			Branding brading = cmsData.getBranding();
			if (brading != null) {
				String themeColorCode = brading.getThemeColor();
				if (!TextUtils.isEmpty(themeColorCode)) {
					mThemeColor = Color.parseColor(themeColorCode);
					mHomeMenuIv.setTextColor(mThemeColor);
					mSpecialityTv.setHintTextColor(mThemeColor);
					mLastNameEt.setHintTextColor(mThemeColor);
					mZipcodeEt.setHintTextColor(mThemeColor);
					mZipcodeRadiusTv.setHintTextColor(mThemeColor);
					mLocationTv.setHintTextColor(mThemeColor);
					mSearchButton.setBackgroundColor(mThemeColor);
					// The search and advanced buttons get the same two colors in swapped order, so
					// each looks like the other's opposite.
					TenetUtils.setSelectorsForButtons(mContext, mSearchButton, mThemeColor,
							getResources().getColor(R.color.list_header_color));

					TenetUtils.setSelectorsForButtons(mContext, mAdvancedSearchButton,
							getResources().getColor(R.color.list_header_color), mThemeColor);
					// Set only after the theme color has been parsed and applied, so
					// InitZipcodeRadiusPicker never colors the save button with an unset value.
					mIsThemeColorAvialable = true;
				}
				String fontColorCode = brading.getFontColor();
				if (!TextUtils.isEmpty(fontColorCode)) {
					mFontColor = Color.parseColor(fontColorCode);
					mTitleTv.setTextColor(mFontColor);
					mSpecialityTv.setTextColor(mFontColor);
					mLastNameEt.setTextColor(mFontColor);
					mZipcodeEt.setTextColor(mFontColor);
					mZipcodeRadiusTv.setTextColor(mFontColor);
					mLocationTv.setTextColor(mFontColor);
					mSpecialityArraowIv.setOnClickListener(onClickListener);

				}
				View topbarView = findViewById(com.quadavan.R.id.top_header);
				// The header gradient is applied whenever branding exists, whether or not either
				// color code was present.
				TenetUtils.setGradiantColor(topbarView, brading.getGradientBeginRgb(), brading.getGradientEndRgb(), true);
			}
		}		
	}

	/**
	 * Attached only to the two EditText fields, which is what makes the cast safe.
	 */
	private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText view = (EditText)v;
			if (hasFocus) {
				view.setCursorVisible(true);
			}else {
				view.setCursorVisible(false);
			}
		}
	};
	
	private final TextView.OnEditorActionListener onEditorActionListener	= new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {			
			disableKeyboard();
			return true;
		}
	};

	/**
	 * Closing this screen returns to whichever screen started it.
	 */
	private final View.OnClickListener onNavigationClickListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			disableKeyboard();
			finish();
		}
	};
	
	private final View.OnClickListener onClickListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Built on every click but used only by the specialty and location cases, which open
			// the selection screen with the matching reference type.
			Intent selectIntent = new Intent(TenetBasicPhysicainSearchActivity.this, TenetSelectActivity.class);
			switch (v.getId()) {
			case R.id.specialityLyt:					
				selectIntent.putExtra("reference", REFERENCE_DATA.SPECIALITY);
				startActivityForResult(selectIntent, REQUEST_CODES.REQUEST_CODE_SPECIALITY);
				break;
			// Clearing the specialty restores the drop arrow and sets the index back to -1, so a
			// search ignores the specialty.
			case R.id.specialityArrowIv:
				mSpecialityArraowIv.setImageResource(R.drawable.dropnext_arrow);
				mSpecialityTv.setText("");
				specialityData = -1;
				break;
			// A radius only makes sense with a zip code, so with an empty zip the user is offered
			// a lookup from the current location before the picker opens.
			case R.id.zipCodeRadiusTv:
				disableKeyboard();
				String zipcode	= mZipcodeEt.getText().toString().trim();				
				if (!TextUtils.isEmpty(zipcode)) {
					InitZipcodeRadiusPicker();
				}else {
					if (TenetUtils.isNetworkAvailable(mContext)) {
						// No zip code entered: offer to look it up from the current location
						TenetDialog.showOptionsDialog(mContext, getString(R.string.zipcode_confirmation), new DialogClickCallBack() {
							@Override
							public void jobDone() {
								if (TenetUtils.isLocationServiceEnabled(mContext)) {
									// Kept in a field so the lookup callback can dismiss it; it is
									// dismissed after both a successful and a failed lookup.
									mProgressDialog = new TenetProgressDialog(mContext, getString(R.string.getting_zipcode), true);
									mProgressDialog.showDialog();
									TenetUtils.getZipCodeFromLocation(mContext, new TenetServices.IServiceCallBack() {
										@Override
										public void jobDone(byte errorCode, Object object) {
											// An error code of 0 with a non-null result counts as
											// success; the result's string form is used as the zip
											// and the picker then opens.
											if (errorCode == 0 && object != null) {
												String zipCode = object.toString();
												mZipcodeEt.setText(zipCode);
												InitZipcodeRadiusPicker();
											}
											mProgressDialog.dismissProgressDialog();
										}
									});
								}else {
									TenetDialog.showDialog(mContext, getString(R.string.zipcode_enter_msg));
								}	
							}
						});
					}else {
						TenetDialog.showDialog(mContext, mContext.getString(R.string.unable_fetch_zipcode));
					}
				}
				break;
			// Clearing the radius also sets the picker back to its first entry for the next time
			// it opens.
			case R.id.zipCodeArrowIv:
				mZipCodeRadiusArrowIv.setImageResource(R.drawable.dropdown_arrow);
				mZipcodeRadiusTv.setText("");
				selectedPickerVal=0;
				break;
			case R.id.locationLyt:
				selectIntent.putExtra("reference", REFERENCE_DATA.LOCATION);				
				startActivityForResult(selectIntent, REQUEST_CODES.REQUEST_CODE_LOCATION);
				break;
			case R.id.btnsearch:
				perfromSearch();
				break;
			case R.id.btnadvsearch:
				performAdvancedAction();
				break;
			default:
				break;
			}			
		}
	};

	/**
	 * Copies the current fields into the shared criteria and opens the advanced screen; the radius
	 * text is cut at its first space, so "10 miles" is stored as "10".
	 */
	private void performAdvancedAction() {
		String lastName = mLastNameEt.getText().toString().trim();
		String zipCode = mZipcodeEt.getText().toString().trim();
		String zipCodeRadius = mZipcodeRadiusTv.getText().toString().trim();
		
		if (zipCodeRadius.contains(" ")) {
			zipCodeRadius	= zipCodeRadius.substring(0, zipCodeRadius.indexOf(" "));
		}
		// A radius without a zip is rejected; an empty zip with an empty radius is allowed
		// through.
		if (TextUtils.isEmpty(zipCode) && !TextUtils.isEmpty(zipCodeRadius)) {
			TenetDialog.showDialog(mContext, getString(R.string.enter_zipcode));
		}else {
			mPhysicianSearchData.setLastName(lastName);
			mPhysicianSearchData.setZipCode(zipCode);
			mPhysicianSearchData.setZipCodeRadius(zipCodeRadius);
			mPhysicianSearchData.setSpecialty(specialityData);
			mPhysicianSearchData.setLocation(hospitalData);
			Intent intent	= new Intent(this, TenetAdvancedPhysicianSearchActivity.class);
			startActivityForResult(intent, REQUEST_CODES.TENET_ADVANCED_SEARCH_INTENT_CODE);
		}
	}

	/**
	 * Builds the service codes from the chosen indexes, checks the fields, and calls the service
	 * only when every check passes.
	 */
	private void perfromSearch() {
		disableKeyboard();
		String lastName = mLastNameEt.getText().toString().trim();
		String zipCode = mZipcodeEt.getText().toString().trim();
		String zipCodeRadius = mZipcodeRadiusTv.getText().toString().trim();
		String locCode=getCMSData().getHspCode();
		// With no hospital picked, the search uses the hospital code from the CMS data.
		String hosCodes = "" + locCode;
		if (hospitalData != -1) {
			hosCodes = mApp.getPhysicianService().getHospital().get(hospitalData).getCode();
		}
		String specialty = "";
		if (specialityData != -1)
			specialty = mApp.getPhysicianService().getSpeciality().get(specialityData).getCode();
		String locationName ="LAKEVIEW MEDICAL CENTER";
		if (hospitalData != -1) {
		locationName = mApp.getPhysicianService().getHospital().get(hospitalData).getDesc();
		}
	
		String desSpecialty ="";
		if (specialityData != -1) {
		desSpecialty = mApp.getPhysicianService().getSpeciality().get(specialityData).getDesc();
		}
		
		if (zipCodeRadius.contains(" ")) {
			zipCodeRadius	= zipCodeRadius.substring(0, zipCodeRadius.indexOf(" "));
		}
		// The hospital pick is not counted here, so a search with only a hospital chosen still
		// asks the user to fill the fields.
		if (TextUtils.isEmpty(specialty) && TextUtils.isEmpty(lastName)&&TextUtils.isEmpty(zipCode)&& TextUtils.isEmpty(zipCodeRadius)) {
			TenetDialog.showDialog(mContext, mContext.getResources().getString(R.string.fill_fileds));
		}else if (!TextUtils.isEmpty(zipCode) && TextUtils.isEmpty(zipCodeRadius)) {			
			TenetDialog.showDialog(mContext, mContext.getResources().getString(R.string.enter_Radius));
		}else if (TextUtils.isEmpty(zipCode) && !TextUtils.isEmpty(zipCodeRadius)) {
			TenetDialog.showDialog(mContext, mContext.getResources().getString(R.string.enter_zipcode));
		} 
		else if(!TextUtils.isEmpty(zipCode) && zipCode.length() <5){
			TenetDialog.showDialog(mContext,mContext.getResources().getString(R.string.enter_valid_zipcode));
			
		}else {
			apiCallForSearchPhysicians(specialty, lastName, zipCode, zipCodeRadius, hosCodes );
		}
		// The search event is recorded on every tap, including taps where a validation dialog
		// stopped the service call, and the same data is merged into ceAdvSearchData.
		try {
			HashMap<String, Object> searchData	=	TenetBKevents.createSearchParamsArray(lastName, zipCode, zipCodeRadius, hosCodes, specialty,"", "", "", "",locationName,desSpecialty);
			searchData.put("action", "ceSearch");
			TenetBKevents.createCustomEvent(searchData,SUB_TYPE_SEARCH);
			ceAdvSearchData.putAll(searchData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void apiCallForSearchPhysicians(String specialty, String lastName, String zipCode, String distance, String hosCodes){
		final TenetProgressDialog progressDialog	= new TenetProgressDialog(this, getString(R.string.progress_searching_physicians_msg), false);		
		try {
			progressDialog.showDialog();
		} catch (Exception e) {
			progressDialog.dismissProgressDialog();
			e.printStackTrace();
		}
	    // Final copy of the hospital code so the callback can pass it to the results screen.
	    final	String locationCode=hosCodes;
		// Empty strings fill the service parameters that the basic search does not offer.
		mApp.getPhysicianService().findPhysician(hosCodes, "", specialty, lastName, zipCode, distance, "", "", "", new TenetServices.DataUpdateCallback() {
			@Override
			public void dataLoaded(byte error,String faultString,  Object responce, boolean loadStatus) {
				// The progress dialog is dismissed before either branch, so it never stays on
				// screen after a reply.
				progressDialog.dismissProgressDialog();
				if (loadStatus) {
					Intent intent	= new Intent(TenetBasicPhysicainSearchActivity.this, TenetPhysicianSearchResultsActivity.class);
					intent.putExtra("location", locationCode);
					intent.putExtra("hospitalName", hospitalData);
					// Started with the advanced search request code, so its result is handled by
					// that case in onActivityResult.
					startActivityForResult(intent, REQUEST_CODES.TENET_ADVANCED_SEARCH_INTENT_CODE);
					selectedPickerVal=0;
				} else {
					// A missing network gets the no-network message. The return skips the no-data dialog and
					// leaves the criteria untouched.
					if(error==NetworkConstants.ERROR_NETWORK_NOT_AVAILABLE){
						TenetDialog.showDialog(TenetBasicPhysicainSearchActivity.this,getString(R.string.no_network));
						return;
					}
					// When nothing is found, the shared criteria are reset and then copied back
					// into the fields, which clears the form once the user dismisses the dialog.
					TenetDialog.showDialog(TenetBasicPhysicainSearchActivity.this,getString(R.string.no_data_found), new DialogClickCallBack() {
						@Override
						public void jobDone() {
							PhysicianSearchData.getInstance().resetSearchCriteriaData();
							setPreviouslySelectedData();
							selectedPickerVal=0;
						}
					});
				}
			}
		});
	}

	/**
	 * Only results that come back with RESULT_OK and a data intent change anything; a cancelled
	 * selection leaves the fields as they were.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				switch (requestCode) {
				// The results screen is started with the advanced search request code too.
				case REQUEST_CODES.TENET_ADVANCED_SEARCH_INTENT_CODE:
					isSearchResultDone	= bundle.getBoolean("done");
					setPreviouslySelectedData();
					break;
				case REQUEST_CODES.REQUEST_CODE_SPECIALITY:					
					// The chosen index is read from the "specialityname" extra in both the
					// specialty and the location cases.
					specialityData = bundle.getInt("specialityname");					
					mSpecialityArraowIv.setImageResource(R.drawable.close_icon);
					mSpecialityTv.setText(mApp.getPhysicianService().getSpeciality().get(specialityData).getDesc());					
					break;
				case REQUEST_CODES.REQUEST_CODE_LOCATION:					
					hospitalData = bundle.getInt("specialityname");
					mLocationTv.setText(mApp.getPhysicianService().getHospital().get(hospitalData).getDesc());
					mLocationTv.setTag(mApp.getPhysicianService().getHospital().get(hospitalData).getCode());
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Copies the shared criteria back into the fields and the two index fields, using -1 or an
	 * empty value to clear each one.
	 */
	private void setPreviouslySelectedData() {		
		if (mPhysicianSearchData != null) {
			if (isSearchResultDone) {
				selectedPickerVal=0;
			}
			final int specialty	= mPhysicianSearchData.getSpecialty();
			if (specialty != -1) {
				specialityData	= specialty;
				// The specialty text is set only after getSpecialtyData reports completion and its
				// status is not checked, while the close icon is set at once.
				getSpecialtyData(new OperationComplete() {					
					@Override
					public void onOperationComplete(boolean status) {
						String specialtyDesc	= mApp.getPhysicianService().getSpeciality().get(specialty).getDesc();
						mSpecialityTv.setText(specialtyDesc);	
					}
				});
				mSpecialityArraowIv.setImageResource(R.drawable.close_icon);
			}else {
				specialityData	= -1;
				mSpecialityTv.setText("");
				mSpecialityArraowIv.setImageResource(R.drawable.dropnext_arrow);
			}

			String lastname	= mPhysicianSearchData.getLastName();
			if (!TextUtils.isEmpty(lastname)) {
				mLastNameEt.setText(lastname);
			}else {
				mLastNameEt.setText("");
			}
			String zipCode	= mPhysicianSearchData.getZipCode();
			if (!TextUtils.isEmpty(zipCode)) {
				mZipcodeEt.setText(zipCode);
			}else {
				mZipcodeEt.setText("");
			}
			String zipCodeRadius	= mPhysicianSearchData.getZipCodeRadius();
			if (!TextUtils.isEmpty(zipCodeRadius)) {
				mZipcodeRadiusTv.setText(zipCodeRadius);
				mZipCodeRadiusArrowIv.setImageResource(R.drawable.close_icon);
			}else {
				mZipcodeRadiusTv.setText("");
				mZipCodeRadiusArrowIv.setImageResource(R.drawable.dropdown_arrow);
			}
			int location	= mPhysicianSearchData.getLocation();
			if (location != -1) {
				hospitalData	= location;
				String locationDesc	= mApp.getPhysicianService().getHospital().get(location).getDesc();
				mLocationTv.setText(locationDesc);
			}else {
				hospitalData	= -1;
				mLocationTv.setText("");
			}
		}
	}

	/**
	 * Starting position of the radius picker; it is set back to 0 after a successful search, after
	 * a no-data reset, and when the radius is cleared.
	 */
	private int selectedPickerVal	= 0;
	
	/**
	 * Builds a new dialog on each call and shows it before looking up its views, so the picker and
	 * save button come from the dialog's layout.
	 */
	private void InitZipcodeRadiusPicker() {		
		mZipCodeRadiusPickerDialog = new Dialog(this);
		mZipCodeRadiusPickerDialog.setContentView(R.layout.dialog_zipcode_radius_picker);
		mZipCodeRadiusPickerDialog.setCanceledOnTouchOutside(true);
		mZipCodeRadiusPickerDialog.setTitle(getString(R.string.select_zipcode_radius));
		mZipCodeRadiusPickerDialog.show();
		final TextView saveButton = (TextView) mZipCodeRadiusPickerDialog.findViewById(R.id.saveBtn);
		if (mIsThemeColorAvialable) {
			saveButton.setBackgroundColor(mThemeColor);
		}
		final NumberPicker numberPicker = (NumberPicker) mZipCodeRadiusPickerDialog.findViewById(R.id.zipcodeRadiusPicker);
		numberPicker.setMinValue(0);
		// The maximum is the last array index, so every picker value can index
		// mZipcodeRadiusValues.
		numberPicker.setMaxValue(mZipcodeRadiusValues.length - 1);
		numberPicker.setValue(selectedPickerVal);
		numberPicker.setDisplayedValues(mZipcodeRadiusValues);
		// Blocking descendant focus stops the picker's text from being edited with the keyboard,
		// so only listed values can be chosen.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectedVal	= numberPicker.getValue();
				selectedPickerVal	= selectedVal;
				// The label is the chosen value, a space, then the miles string; the search
				// methods cut this text at the first space to get the value back.
				mZipcodeRadiusTv.setText(mZipcodeRadiusValues[selectedVal]+" "+ getString(R.string.str_miles));
				mZipCodeRadiusArrowIv.setImageResource(R.drawable.close_icon);
				mZipCodeRadiusPickerDialog.dismiss();

			}
		});
	}
}
