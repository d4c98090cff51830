/*
 * Shows a searchable list of one kind of reference item (specialty, insurance, language, interest
 * or location), chosen by the "reference" byte extra, and returns the picked item's position to
 * the caller. onCreate sets up views, listeners and branding colors, then loads the list. Most
 * kinds arrive through a completion callback that stores the list and hands it to the adapter,
 * while location is read at once. mdata keeps the full list and mFinaldata the shown one; the
 * search box rebuilds the shown list on each edit, and a row click reads from it before finishing
 * with RESULT_OK.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.Data;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class TenetSelectActivity extends TenetBaseActivity implements
		TenetConstants {

	private ListView mListView;
	private TextView mBackIv;
	private EditText mEditText;

	private TenetSelectAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * mdata is the unfiltered source for searching; mFinaldata is the list the adapter currently
	 * shows, so a clicked row index maps into it.
	 */
	private ArrayList<Data> mdata, mFinaldata;
	private String title;
	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run first, since the listeners, theming and data load all use the views
		// and mAdapter it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_tenet);
		initViews();
		registerListeners();
		applyThemes();
		getSelectedPhysicanData();
	}

	private void getSelectedPhysicanData() {
		Bundle bundle = null;
		if (getIntent() != null)
			bundle = getIntent().getExtras();

		// With no extras, reference stays 0 and is matched against the REFERENCE_DATA cases like
		// any other value.
		byte reference = 0;
		if (bundle != null)
			reference = bundle.getByte("reference");

		switch (reference) {
		case REFERENCE_DATA.SPECIALITY:
			title = getString(R.string.speciality);
			getSpecialtyData(new OperationComplete() {

				@Override
				public void onOperationComplete(boolean status) {
					// The callback replaces both lists with the loaded data, which also drops any
					// search text typed before loading finished.
					mdata = mApp.getPhysicianService().getSpeciality();
					mFinaldata = mdata;
					mAdapter.updateData(mdata);

					Debug.e("Specialty data ::::::::::::::::::",
							"size :::::::::::" + mdata.size());
				}
			});
			break;
		case REFERENCE_DATA.INSURANCE:
			title = getString(R.string.insurance);
			getInsurancesData(new OperationComplete() {

				@Override
				public void onOperationComplete(boolean status) {
					mdata = mApp.getPhysicianService().getInsurance();
					mFinaldata = mdata;
					mAdapter.updateData(mdata);

					Debug.e("Insurance data ::::::::::::::::::",
							"size :::::::::::" + mdata.size());
				}
			});
			break;
		case REFERENCE_DATA.LANGUAGE:
			title = getString(R.string.language_spoken);
			getLanguagesData(new OperationComplete() {

				@Override
				public void onOperationComplete(boolean status) {
					mdata = mApp.getPhysicianService().getLanguage();
					mFinaldata = mdata;
					mAdapter.updateData(mdata);
					Debug.e("Language data ::::::::::::::::::",
							"size :::::::::::" + mdata.size());
				}
			});
			break;
		case REFERENCE_DATA.INTERESTS:
			title = getString(R.string.physician_interests);
			getInterestsData(new OperationComplete() {

				@Override
				public void onOperationComplete(boolean status) {
					mdata = mApp.getPhysicianService().getInterest();
					mFinaldata = mdata;
					mAdapter.updateData(mdata);

					Debug.e("Interests data ::::::::::::::::::",
							"size :::::::::::" + mdata.size());
				}
			});
			break;

		case REFERENCE_DATA.LOCATION:
			title = getString(R.string.location);
			// Hospital locations are read straight from the service with no completion callback,
			// unlike the other four kinds.
			mdata = mApp.getPhysicianService().getHospital();
			mFinaldata = mdata;
			mAdapter.updateData(mdata);

			break;
		}

		// The title is set after the switch, while callback results may arrive later; getView
		// compares against this title to pick the row color.
		mTitleTv.setText(title);

	}

	private void registerListeners() {
		mListView.setOnItemClickListener(onItemClickListener);
		mBackIv.setOnClickListener(backKeyClickListener);
		mEditText.addTextChangedListener(textWatcher);
	}

	private void initViews() {
		mInflater = getLayoutInflater();
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mListView = (ListView) findViewById(R.id.listView);
		mBackIv = (TextView) findViewById(R.id.slider_button);
		mEditText = (EditText) findViewById(R.id.itemSearchEditText);

		mBackIv.setVisibility(View.VISIBLE);
		mBackIv.setText(R.string.iconfont_back);
		// mdata is still null here, so getCount returns 0 and the list stays empty until a load
		// calls updateData.
		mAdapter = new TenetSelectAdapter(mdata);
		mFinaldata = mdata;
		mListView.setAdapter(mAdapter);
	}

	class TenetSelectAdapter extends BaseAdapter {
		ArrayList<Data> mListData;
		ViewHolder viewHolder = null;

		public TenetSelectAdapter(ArrayList<Data> data) {
			mListData = data;
		}

		/**
		 * Swaps the backing list reference without copying and redraws the ListView.
		 */
		public void updateData(ArrayList<Data> data) {
			mListData = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		public Object getItem(int position) {
			return mListData != null ? mListData.get(position) : 0;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.select_reference_row,
						parent, false);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.referenceTv);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			// Only specialty rows get the fixed gray text color; other lists keep the layout's
			// default color.
			if (title.equals(getResources().getString(R.string.speciality))) {
				viewHolder.tv.setTextColor(Color.parseColor("#747171"));
			}

			viewHolder.tv.setText(mListData.get(position).getDesc());
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv;
	}

	public void applyThemes() {
		CmsData mCmsData = getCMSData();
		if (mCmsData != null) {
			Branding mBranding = mCmsData.getBranding();
			if (mBranding != null) {
				String themeColorCode = mBranding.getThemeColor();
				// Each branding color is applied only when its code is non-empty, while the header
				// gradient is applied whenever branding exists.
				if (!TextUtils.isEmpty(themeColorCode)) {
					int themeColor = Color.parseColor(themeColorCode);
					mBackIv.setTextColor(themeColor);
				}

				View titlebarLyt = findViewById(com.quadavan.R.id.top_header);
				TenetUtils.setGradiantColor(titlebarLyt,
						mBranding.getGradientBeginRgb(),
						mBranding.getGradientEndRgb(), true);

				String fontColorCode = mBranding.getFontColor();
				if (!TextUtils.isEmpty(fontColorCode)) {
					int fontColor = Color.parseColor(fontColorCode);
					mTitleTv.setTextColor(fontColor);
				}
			}
		}
	}

	private final View.OnClickListener backKeyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			disableKeyboard();
			finish();
		}
	};

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (s.length() >= 0) {
				sortData(s.toString());
			}
		}
	};

	/**
	 * Keeps items whose description contains the key, ignoring case under the default locale. For
	 * example, "CAR" matches "Cardiology". An empty key matches every item, so clearing the box
	 * shows the full list again.
	 */
	private void sortData(String key) {
		// Typing before the list has loaded filters nothing.
		if (mdata == null) {
			return;
		}
		ArrayList<Data> temp = new ArrayList<Data>();
		for (int i = 0; i < mdata.size(); i++) {
			if (mdata
					.get(i)
					.getDesc()
					.toLowerCase(Locale.getDefault())
					.contains(
							key.toLowerCase(Locale
									.getDefault()))) {
				temp.add(mdata.get(i));
			}
		}
		// mFinaldata must be updated together with the adapter so that click positions index the
		// same filtered list.
		mFinaldata = temp;
		mAdapter.updateData(temp);

	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// -1 is returned when there is no shown list or the item at that row is null.
			int selectedPosition = -1;
			if (mFinaldata != null && mFinaldata.get(position) != null)
				selectedPosition = mFinaldata.get(position).getPosition();
			disableKeyboard();
			Intent resultIntent = new Intent();
			// The result carries the item's own getPosition value, not the row index, so it stays
			// correct after filtering.
			resultIntent.putExtra("specialityname", selectedPosition);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	};
}
