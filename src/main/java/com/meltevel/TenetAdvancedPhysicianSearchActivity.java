/*
 * Gathers advanced physician-search filters (insurance, language, interest and gender) and adds
 * them to the criteria already held in PhysicianSearchData. It then runs a search through the
 * physician service and opens the results screen. Insurance, language and interest are chosen in
 * TenetSelectActivity and come back to onActivityResult as list indexes, which are kept both in
 * int fields and in PhysicianSearchData; gender is chosen in a NumberPicker dialog. performSearch
 * turns the indexes into codes and descriptions, logs an analytics event and calls findPhysician,
 * while setPreviouslySelectedData refills the fields on create and after the results screen
 * replies. The back key and the back icon both leave through closeCurrentActivity, which returns
 * RESULT_OK with a "done" extra.
 */
package com.meltevel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltevel.bk.TenetBKevents;
import com.meltevel.model.NetworkConstants;
import com.meltevel.model.data.TenetApplication;
import com.meltevel.model.data.TenetServices;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.PhysicianSearchData;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetProgressDialog;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.Arrays;
import java.util.HashMap;

public class TenetAdvancedPhysicianSearchActivity extends TenetBaseActivity {
    private Button mSearchButton;
    /**
     * These three fields each hold an index into the matching physician-service list (insurance,
     * interest, language), with -1 meaning the filter is unset; performSearch maps a non-negative
     * index to that entry's code and description.
     */
    private int insuranceData = -1;
    private int interestsData = -1;
    private int languagesData = -1;
    private Context mContext;
    private TextView mInsuranceTv, mLanguageTv, mInterestTv, mGenderTv;
    private TextView mTitleTv;
    private ImageView mInsuranceArrow, mLanguageArrow, mPhyInterestArrow, mGenderArrow;
    /**
     * Sent back as the "done" extra by closeCurrentActivity; it is set from the results screen's
     * reply or after the no-results dialog is confirmed.
     */
    private boolean isSearchResultDone;
    /**
     * Holds criteria set outside this screen (specialty, last name, zip code, radius, location)
     * together with the filters chosen here; performSearch reads all of them.
     */
    private PhysicianSearchData mPhysicianSearchData;
    /**
     * A new dialog is created on each performSearch call and dismissed in the search callback or
     * in the catch block.
     */
    private TenetProgressDialog mProgressDialog = null;
    private TextView mBackIv;
    private Dialog mGenderPickerDialog;
    /**
     * Parallel arrays from resources: entry i of mGenderValues is what the user sees and stores,
     * and entry i of mGenderCodes is what the search sends.
     */
    private String[] mGenderValues, mGenderCodes;
    /**
     * Becomes true only when applyThemes parsed a non-empty theme color; initGenderPicker then
     * tints its save button with mThemeColor.
     */
    private boolean isThemeAvilable;
    private int mThemeColor;
    /**
     * Index the gender picker opens at; saving a choice sets it, and a finished search (results or
     * no results) resets it to 0.
     */
    private int selectedPickerVal = 0;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advance_search_physician);
        mContext = TenetAdvancedPhysicianSearchActivity.this;
        mApp = (TenetApplication) getApplicationContext();
        // initViews must run first, because registerListeners, applyThemes and
        // setPreviouslySelectedData all use the views it finds, and setPreviouslySelectedData also
        // needs mApp and mPhysicianSearchData.
        initViews();
        registerListeners();
        applyThemes();

        setPreviouslySelectedData();
    }// end onCreate()

    /**
     * To register listener for widgets
     */
    private void registerListeners() {
        mSearchButton.setOnClickListener(onClickListener);
        mGenderTv.setOnClickListener(onClickListener);
        mInsuranceTv.setOnClickListener(onClickListener);
        mLanguageTv.setOnClickListener(onClickListener);
        mInterestTv.setOnClickListener(onClickListener);

        mInsuranceArrow.setOnClickListener(onClickListener);
        mLanguageArrow.setOnClickListener(onClickListener);
        mPhyInterestArrow.setOnClickListener(onClickListener);
        mGenderArrow.setOnClickListener(onClickListener);

        mBackIv.setOnClickListener(onClickListener);
    }// end registerListeners()

    /**
     * To initialize the views
     */
    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mTitleTv.setText(getString(R.string.find_a_physician));

        mBackIv = (TextView) findViewById(R.id.slider_button);
        mBackIv.setText(getString(R.string.iconfont_back));
        mInsuranceTv = (TextView) findViewById(R.id.insuranceTv);
        mLanguageTv = (TextView) findViewById(R.id.languagesSpokenTv);
        mInterestTv = (TextView) findViewById(R.id.physicianInterestsTv);
        mGenderTv = (TextView) findViewById(R.id.genderTv);

        mSearchButton = (Button) findViewById(R.id.search);

        mInsuranceArrow = (ImageView) findViewById(R.id.insuranceArrowIv);
        mLanguageArrow = (ImageView) findViewById(R.id.languagesSpokenArrowIv);
        mPhyInterestArrow = (ImageView) findViewById(R.id.physicianInterestsArrowIv);
        mGenderArrow = (ImageView) findViewById(R.id.genderArrowIv);

        // When this returns null, setPreviouslySelectedData returns early and the fields stay
        // blank, but the click handlers and performSearch still call methods on it.
        mPhysicianSearchData = PhysicianSearchData.getInstance();

        // Both arrays are indexed by the picker position, so gender_codes needs at least as many
        // entries as gender_values.
        mGenderValues = getResources().getStringArray(R.array.gender_values);
        mGenderCodes = getResources().getStringArray(R.array.gender_codes);

        disableKeyboard();
    }// end initViews()

    /**
     * setPreviouslySelectedData This method will check if there is any record
     * previously stored by user. if yes then show it in UI .
     */
    private void setPreviouslySelectedData() {

        // With no stored criteria, nothing is refreshed and the fields keep whatever they already
        // show.
        if (mPhysicianSearchData == null) {
            return;
        }

        // A stored value of -1 means no insurance filter; any other value is an index into the
        // service's insurance list.
        int insurance = mPhysicianSearchData.getInsurance();
        if (insurance != -1) {
            insuranceData = insurance;
            // The description is read only inside the callback given to getInsurancesData, while
            // the close icon is set right after the call, whenever the callback runs.
            getInsurancesData(new OperationComplete() {

                @Override
                public void onOperationComplete(boolean status) {
                    // The captured local index is used, so the text matches the stored entry even
                    // if insuranceData changes before the callback runs.
                    String insurenceDesc = mApp.getPhysicianService().getInsurance().get(insurance).getDesc();
                    mInsuranceTv.setText(insurenceDesc);
                }
            });
            mInsuranceArrow.setImageResource(R.drawable.close_icon);
        } else {
            // Resetting the field to -1 makes performSearch send an empty insurance code and
            // description.
            insuranceData = -1;
            mInsuranceTv.setText("");
            mInsuranceArrow.setImageResource(R.drawable.dropnext_arrow);
        }

        // Gender is stored as its display text from gender_values, so it is shown as-is;
        // performSearch maps it to a code.
        String gender = mPhysicianSearchData.getGender();
        if (!TextUtils.isEmpty(gender)) {
            mGenderTv.setText(gender);
            mGenderArrow.setImageResource(R.drawable.close_icon);
        } else {
            mGenderTv.setText("");
            // The gender field uses dropdown_arrow when empty, while the other three use
            // dropnext_arrow, matching the icons the clear handlers set.
            mGenderArrow.setImageResource(R.drawable.dropdown_arrow);
        }
        int language = mPhysicianSearchData.getLanguage();
        if (language != -1) {
            languagesData = language;
            // Same pattern as insurance: the language text is set in the callback from the
            // captured stored index.
            getLanguagesData(new OperationComplete() {

                @Override
                public void onOperationComplete(boolean status) {
                    String languageDesc = mApp.getPhysicianService().getLanguage().get(language).getDesc();
                    mLanguageTv.setText(languageDesc);
                }
            });
            mLanguageArrow.setImageResource(R.drawable.close_icon);
        } else {
            languagesData = -1;
            mLanguageTv.setText("");
            mLanguageArrow.setImageResource(R.drawable.dropnext_arrow);
        }
        int interests = mPhysicianSearchData.getInterest();
        if (interests != -1) {
            interestsData = interests;
            // Same pattern again for interests, with -1 leaving the field blank.
            getInterestsData(new OperationComplete() {

                @Override
                public void onOperationComplete(boolean status) {
                    String interestDesc = mApp.getPhysicianService().getInterest().get(interests).getDesc();
                    mInterestTv.setText(interestDesc);
                }
            });

            mPhyInterestArrow.setImageResource(R.drawable.close_icon);
        } else {
            interestsData = -1;
            mInterestTv.setText("");
            mPhyInterestArrow.setImageResource(R.drawable.dropnext_arrow);
        }
    }// end setPreviouslySelectedData()

    /**
     * Colors come from the CMS branding: the theme color tints the hints, the search button, its
     * selector and the back icon, and the font color tints the title and field text.
     * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private void applyThemes() {
        CmsData cmsData = getCMSData();
        if (cmsData != null) {
            Branding brand = cmsData.getBranding();
            if (brand != null) {
                String themeColor = brand.getThemeColor();
                if (!TextUtils.isEmpty(themeColor)) {
                    mThemeColor = Color.parseColor(themeColor);
                    mInsuranceTv.setHintTextColor(mThemeColor);
                    mGenderTv.setHintTextColor(mThemeColor);
                    mLanguageTv.setHintTextColor(mThemeColor);
                    mInterestTv.setHintTextColor(mThemeColor);

                    mSearchButton.setBackgroundColor(mThemeColor);
                    // The selector pairs the theme color with list_header_color, so the button
                    // shows both colors across its states.
                    TenetUtils.setSelectorsForButtons(mContext, mSearchButton, mThemeColor,
                            getResources().getColor(R.color.list_header_color));

                    mBackIv.setTextColor(mThemeColor);
                    // Only this line enables the themed save button in the gender picker.
                    isThemeAvilable = true;
                }

                String fontColor = brand.getFontColor();
                if (!TextUtils.isEmpty(fontColor)) {
                    int fColor = Color.parseColor(fontColor);
                    mTitleTv.setTextColor(fColor);
                    mInsuranceTv.setTextColor(fColor);
                    mGenderTv.setTextColor(fColor);
                    mLanguageTv.setTextColor(fColor);
                    mInterestTv.setTextColor(fColor);
                }
                // The header is looked up through com.quadavan.R, and its gradient is applied
                // whenever branding exists, even if both colors above were empty.
                View topbarView = findViewById(com.quadavan.R.id.top_header);
                TenetUtils.setGradiantColor(topbarView, brand.getGradientBeginRgb(), brand.getGradientEndRgb(), true);
            }// end if (brand != null)
        }
    }// end applyThemes()

    /**
     * OnClickListener to handle click on views
     */
    private final OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // One intent is built per click, but only the three selector cases use it.
            final Intent selectIntent = new Intent(mContext, TenetSelectActivity.class);
            switch (v.getId()) {
                // The arrow icons act as clear buttons: they reset the filter text, the stored
                // value and the selected index that performSearch() reads.
                case R.id.insuranceArrowIv:
                    mInsuranceArrow.setImageResource(R.drawable.dropnext_arrow);
                    mInsuranceTv.setText("");
                    mPhysicianSearchData.setInsurance(-1);
                    insuranceData = -1;
                    break;

                case R.id.languagesSpokenArrowIv:
                    mLanguageArrow.setImageResource(R.drawable.dropnext_arrow);
                    mLanguageTv.setText("");
                    mPhysicianSearchData.setLanguage(-1);
                    languagesData = -1;
                    break;

                case R.id.physicianInterestsArrowIv:
                    mPhyInterestArrow.setImageResource(R.drawable.dropnext_arrow);
                    mInterestTv.setText("");
                    mPhysicianSearchData.setInterest(-1);
                    interestsData = -1;
                    break;

                // Gender is cleared to "" rather than null, which setPreviouslySelectedData treats
                // as unset; the blank field also makes performSearch's lookup return -1.
                // selectedPickerVal is kept, so the dialog reopens at the last choice.
                case R.id.genderArrowIv:
                    mGenderArrow.setImageResource(R.drawable.dropdown_arrow);
                    mGenderTv.setText("");
                    mPhysicianSearchData.setGender("");
                    break;

                case R.id.search:
                    performSearch();
                    break;

                case R.id.insuranceTv:
                    // The "reference" extra carries REFERENCE_DATA.INSURANCE to the selection
                    // screen, and its reply is read from the "specialityname" extra.
                    selectIntent.putExtra("reference", REFERENCE_DATA.INSURANCE);
                    // The request codes must match the cases in onActivityResult.
                    startActivityForResult(selectIntent, REQUEST_CODES.REQUEST_CODE_INSURANCE);
                    break;

                case R.id.languagesSpokenTv:
                    selectIntent.putExtra("reference", REFERENCE_DATA.LANGUAGE);
                    startActivityForResult(selectIntent, REQUEST_CODES.REQUEST_CODE_LANGUAGES);
                    break;

                case R.id.physicianInterestsTv:
                    selectIntent.putExtra("reference", REFERENCE_DATA.INTERESTS);
                    startActivityForResult(selectIntent, REQUEST_CODES.REQUEST_CODE_INTERESTS);
                    break;


                case R.id.genderTv:
                    // Gender is chosen in a dialog on this screen rather than in a separate
                    // activity.
                    initGenderPicker();
                    break;

                case R.id.slider_button:
                    closeCurrentActivity();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * to perform search operation on physician.
     */
    private void performSearch() {
        try {
            // The dialog is built before any lookup so the catch block can dismiss it; it is shown
            // only when at least one criterion is set.
            mProgressDialog = new TenetProgressDialog(mContext, getString(R.string.progress_searching_physicians_msg), false);

            // Each filter index maps to its entry's code for the service call, and -1 gives "".
            String insurance = insuranceData == -1 ? "" : mApp.getPhysicianService().getInsurance().get(insuranceData)
                    .getCode();
            String language = languagesData == -1 ? "" : mApp.getPhysicianService().getLanguage().get(languagesData)
                    .getCode();
            String interest = interestsData == -1 ? "" : mApp.getPhysicianService().getInterest().get(interestsData)
                    .getCode();
            // The field shows a gender_values entry; the service gets the gender_codes entry at the
            // same index, or "" when the filter is cleared.
            int genderIndex = Arrays.asList(mGenderValues).indexOf(mGenderTv.getText().toString().trim());
            // For example, if the field shows gender_values[1], indexOf returns 1 and
            // gender_codes[1] is sent; a blank field returns -1 and sends "".
            String gender = genderIndex == -1 ? "" : mGenderCodes[genderIndex];

            // A stored value of -1 means no specialty, as the lookups below show.
            int splSelected = mPhysicianSearchData.getSpecialty();
            String lastName = mPhysicianSearchData.getLastName();
            String zipCode = mPhysicianSearchData.getZipCode();
            String zipCodeRadius = mPhysicianSearchData.getZipCodeRadius();

            int location = mPhysicianSearchData.getLocation();

            // With no location chosen, a fixed name is used for the analytics description;
            // otherwise the chosen hospital's description is used.
            String locationName = location == -1 ? "SAMPLE MEDICAL CENTER" : mApp.getPhysicianService()
                    .getHospital().get(location).getDesc();
            // These descriptions only go into the analytics map; the codes above are what
            // findPhysician receives.
            String desInsurance = insuranceData == -1 ? "" : mApp.getPhysicianService().getInsurance()
                    .get(insuranceData).getDesc();
            String desLanguage = languagesData == -1 ? "" : mApp.getPhysicianService().getLanguage()
                    .get(languagesData).getDesc();
            String desInterest = interestsData == -1 ? "" : mApp.getPhysicianService().getInterest()
                    .get(interestsData).getDesc();
            String desSpeciality = splSelected == -1 ? "" : mApp.getPhysicianService().getSpeciality()
                    .get(splSelected).getDesc();

            // The location code comes from the chosen hospital or, when none is chosen, from the
            // CMS data's hospital code. Location is not part of the empty-criteria check below, so
            // a location alone does not start a search.
            String locationCode = location != -1 ? mApp.getPhysicianService().getHospital().get(location).getCode()
                    : getCMSData().getHspCode();
            String specialtyCode = splSelected == -1 ? "" : mApp.getPhysicianService().getSpeciality()
                    .get(splSelected).getCode();
            // The event is logged and copied into ceAdvSearchData before the empty-criteria check,
            // so it is recorded even when the search is refused.
            HashMap<String, Object> data = TenetBKevents.createAdvSearchParamsArray(lastName, zipCode,
                    zipCodeRadius, locationCode, specialtyCode, insurance, language, interest, gender, locationName,
                    desSpeciality, desInsurance, desInterest, desLanguage);
            data.put("action", "ceAdSearch");
            TenetBKevents.createCustomEvent(data, SUB_TYPE_ADV_SEARCH);

            ceAdvSearchData.putAll(data);

            // For example, with only a zip code set the check fails and the search runs, but when
            // all eight values are empty the user gets the fill_fileds message instead.
            if (TextUtils.isEmpty(specialtyCode) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(zipCode)
                    && TextUtils.isEmpty(zipCodeRadius) && TextUtils.isEmpty(insurance) && TextUtils.isEmpty(gender)
                    && TextUtils.isEmpty(language) && TextUtils.isEmpty(interest)) {
                // No data selected ... show error.
                TenetDialog.showDialog(mContext, getResources().getString(R.string.fill_fileds));
            } else {
                mProgressDialog.showDialog();
                // The location code is passed to the results screen as the "location" extra from
                // inside the callback.
                final String locationId = locationCode;

                mApp.getPhysicianService().findPhysician(locationCode, gender, specialtyCode, lastName, zipCode,
                        zipCodeRadius, insurance, language, interest, new TenetServices.DataUpdateCallback() {

                            @Override
                            public void dataLoaded(byte error, String faultString, Object responce,
                                                   boolean loadStatus) {
                                // The progress dialog is dismissed first for every outcome.
                                mProgressDialog.dismissProgressDialog();
                                if (loadStatus) {
                                    Intent intent = new Intent(mContext, TenetPhysicianSearchResultsActivity.class);
                                    intent.putExtra("location", locationId);
                                    // Despite its key name, "hospitalName" carries the stored
                                    // location index, an int that is -1 when none was chosen.
                                    intent.putExtra("hospitalName", mPhysicianSearchData.getLocation());
                                    // This request code routes the results screen's reply to the
                                    // kill_activity and done handling in onActivityResult.
                                    startActivityForResult(intent, REQUEST_CODES.TENET_PHYSICIANS_SEARCH_RESULT_CODE);
                                    // Resetting this makes the next gender dialog open at the
                                    // first entry.
                                    selectedPickerVal = 0;
                                } else {
                                    // A missing network is shown as a network failure. Any other
                                    // failure is treated as no results.
                                    if (error == NetworkConstants.ERROR_NETWORK_NOT_AVAILABLE) {
                                        TenetDialog.showDialog(mContext, TenetAdvancedPhysicianSearchActivity.this
                                                .getString(R.string.no_network));
                                    } else {
                                        TenetDialog.showDialog(mContext, TenetAdvancedPhysicianSearchActivity.this
                                                .getString(R.string.no_data_found), new DialogClickCallBack() {

                                            @Override
                                            public void jobDone() {
                                                // After a search with no results, the stored
                                                // criteria are reset and the fields are refilled
                                                // from them, and closing the screen will then report
                                                // done as true.
                                                PhysicianSearchData.getInstance().resetSearchCriteriaData();
                                                setPreviouslySelectedData();
                                                isSearchResultDone = true;
                                                selectedPickerVal = 0;
                                            }
                                        });

                                    }
                                }
                            }

                        });
            }
        } catch (Exception e) {
            // Any exception during the lookups, such as an index outside a service list, dismisses
            // the dialog and prints the stack trace without showing a message.
            mProgressDialog.dismissProgressDialog();
            e.printStackTrace();
        }
    }// end performSearch()

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that has an intent is handled, so a cancelled selection leaves
        // the current filter unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_CODES.REQUEST_CODE_INSURANCE:
                    // All three selection screens return the chosen index under "specialityname";
                    // storing it in mPhysicianSearchData as well keeps it through later calls to
                    // setPreviouslySelectedData.
                    insuranceData = bundle.getInt("specialityname");
                    mInsuranceArrow.setImageResource(R.drawable.close_icon);
                    mInsuranceTv.setText(mApp.getPhysicianService().getInsurance().get(insuranceData).getDesc());
                    mPhysicianSearchData.setInsurance(insuranceData);
                    break;

                case REQUEST_CODES.REQUEST_CODE_LANGUAGES:
                    languagesData = bundle.getInt("specialityname");
                    mLanguageArrow.setImageResource(R.drawable.close_icon);
                    mLanguageTv.setText(mApp.getPhysicianService().getLanguage().get(languagesData).getDesc());
                    mPhysicianSearchData.setLanguage(languagesData);
                    break;

                case REQUEST_CODES.REQUEST_CODE_INTERESTS:
                    interestsData = bundle.getInt("specialityname");
                    mPhyInterestArrow.setImageResource(R.drawable.close_icon);
                    mInterestTv.setText(mApp.getPhysicianService().getInterest().get(interestsData).getDesc());
                    mPhysicianSearchData.setInterest(interestsData);
                    break;

                case REQUEST_CODES.TENET_PHYSICIANS_SEARCH_RESULT_CODE:
                    boolean isKillActivity = false;
                    // A reply from the results screen with kill_activity set to true sets the
                    // result with done as true and finishes this screen.
                    if (bundle.containsKey("kill_activity")) {
                        isKillActivity = bundle.getBoolean("kill_activity");
                    }
                    if (isKillActivity) {
                        isSearchResultDone = true;
                        closeCurrentActivity();
                    }
                    // finish() does not stop this method, so done is then read again from the
                    // reply (false if the key is absent) and the fields are refilled.
                    isSearchResultDone = bundle.getBoolean("done");
                    setPreviouslySelectedData();
                    break;



                default:
                    break;
            }

        }
    }

    /**
     * A new dialog is built on each tap, reusing the zip-code radius picker layout and its saveBtn
     * and zipcodeRadiusPicker views.
     */
    private void initGenderPicker() {
        mGenderPickerDialog = new Dialog(TenetAdvancedPhysicianSearchActivity.this);
        mGenderPickerDialog.setContentView(R.layout.dialog_zipcode_radius_picker);
        mGenderPickerDialog.setCanceledOnTouchOutside(true);
        mGenderPickerDialog.setTitle(getString(R.string.select_gender));
        mGenderPickerDialog.show();
        final TextView saveButton = (TextView) mGenderPickerDialog.findViewById(R.id.saveBtn);
        if (isThemeAvilable) {
            saveButton.setBackgroundColor(mThemeColor);
        }

        final NumberPicker numberPicker = (NumberPicker) mGenderPickerDialog.findViewById(R.id.zipcodeRadiusPicker);
        numberPicker.setMinValue(0);

        // The picker range covers the indexes of mGenderValues. For example, 3 values give a range
        // of 0..2. mGenderCodes must have at least that many entries, as performSearch reads the
        // code at the chosen index.
        numberPicker.setMaxValue(mGenderValues.length - 1);
        // selectedPickerVal is always 0 or a value the picker returned, so it stays within the
        // range set above.
        numberPicker.setValue(selectedPickerVal);
        // The picker rows, the field and the stored value show gender_values; performSearch maps
        // the value to its code.
        numberPicker.setDisplayedValues(mGenderValues);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // changes only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving writes the display text to the field and to mPhysicianSearchData;
                // touching outside the dialog closes it without any change.
                int selectedVal = numberPicker.getValue();
                selectedPickerVal = selectedVal;
                mGenderTv.setText(mGenderValues[selectedVal]);
                mGenderArrow.setImageResource(R.drawable.close_icon);
                mGenderPickerDialog.dismiss();
                mPhysicianSearchData.setGender(mGenderValues[selectedVal]);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through closeCurrentActivity so the result carries "done", and returning
        // true consumes the event so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCurrentActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is always RESULT_OK, and the caller tells outcomes apart by the "done" extra
     * alone.
     */
    private void closeCurrentActivity() {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("done", isSearchResultDone);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
