/*
 * Loads four reference lists (insurance, language, specialty, interest), searches for physicians
 * and fetches one physician's details through SOAP-style requests, turning parsed XML maps into
 * model objects. Each reference list is held in an in-memory field and in a database table of the
 * same name. getReferenceData refreshes all four from the network or from stored XML files, while
 * the FromDB methods only refill the fields from the tables. Replies and files arrive as nested
 * HashMaps in which a repeated element is an ArrayList and a single one is a bare HashMap, so
 * every parser turns both forms into a list. isReferenceDataRequired reads the flag word and date
 * that getReferenceData writes to preferences to decide whether a refresh is due.
 */
package com.meltevel.model.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.meltevel.OperationComplete;
import com.meltevel.model.DatabaseAdapter;
import com.meltevel.model.NetworkAdapter;
import com.meltevel.model.pojo.Data;
import com.meltevel.model.pojo.Education;
import com.meltevel.model.pojo.HospitalData;
import com.meltevel.model.pojo.Location;
import com.meltevel.model.pojo.Physician;
import com.meltevel.model.pojo.Practice;
import com.meltevel.model.pojo.Specialty;
import com.meltevel.utils.Debug;
import com.meltevel.utils.SharedPreferenceImpl;
import com.meltevel.utils.TenetFileManager;
import com.meltevel.utils.TenetUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The lint suppression covers the SimpleDateFormat instances below, which use the default locale
 * with the fixed pattern dd-MM-yyyy both when writing and when reading the stored date.
 */
@SuppressLint("SimpleDateFormat")
public class TenetPhysicianService extends TenetServices {

	/**
	 * Flag bits accumulate here as lists load; each getReferenceData clears them, and the stored
	 * value, first.
	 */
	private int referenceData;
	/**
	 * Passed to getBaseServiceUrl by every request builder except the language loader, which
	 * passes true directly.
	 */
	private boolean isItProdutionUrl = true;
	private Context mContext = null;
	/**
	 * The reference lists are filled by the FromDB methods or by the parsers. The getters return
	 * these same instances, so a caller holding one sees later additions and clears.
	 */
	private ArrayList<Data> mInsurance = new ArrayList<Data>();
	private ArrayList<Data> mInterest = new ArrayList<Data>();
	private ArrayList<Data> mSpeciality = new ArrayList<Data>();
	private ArrayList<Data> mLanguage = new ArrayList<Data>();
	private ArrayList<Data> mHospital = new ArrayList<Data>();
	/**
	 * mHospital and mHospitalsData are filled together, once, by TenetUtils.parseHospitals in the
	 * constructor; nothing else in this class writes to them.
	 */
	private ArrayList<HospitalData> mHospitalsData = new ArrayList<HospitalData>();

	/**
	 * Holds the results of the latest findPhysician only; each search clears it before sending the
	 * request.
	 */
	private ArrayList<Physician> mPhysicians = new ArrayList<Physician>();

	/**
	 * These are single bits 1, 2, 4 and 8, one per reference list; OR-ing all four gives 15, the
	 * value isReferenceDataRequired checks for.
	 */
	private int REFERENCEDATA_INSURANCE = 1;
	private int REFERENCEDATA_LANGUAGE = 1 << 1;
	private int REFERENCEDATA_SPECIALITY = 1 << 2;
	private int REFERENCEDATA_INTEREST = 1 << 3;

	/**
	 * The path ends with a separator so the read*FromAssets methods can append a bare file name
	 * such as InsuranceData.xml.
	 */
	private String mPhysicianDataPath;

	public TenetPhysicianService(Context context) {
		super(context);
		this.mContext = context;
		mPhysicianDataPath = mContext.getFilesDir().getAbsolutePath() + File.separator + "PhysiciansData" + File.separator;
		// Hospital data is parsed at construction, so getHospital and getmHospitalsData are
		// populated before any load method runs.
		TenetUtils.parseHospitals(mContext, mHospital, mHospitalsData);
	}

	public ArrayList<HospitalData> getmHospitalsData() {
		return mHospitalsData;
	}

	public ArrayList<Data> getInsurance() {
		return mInsurance;
	}

	public ArrayList<Data> getLanguage() {
		return mLanguage;
	}

	public ArrayList<Data> getInterest() {
		return mInterest;
	}

	public ArrayList<Data> getSpeciality() {
		return mSpeciality;
	}

	public ArrayList<Data> getHospital() {
		return mHospital;
	}

	public ArrayList<Physician> getPhysicians() {
		return mPhysicians;
	}

	/**
	 * Returns false only when all four flags are stored (value 15) and the stored date plus seven
	 * days is still in the future. Every other case returns true: fewer flags, an empty date, or a
	 * date that fails to parse.
	 */
	public boolean isReferenceDataRequired() {
		if ((SharedPreferenceImpl.readInteger(mContext, "dataloadercheck", 0)) == 15) {
			try {
				String cachedDate = SharedPreferenceImpl.readString(mContext, "dataloaderdate", "");
				// An empty string is the readString default, so a date that was never written
				// counts as needing a refresh.
				if (cachedDate.length() > 0) {
					SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
					Date d = format.parse(cachedDate);
					// 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days. The format has no
					// time part, so for a stored day D the expiry is midnight at the start of D+7.
					Date dateAfter = new Date(d.getTime() + 604800000);
					Date today = new Date();
					// compareTo is negative while today is before the expiry, which means no
					// refresh yet; from the expiry moment on this returns true.
					return today.compareTo(dateAfter) < 0 ? false : true;
				} else {
					return true;
				}
			} catch (ParseException e) {

			}
		}
		// Reached when the flags are not 15, for example 1|2|4 = 7 after the interest load failed,
		// or when the stored date throws ParseException.
		return true;
	}

	/**
	 * Appends every INSURANCE row to mInsurance, with position equal to the row index. The list is
	 * not cleared first, so a second call holds each row twice. The listener gets true even when
	 * the query returned null.
	 */
	public void getInsuranceDataFromDB(final OperationComplete operationListener) {
		mDBAdpter.getData("Select * from INSURANCE", new DatabaseAdapter.OperationComplete() {

			@Override
			public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						Data d = new Data();
						d.setCode(data.get(i).get("CODE"));
						d.setDesc(data.get(i).get("DESC"));
						d.setPosition(i);
						mInsurance.add(d);
					}
					Debug.e("success loading data from instantly SELECT_INSURANCE::::::::");
				} else {
					Debug.e("falied loading data from instantly SELECT_INSURANCE::::::::");
				}
				operationListener.onOperationComplete(true);
			}
		});
	}

	/**
	 * Same flow as the insurance loader: INTEREST rows are appended to mInterest without clearing,
	 * and the listener always gets true.
	 */
	public void getInterestsDataFromDB(final OperationComplete operationListener) {
		mDBAdpter.getData("Select * from INTEREST", new DatabaseAdapter.OperationComplete() {

			@Override
			public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						Data d = new Data();
						d.setCode(data.get(i).get("CODE"));
						d.setDesc(data.get(i).get("DESC"));
						d.setPosition(i);
						mInterest.add(d);
					}
					Debug.e("success loading data from instantly SELECT_INTEREST::::::::");
				} else {
					Debug.e("failed loading data from instantly SELECT_INTEREST::::::::");
				}
				operationListener.onOperationComplete(true);
			}
		});
	}

	/**
	 * Same flow for LANGUAGE rows into mLanguage: the list is appended to without clearing, and
	 * the listener always gets true.
	 */
	public void getLanguagesDataFromDB(final OperationComplete operationListener) {
		mDBAdpter.getData("Select * from LANGUAGE", new DatabaseAdapter.OperationComplete() {

			@Override
			public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						Data d = new Data();
						d.setCode(data.get(i).get("CODE"));
						d.setDesc(data.get(i).get("DESC"));
						d.setPosition(i);
						mLanguage.add(d);
					}
					Debug.e("success loading data from instantly SELECT_LANGUAGE::::::::");
				} else {
					Debug.e("failed loading data from instantly SELECT_LANGUAGE::::::::");
				}
				operationListener.onOperationComplete(true);
			}
		});
	}

	/**
	 * Same flow for the SPECIALITY table into mSpeciality: the list is appended to without
	 * clearing, and the listener always gets true.
	 */
	public void getSpecialtyDataFromDB(final OperationComplete operationListener) {
		mDBAdpter.getData("Select * from SPECIALITY", new DatabaseAdapter.OperationComplete() {

			@Override
			public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						Data d = new Data();
						d.setCode(data.get(i).get("CODE"));
						d.setDesc(data.get(i).get("DESC"));
						d.setPosition(i);
						mSpeciality.add(d);
					}
					Debug.e("success loading data from instantly SELECT_SPECIALITY::::::::");
				} else {
					Debug.e("failed loading data from instantly SELECT_SPECIALITY::::::::");
				}
				operationListener.onOperationComplete(true);
			}
		});
	}

	/**
	 * Goes through the four lists in turn and queries a table only when its in-memory list is
	 * empty. The listener is called once per list, four times per invocation: with true from each
	 * query callback, and with false at once for each list that was already loaded.
	 */
	public void getReferenceDataFromDB(final OperationComplete operationListener) {
		Debug.e("before loading data from SELECT_INSURANCE::::::::" + mInsurance.size());

		if (mInsurance.isEmpty()) {
			mDBAdpter.getData("Select * from INSURANCE", new DatabaseAdapter.OperationComplete() {

				@Override
				public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
					// A null result still reports true below; only the list stays unchanged.
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							Data d = new Data();
							d.setCode(data.get(i).get("CODE"));
							d.setDesc(data.get(i).get("DESC"));
							d.setPosition(i);
							mInsurance.add(d);
						}
					}
					operationListener.onOperationComplete(true);
					Debug.e("after loading data from SELECT_INSURANCE::::::::" + mInsurance.size());
					Debug.e("loading data from SELECT_INSURANCE::::::::" + mInsurance.size());
				}
			});
		} else {
			operationListener.onOperationComplete(false);
		}

		if (mInterest.isEmpty()) {
			mDBAdpter.getData("Select * from INTEREST", new DatabaseAdapter.OperationComplete() {

				@Override
				public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							Data d = new Data();
							d.setCode(data.get(i).get("CODE"));
							d.setDesc(data.get(i).get("DESC"));
							d.setPosition(i);
							mInterest.add(d);
						}
					}
					operationListener.onOperationComplete(true);
					Debug.e("loading data from SELECT_INTEREST::::::::");
				}
			});
		} else {
			operationListener.onOperationComplete(false);
		}

		if (mLanguage.isEmpty()) {
			mDBAdpter.getData("Select * from LANGUAGE", new DatabaseAdapter.OperationComplete() {

				@Override
				public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							Data d = new Data();
							d.setCode(data.get(i).get("CODE"));
							d.setDesc(data.get(i).get("DESC"));
							d.setPosition(i);
							mLanguage.add(d);
						}
					}
					operationListener.onOperationComplete(true);
					Debug.e("loading data from SELECT_LANGUAGE::::::::");
				}
			});
		} else {
			operationListener.onOperationComplete(false);
		}

		if (mSpeciality.isEmpty()) {
			mDBAdpter.getData("Select * from SPECIALITY", new DatabaseAdapter.OperationComplete() {

				@Override
				public void taskComplete(final ArrayList<HashMap<String, String>> data, byte resp) {
					if (data != null) {
						for (int i = 0; i < data.size(); i++) {
							Data d = new Data();
							d.setCode(data.get(i).get("CODE"));
							d.setDesc(data.get(i).get("DESC"));
							d.setPosition(i);
							mSpeciality.add(d);
						}
					}
					operationListener.onOperationComplete(true);
					Debug.e("loading data from SELECT_SPECIALITY::::::::");
				}
			});
		} else {
			operationListener.onOperationComplete(false);
		}
	}

	/**
	 * Stamps today's date and resets the stored flag word to 0 before starting the four loads, so
	 * a refresh that does not finish leaves isReferenceDataRequired returning true. Each
	 * successful load ORs in its bit and saves the running value. The listener is called once per
	 * list, four times in all, each time with that list's status.
	 */
	public void getReferenceData(final String locCode, final boolean isFromAssetsFolder, final OperationComplete operationListener) {

		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String date = dateFormat.format(today);
		// The date is written before any load finishes, so the seven-day window starts when the
		// refresh starts, not when it ends.
		SharedPreferenceImpl.writeString(mContext, "dataloaderdate", date);
		referenceData = 0;
		SharedPreferenceImpl.writeInteger(mContext, "dataloadercheck", referenceData);

		getInsuranceReferenceData(locCode, isFromAssetsFolder, new DataUpdateCallback() {
			@Override
			public void dataLoaded(byte fault, String errorMessage, Object dataRead, boolean status) {
				if (status) {
					// Worked example: if insurance then language succeed, the stored value goes
					// 0|1 = 1, then 1|2 = 3. It reaches 15 only after all four bits are set.
					referenceData = referenceData | REFERENCEDATA_INSURANCE;
					SharedPreferenceImpl.writeInteger(mContext, "dataloadercheck", referenceData);
				}
				operationListener.onOperationComplete(status);
			}
		});
		getLanguageReferenceData(locCode, isFromAssetsFolder, new DataUpdateCallback() {
			@Override
			public void dataLoaded(byte error, String faultReason, Object dataRead, boolean status) {
				if (status) {
					referenceData = referenceData | REFERENCEDATA_LANGUAGE;
					SharedPreferenceImpl.writeInteger(mContext, "dataloadercheck", referenceData);
				}
				operationListener.onOperationComplete(status);
			}
		});
		getSpecialityReferenceData(locCode, isFromAssetsFolder, new DataUpdateCallback() {
			@Override
			public void dataLoaded(byte error, String faultReason, Object dataRead, boolean status) {
				if (status) {
					referenceData = referenceData | REFERENCEDATA_SPECIALITY;
					SharedPreferenceImpl.writeInteger(mContext, "dataloadercheck", referenceData);
				}
				operationListener.onOperationComplete(status);
			}
		});
		getInterestReferenceData(locCode, isFromAssetsFolder, new DataUpdateCallback() {
			@Override
			public void dataLoaded(byte error, String faultReason, Object dataRead, boolean status) {
				if (status) {
					referenceData = referenceData | REFERENCEDATA_INTEREST;
					SharedPreferenceImpl.writeInteger(mContext, "dataloadercheck", referenceData);
				}
				operationListener.onOperationComplete(status);
			}
		});
	}

	/**
	 * Clears mInsurance and deletes every INSURANCE row before loading, so both stay empty if
	 * parsing then fails. With isFromAssetsFolder the stored file is parsed; otherwise
	 * GetInsuranceReferenceData is sent with locationCode.
	 */
	public void getInsuranceReferenceData(String locCode, boolean isFromAssetsFolder, final DataUpdateCallback dataUpdate) {
		mInsurance.clear();
		mDBAdpter.deleteData("INSURANCE", null, null, null);

		if ( isFromAssetsFolder )
		{
			readInsurancesDataFromAssets(dataUpdate);
		}
		else
		{
			// The payload is built in the order start, parameters, stop, and only then read
			// through getPayload for the request below.
			startBuildingPayload("GetInsuranceReferenceData");
			addParamToPayload("locationCode", locCode);
			stopBuildingPayload("GetInsuranceReferenceData");

			mNWAdapter.getData(TenetUtils.getBaseServiceUrl(isItProdutionUrl), "urn:IPhysicianSearchService/GetInsuranceReferenceData", getPayload(),
					new NetworkAdapter.SOAPCallback() {
						@Override
						public void getSoapObject(byte fault, Object dataRead) {
							// A null reply falls back to the stored XML file, but only when a
							// callback was supplied; with no callback nothing more happens.
							if (dataRead != null) {
								parseInsuranceReferenceData(dataRead, dataUpdate);
							} else {
								if (dataUpdate != null) {
									readInsurancesDataFromAssets(dataUpdate);
								}
							}
						}
					});
		}
	}

	/** Read the stored insurance XML from the physicians data folder and parse it */
	public void readInsurancesDataFromAssets(final DataUpdateCallback dataUpdate) {
		String insuranceFilePath = mPhysicianDataPath + "InsuranceData.xml";
		// The parsed file goes to the same parser as a network reply, so the file must have the
		// same Envelope, Body and response layout.
		Object insuranceData = TenetFileManager.parseXmlFile(insuranceFilePath);
		parseInsuranceReferenceData(insuranceData, dataUpdate);
	}

	/** Parse insurance xml */
	private void parseInsuranceReferenceData(Object data, DataUpdateCallback dataUpdate) {
		// Each missing level from here down reports ERROR_SERVICE_FAULT with status false and
		// returns; nothing is added to the list or the table.
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		// The casts take Envelope and Body to be maps; Envelope is read without a null check.
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");

		if (body == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> response = (HashMap<String, Object>) body.get("GetInsuranceReferenceDataResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("GetInsuranceReferenceDataResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		// ReferenceData is an ArrayList when the reply holds several entries and a bare HashMap
		// when it holds one; the single case is wrapped so the loop handles both.
		Object refData = results.get("ReferenceData");
		if (refData == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		ArrayList<Object> list = null;
		if (refData instanceof ArrayList<?>) {
			list = (ArrayList<Object>) refData;
		} else if (refData instanceof HashMap<?, ?>) {
			list = new ArrayList<Object>();
			list.add(refData);
		}
		// j counts only the entries kept, so positions stay consecutive. For example, of three
		// entries where the second has no Description char, the two kept entries get positions 0
		// and 1.
		Integer count = list.size();
		int j = 0;
		for (Integer i = 0; i < count; i++) {
			HashMap<String, Object> content = (HashMap<String, Object>) list.get(i);
			HashMap<String, Object> code = (HashMap<String, Object>) content.get("Code");
			HashMap<String, Object> desc = (HashMap<String, Object>) content.get("Description");
			// Code and Description must both be present as maps; only their char text may be
			// missing, in which case the entry is skipped.
			Object codeObj = code.get("char");
			Object descObj = desc.get("char");
			if (codeObj != null && descObj != null) {
				Data d = new Data();
				d.setCode(codeObj.toString());
				d.setDesc(descObj.toString());
				d.setPosition(j);
				mInsurance.add(d);
				j++;
				// Each kept entry is also inserted into the INSURANCE table, which is where the
				// FromDB loaders later rebuild the list from.
				ContentValues cv = new ContentValues();
				cv.put("CODE", codeObj.toString());
				cv.put("DESC", descObj.toString());
				mDBAdpter.insert("INSURANCE", "", cv, null);
			}
		}

		// Success is reported even when no entry was kept, for example when every entry lacked
		// char text.
		if (dataUpdate != null) {
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);
		}
	}

	/**
	 * Same clear, delete and load flow as the insurance loader, but the request URL comes from
	 * getBaseServiceUrl(true) instead of isItProdutionUrl.
	 */
	private void getLanguageReferenceData(String locCode, boolean isFromAssetsFolder, final DataUpdateCallback dataUpdate) {
		mLanguage.clear();
		mDBAdpter.deleteData("LANGUAGE", null, null, null);
		if ( isFromAssetsFolder )
		{
			readLanguagesDataFromAssets(dataUpdate);
		}
		else
		{
			startBuildingPayload("GetLanguageReferenceData");
			addParamToPayload("locationCode", locCode);
			stopBuildingPayload("GetLanguageReferenceData");

			mNWAdapter.getData(TenetUtils.getBaseServiceUrl(true), "urn:IPhysicianSearchService/GetLanguageReferenceData", getPayload(),
					new NetworkAdapter.SOAPCallback() {
						@Override
						public void getSoapObject(byte fault, Object dataRead) {
							if (dataRead != null) {
								// A null reply falls back to LanguageData.xml, but only when a
								// callback exists.
								parseLanguageReferenceData(dataRead, dataUpdate);
							} else {
								if (dataUpdate != null) {
									readLanguagesDataFromAssets(dataUpdate);
								}
							}
						}
					});
		}
	}

	/** Read the stored language XML from the physicians data folder and parse it */
	private void readLanguagesDataFromAssets(final DataUpdateCallback dataUpdate) {
		// The file goes to the same parser as the network reply.
		String languagesFilePath = mPhysicianDataPath + "LanguageData.xml";
		Object languagesData = TenetFileManager.parseXmlFile(languagesFilePath);
		parseLanguageReferenceData(languagesData, dataUpdate);
	}

	/** Parse Language xml */
	private void parseLanguageReferenceData(Object data, DataUpdateCallback dataUpdate) {

		// As with insurance, every missing level reports ERROR_SERVICE_FAULT and returns without
		// touching mLanguage or the table.
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");

		if (body == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> response = (HashMap<String, Object>) body.get("GetLanguageReferenceDataResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("GetLanguageReferenceDataResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		Object refData = results.get("ReferenceData");
		if (refData == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		// A single ReferenceData map is wrapped into a one-item list so both reply shapes go
		// through the same loop.
		ArrayList<Object> list = null;
		if (refData instanceof ArrayList<?>) {
			list = (ArrayList<Object>) refData;
		} else if (refData instanceof HashMap<?, ?>) {
			list = new ArrayList<Object>();
			list.add(refData);
		}
		Integer count = list.size();
		// Positions count only the kept entries, so entries without char text leave no gaps.
		int j = 0;
		for (Integer i = 0; i < count; i++) {
			HashMap<String, Object> content = (HashMap<String, Object>) list.get(i);
			HashMap<String, Object> code = (HashMap<String, Object>) content.get("Code");
			HashMap<String, Object> desc = (HashMap<String, Object>) content.get("Description");
			Object codeObj = code.get("char");
			Object descObj = desc.get("char");
			if (codeObj != null && descObj != null) {
				Data d = new Data();
				d.setCode(codeObj.toString());
				d.setDesc(descObj.toString());
				d.setPosition(j);
				mLanguage.add(d);
				j++;
				ContentValues cv = new ContentValues();
				cv.put("CODE", codeObj.toString());
				cv.put("DESC", descObj.toString());
				// Kept entries are mirrored into the LANGUAGE table for getLanguagesDataFromDB.
				mDBAdpter.insert("LANGUAGE", "", cv, null);
			}
		}

		if (dataUpdate != null) {
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);
		}
	}

	/**
	 * The payload element and SOAP action say Specialty, while the table, list and flag say
	 * SPECIALITY. The flow is the same as the other loaders: clear, delete, then the file or the
	 * network.
	 */
	private void getSpecialityReferenceData(String locCode, boolean isFromAssetsFolder, final DataUpdateCallback dataUpdate) {
		mSpeciality.clear();
		mDBAdpter.deleteData("SPECIALITY", null, null, null);

		if ( isFromAssetsFolder )
		{
			readSpecialtyDataFromAssets(dataUpdate);
		}
		else
		{
			startBuildingPayload("GetSpecialtyReferenceData");
			addParamToPayload("locationCode", locCode);
			stopBuildingPayload("GetSpecialtyReferenceData");

			mNWAdapter.getData(TenetUtils.getBaseServiceUrl(isItProdutionUrl), "urn:IPhysicianSearchService/GetSpecialtyReferenceData", getPayload(),
					new NetworkAdapter.SOAPCallback() {
						@Override
						public void getSoapObject(byte fault, Object dataRead) {
							// A null reply falls back to SpecialtyData.xml only when a callback
							// exists.
							if (dataRead != null) {
								parseSpecialityReferenceData(dataRead, dataUpdate);
							} else {
								if (dataUpdate != null)
									readSpecialtyDataFromAssets(dataUpdate);
							}
						}
					});
		}
	}

	/** Read the stored specialty XML from the physicians data folder and parse it */
	private void readSpecialtyDataFromAssets(final DataUpdateCallback dataUpdate) {
		String specialtyFilePath = mPhysicianDataPath + "SpecialtyData.xml";
		Object specialtyData = TenetFileManager.parseXmlFile(specialtyFilePath);
		parseSpecialityReferenceData(specialtyData, dataUpdate);
	}

	/** Parse specialty xml */
	private void parseSpecialityReferenceData(Object data, DataUpdateCallback dataUpdate) {
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");
		if (body == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		HashMap<String, Object> response = (HashMap<String, Object>) body.get("GetSpecialtyReferenceDataResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("GetSpecialtyReferenceDataResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		Object refData = results.get("ReferenceData");
		if (refData == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		ArrayList<Object> list = null;
		if (refData instanceof ArrayList<?>) {
			list = (ArrayList<Object>) refData;
		} else if (refData instanceof HashMap<?, ?>) {
			list = new ArrayList<Object>();
			list.add(refData);
		}
		Integer count = list.size();
		// Positions count only the kept entries, and each kept entry is also inserted into the
		// SPECIALITY table.
		int j = 0;
		for (Integer i = 0; i < count; i++) {

			HashMap<String, Object> content = (HashMap<String, Object>) list.get(i);
			HashMap<String, Object> code = (HashMap<String, Object>) content.get("Code");
			HashMap<String, Object> desc = (HashMap<String, Object>) content.get("Description");
			Object codeObj = code.get("char");
			Object descObj = desc.get("char");
			if (codeObj != null && descObj != null) {
				Data d = new Data();
				d.setCode(codeObj.toString());
				d.setDesc(descObj.toString());
				d.setPosition(j);
				mSpeciality.add(d);
				j++;
				ContentValues cv = new ContentValues();
				cv.put("CODE", codeObj.toString());
				cv.put("DESC", descObj.toString());
				mDBAdpter.insert("SPECIALITY", "", cv, null);
			}
		}

		if (dataUpdate != null) {
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);
		}

	}

	/**
	 * Same flow for interests, with InterestData.xml as the stored file.
	 */
	private void getInterestReferenceData(String locCode, boolean isFromAssetsFolder, final DataUpdateCallback dataUpdate) {
		mInterest.clear();
		mDBAdpter.deleteData("INTEREST", null, null, null);
		
		if ( isFromAssetsFolder )
		{
			readInterestsDataFromAssets(dataUpdate);
		}
		else
		{
			startBuildingPayload("GetInterestReferenceData");
			addParamToPayload("locationCode", locCode);
			stopBuildingPayload("GetInterestReferenceData");

			mNWAdapter.getData(TenetUtils.getBaseServiceUrl(isItProdutionUrl), "urn:IPhysicianSearchService/GetInterestReferenceData", getPayload(),
					new NetworkAdapter.SOAPCallback() {
						@Override
						public void getSoapObject(byte fault, Object dataRead) {
							if (dataRead != null) {
								// A null reply falls back to the stored file only when a callback
								// exists.
								parseInterestReferenceData(dataRead, dataUpdate);
							} else {

								if (dataUpdate != null)
									readInterestsDataFromAssets(dataUpdate);
							}
						}
					});
		}
	}

	/** Read the stored interest XML from the physicians data folder and parse it */
	private void readInterestsDataFromAssets(final DataUpdateCallback dataUpdate) {
		String interestFilePath = mPhysicianDataPath + "InterestData.xml"; 
		Object interestsData = TenetFileManager.parseXmlFile(interestFilePath );
		parseInterestReferenceData(interestsData, dataUpdate);
	}

	/** Parse interest xml */
	private void parseInterestReferenceData(Object data, DataUpdateCallback dataUpdate) {
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		// The cast takes the parsed root to be a map before Envelope is looked up.
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		// This is the only reference parser that treats a missing Envelope as a service fault.
		if (envalope == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");

		if (body == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> response = (HashMap<String, Object>) body.get("GetInterestReferenceDataResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("GetInterestReferenceDataResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		Object refData = results.get("ReferenceData");
		if (refData == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		ArrayList<Object> list = null;
		if (refData instanceof ArrayList<?>) {
			list = (ArrayList<Object>) refData;
		} else if (refData instanceof HashMap<?, ?>) {
			list = new ArrayList<Object>();
			list.add(refData);
		}

		Integer count = list.size();
		// Positions count only the kept entries, as in the other reference parsers.
		int j = 0;
		for (Integer i = 0; i < count; i++) {
			HashMap<String, Object> content = (HashMap<String, Object>) list.get(i);
			HashMap<String, Object> code = (HashMap<String, Object>) content.get("Code");
			HashMap<String, Object> desc = (HashMap<String, Object>) content.get("Description");
			Object codeObj = code.get("char");
			Object descObj = desc.get("char");
			if (codeObj != null && descObj != null) {
				Data d = new Data();
				d.setCode(codeObj.toString());
				d.setDesc(descObj.toString());
				d.setPosition(j);
				mInterest.add(d);
				j++;

				ContentValues cv = new ContentValues();
				cv.put("CODE", codeObj.toString());
				cv.put("DESC", descObj.toString());
				// Kept entries are mirrored into the INTEREST table for getInterestsDataFromDB.
				mDBAdpter.insert("INTEREST", "", cv, null);
			}
		}

		// Success is reported even when the list ended up empty.
		if (dataUpdate != null)
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);

	}

	/**
	 * Sends GetPhysicianDetails with the location, id and id extension. The reply fills the given
	 * Physician in place instead of creating one. A null reply passes the network fault code on
	 * with status false.
	 */
	public void getPhysicianDetails(String locCode, String id, String idExten, final Physician p, final DataUpdateCallback dataUpdate) {
		startBuildingPayload("GetPhysicianDetails");
		addParamToPayload("locationCode", locCode);
		addParamToPayload("id", id);
		addParamToPayload("idExtension", idExten);
		stopBuildingPayload("GetPhysicianDetails");
		mNWAdapter.getData(TenetUtils.getBaseServiceUrl(isItProdutionUrl), "urn:IPhysicianSearchService/GetPhysicianDetails", getPayload(),
				new NetworkAdapter.SOAPCallback() {
					@Override
					public void getSoapObject(byte fault, Object dataRead) {
						if (dataRead != null) {
							parsePhysicianDetails(dataRead, p, dataUpdate);
						} else {

							if (dataUpdate != null)
								dataUpdate.dataLoaded(fault, "", null, false);
						}
					}
				});
	}

	/**
	 * Levels down to physician report ERROR_SERVICE_FAULT when missing. Each optional section
	 * replaces the matching list on p only when its element is present, so an absent section
	 * leaves p's earlier values.
	 */
	private void parsePhysicianDetails(Object data, Physician p, DataUpdateCallback dataUpdate) {
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");

		if (body == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> response = (HashMap<String, Object>) body.get("GetPhysicianDetailsResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("GetPhysicianDetailsResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> physician = (HashMap<String, Object>) results.get("physician");
		if (physician == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		// item is reused for every section and reset to null before each one is turned into a
		// list.
		ArrayList<Object> item = null;
		if (physician.containsKey("educations")) {
			HashMap<String, Object> educations = (HashMap<String, Object>) physician.get("educations");

			Object eduObj = educations.get("education");
			if (eduObj != null) {

				item = null;
				if (eduObj instanceof ArrayList<?>) {
					item = (ArrayList<Object>) eduObj;
				} else if (eduObj instanceof HashMap<?, ?>) {
					item = new ArrayList<Object>();
					item.add(eduObj);
				}

				// The list from p is cleared and refilled in place; parseEducation needs both
				// attributes.type and char on each entry.
				ArrayList<Education> educationList = p.getEducations();
				educationList.clear();
				for (int i = 0; i < item.size(); i++) {
					educationList.add(parseEducation(item.get(i)));
				}

			}
		}
		if (physician.containsKey("specialties")) {
			HashMap<String, Object> specialities = (HashMap<String, Object>) physician.get("specialties");
			Object specialty = specialities.get("specialty");
			if (specialty != null) {
				item = null;
				if (specialty instanceof ArrayList<?>) {
					item = (ArrayList<Object>) specialty;
				} else if (specialty instanceof HashMap<?, ?>) {
					item = new ArrayList<Object>();
					item.add(specialty);
				}

				// Details put specialties into getSpecialties, while search results put theirs
				// into getPrimarySpecialty through parseArray.
				ArrayList<Specialty> special = p.getSpecialties();
				special.clear();
				for (int i = 0; i < item.size(); i++) {
					special.add(parseSpecialty(item.get(i)));
				}

			}
		}
		if (physician.containsKey("languages")) {

			HashMap<String, Object> languages = (HashMap<String, Object>) physician.get("languages");
			Object language = languages.get("language");
			if (language != null) {
				item = null;
				if (language instanceof ArrayList<?>) {
					item = (ArrayList<Object>) language;
				} else if (language instanceof HashMap<?, ?>) {
					item = new ArrayList<Object>();
					item.add(language);
				}
				// parseString gives null for an entry without char text, and that null is added
				// here as it is; parseArray drops such nulls instead.
				ArrayList<String> lang = p.getLanguages();
				lang.clear();
				for (int i = 0; i < item.size(); i++) {
					lang.add(parseString(item.get(i)));
				}

			}

		}

		if (physician.containsKey("insurances")) {
			HashMap<String, Object> insurances = (HashMap<String, Object>) physician.get("insurances");
			Object insurance = insurances.get("insurance");
			if (insurance != null) {
				item = null;
				if (insurance instanceof ArrayList<?>) {
					item = (ArrayList<Object>) insurance;
				} else if (insurance instanceof HashMap<?, ?>) {
					item = new ArrayList<Object>();
					item.add(insurance);
				}
				// Insurance entries are kept as plain char text, not as Data objects.
				ArrayList<String> insurenceList = p.getInsurances();
				insurenceList.clear();
				for (int i = 0; i < item.size(); i++) {
					insurenceList.add(parseString(item.get(i)));
				}

			}
		}

		if (physician.containsKey("interests")) {
			HashMap<String, Object> interests = (HashMap<String, Object>) physician.get("interests");
			Object interest = interests.get("interest");
			if (interest != null) {

				item = null;
				if (interest instanceof ArrayList<?>) {
					item = (ArrayList<Object>) interest;
				} else if (interest instanceof HashMap<?, ?>) {
					item = new ArrayList<Object>();
					item.add(interest);
				}
				// Interest entries are kept as char text, like languages and insurances.
				ArrayList<String> interestList = p.getInterests();
				interestList.clear();
				for (int i = 0; i < item.size(); i++) {
					interestList.add(parseString(item.get(i)));
				}
			}
		}

		// attributes and its three keys are read with toString, so they must be present; the
		// success callback comes only after they are set.
		HashMap<String, Object> attributes = (HashMap<String, Object>) physician.get("attributes");
		p.setYearInPractice(attributes.get("yearInPractice").toString());
		p.setYearLocal(attributes.get("yearLocal").toString());
		p.setEmail(attributes.get("email").toString());

		if (dataUpdate != null)
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);

	}

	/**
	 * Clears mPhysicians first, so getPhysicians returns an empty list until the reply is parsed.
	 * Only non-empty arguments become parameters, added in the order written below.
	 */
	public void findPhysician(String locCode, String gender, String specialityCode, String lastName, String zipCode, String zipcodeRadius,
			String insurance, String language, String interests, final DataUpdateCallback dataUpdate) {

		mPhysicians.clear();
		startBuildingPayload("FindPhysicians");

		if (!TextUtils.isEmpty(locCode))
			addParamToPayload("locationCode", locCode);

		// optional fields
		if (!TextUtils.isEmpty(lastName))
			addParamToPayload("lastName", lastName);

		if (!TextUtils.isEmpty(gender))
			addParamToPayload("gender", gender);

		// A radius is sent only together with a zip code and defaults to "0". A radius given
		// without a zip code is dropped.
		if (!TextUtils.isEmpty(zipCode)) {
			addParamToPayload("zipCode", zipCode);
			if (!TextUtils.isEmpty(zipcodeRadius))
				addParamToPayload("zipCodeRadius", zipcodeRadius);
			else
				addParamToPayload("zipCodeRadius", "0");
		}

		if (!TextUtils.isEmpty(specialityCode))
			addParamToPayload("specialityCode", specialityCode);

		if (!TextUtils.isEmpty(insurance))
			addParamToPayload("insuranceAcceptedCode", insurance);

		if (!TextUtils.isEmpty(interests))
			addParamToPayload("areaOfInterestCode", interests);

		if (!TextUtils.isEmpty(language))
			addParamToPayload("languageCode", language);

		stopBuildingPayload("FindPhysicians");
		// A null reply passes the network fault code to the callback with status false, and
		// mPhysicians stays empty.
		mNWAdapter.getData(TenetUtils.getBaseServiceUrl(isItProdutionUrl), "urn:IPhysicianSearchService/FindPhysicians", getPayload(), new NetworkAdapter.SOAPCallback() {
			@Override
			public void getSoapObject(byte fault, Object dataRead) {
				if (dataRead != null) {
					parsefindPhysician(dataRead, dataUpdate);
				} else {
					if (dataUpdate != null)
						dataUpdate.dataLoaded(fault, "", null, false);
				}
			}
		});

	}

	/**
	 * Builds one Physician per physician element and appends each to mPhysicians; the success
	 * callback follows the last one.
	 */
	private void parsefindPhysician(Object data, DataUpdateCallback dataUpdate) {
		if (data == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		// Envelope and Body are not null-checked here. Only the levels below them report a service
		// fault.
		HashMap<String, Object> map = (HashMap<String, Object>) data;
		HashMap<String, Object> envalope = (HashMap<String, Object>) map.get("Envelope");
		HashMap<String, Object> body = (HashMap<String, Object>) envalope.get("Body");
		HashMap<String, Object> response = (HashMap<String, Object>) body.get("FindPhysiciansResponse");
		if (response == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> results = (HashMap<String, Object>) response.get("FindPhysiciansResult");
		if (results == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		HashMap<String, Object> physician = (HashMap<String, Object>) results.get("physicians");
		if (physician == null) {
			if (dataUpdate != null) {
				dataUpdate.dataLoaded(ERROR_SERVICE_FAULT, "", null, false);
			}
			return;
		}

		// A physician value that is neither a list nor a map leaves physicianList null, which is
		// reported below as no data.
		Object physicianElement = physician.get("physician");
		ArrayList<Object> physicianList = null;
		if (physicianElement instanceof ArrayList<?>) {
			physicianList = (ArrayList<Object>) physicianElement;
		} else if (physicianElement instanceof HashMap<?, ?>) {
			physicianList = new ArrayList<Object>();
			physicianList.add(physicianElement);
		}

		// An empty result reports ERROR_NO_DATA, not ERROR_SERVICE_FAULT. This call happens even
		// when dataUpdate is null, unlike the other callbacks.
		if (physicianList == null || physicianList.size() == 0) {
			dataUpdate.dataLoaded(ERROR_NO_DATA, "", null, false);
			return;
		}

		int physiciansCnt = physicianList.size();
		for (Integer i = 0; i < physiciansCnt; i++) {
			Physician physicianObj = new Physician();
			HashMap<String, Object> physicianMap = (HashMap<String, Object>) physicianList.get(i);

			// Attributes are cast straight to String; a missing key leaves that field null instead
			// of failing.
			HashMap<String, Object> attributes = (HashMap<String, Object>) physicianMap.get("attributes");
			physicianObj.setDoctorId((String) attributes.get("id"));
			physicianObj.setExtendedId((String) attributes.get("extendedId"));
			physicianObj.setFirstName((String) attributes.get("firstName"));
			physicianObj.setMiddleName((String) attributes.get("middleInitial"));
			physicianObj.setLastName((String) attributes.get("lastName"));
			physicianObj.setTitle((String) attributes.get("title"));
			physicianObj.setPhoto((String) attributes.get("photo"));
			physicianObj.setWebsiteUrl((String) attributes.get("websiteUrl"));
			physicianObj.setAppointmentUrl((String) attributes.get("appointmentUrl"));
			physicianObj.setEmployed((String) attributes.get("employed"));

			// Affiliations are optional. Each entry adds its char text, which can be null, and the
			// list is set only when at least the element is present.
			HashMap<String, Object> affili = (HashMap<String, Object>) physicianMap.get("affiliations");
			if (affili != null) {

				Object affiliation = affili.get("affiliation");
				ArrayList<Object> list = null;
				if (affiliation instanceof ArrayList<?>)
					list = (ArrayList<Object>) affiliation;
				else if (affiliation instanceof HashMap<?, ?>) {
					list = new ArrayList<Object>();
					list.add(affiliation);
				}

				if (list != null) {
					ArrayList<String> aff = new ArrayList<String>();
					for (int j = 0; j < list.size(); j++) {
						HashMap<String, Object> charAff = (HashMap<String, Object>) list.get(j);
						aff.add((String) charAff.get("char"));
					}
					physicianObj.setAffiliations(aff);
				}
			}

			// 1 = locations, 2 = practices, 4 = specialties, 7 = interests
			parseArray(physicianMap, physicianObj, 1);
			parseArray(physicianMap, physicianObj, 2);
			parseArray(physicianMap, physicianObj, 4);
			parseArray(physicianMap, physicianObj, 7);

			// The Physician is added only after all of its sections have been parsed.
			mPhysicians.add(physicianObj);

		}

		if (dataUpdate != null)
			dataUpdate.dataLoaded(ERROR_NONE, "", null, true);

	}

	/**
	 * Builds a Location from the attributes map. Every key except zipCode is read with toString,
	 * so each of those must be present; zipCode alone may be absent.
	 */
	private Location parseLocation(Object location) {
		if (location == null)
			return null;

		Location result = new Location();
		HashMap<String, Object> attributes = (HashMap<String, Object>) ((HashMap<String, Object>) location).get("attributes");
		result.setComments(attributes.get("comments").toString());
		result.setFax(attributes.get("fax").toString());
		result.setGroupName(attributes.get("groupName").toString());
		result.setPhone(attributes.get("phone").toString());
		result.setPhone2(attributes.get("phone2").toString());
		result.setPhoneExtension(attributes.get("phoneExtension").toString());
		result.setPhoneExtension2(attributes.get("phoneExtension2").toString());

		// Address2 is "city, state, zip". For example, city A, state B and zip 12345 give "A, B,
		// 12345", while an empty zip leaves "A, B, " with the trailing separator.
		StringBuffer address2Str = new StringBuffer("");

		String city = attributes.get("city").toString();
		if (!TextUtils.isEmpty(city)) {
			address2Str.append(city + ", ");
		}
		String state = attributes.get("state").toString();
		if (!TextUtils.isEmpty(state)) {
			address2Str.append(state + ", ");
		}
		String zipCode = attributes.get("zipCode") == null ? "" : attributes.get("zipCode").toString();
		if (!TextUtils.isEmpty(zipCode)) {
			address2Str.append(zipCode);
		}
		result.setAddress2(address2Str.toString());

		// Address1 puts street2 before street1, so "Suite 4" and "10 Main St" give "Suite 4, 10
		// Main St". An empty street1 leaves a trailing ", ".
		StringBuffer address1Str = new StringBuffer("");
		String street2 = attributes.get("street2").toString();
		if (!TextUtils.isEmpty(street2)) {
			address1Str.append(street2 + ", ");
		}
		String street1 = attributes.get("street1").toString();
		if (!TextUtils.isEmpty(street1)) {
			address1Str.append(street1);
		}
		result.setAddress1(address1Str.toString());

		return result;
	}

	/**
	 * The value comes from char and the type from attributes.type; both must be present.
	 */
	private Practice parsePractice(Object practice) {
		if (practice == null)
			return null;
		Practice result = null;
		HashMap<String, Object> element = (HashMap<String, Object>) practice;
		result = new Practice();
		result.setValue(element.get("char").toString());
		result.setType(((HashMap<String, Object>) element.get("attributes")).get("type").toString());
		return result;
	}

	/**
	 * type picks the target list on the Physician and the XML element: 1 locations, 2 practices, 3
	 * educations, 4 specialties into the primary specialty list, 5 languages, 6 insurances, 7
	 * interests.
	 */
	private void parseArray(HashMap<String, Object> objects, Physician physician, int type) {
		ArrayList array = null;
		Object element = null;
		HashMap<String, Object> base;
		switch (type) {
		case 1:
			array = physician.getLocations();
			if (objects.containsKey("locations")) {
				base = (HashMap<String, Object>) objects.get("locations");
				if (base.containsKey("location"))
					element = base.get("location");
			}
			break;
		case 2:
			array = physician.getPractices();
			if (objects.containsKey("practices")) {
				base = (HashMap<String, Object>) objects.get("practices");
				if (base.containsKey("practice"))
					element = base.get("practice");
			}
			break;
		case 3:
			array = physician.getEducations();
			if (objects.containsKey("educations")) {
				base = (HashMap<String, Object>) objects.get("educations");
				if (base.containsKey("education"))
					element = base.get("education");
			}
			break;
		case 4:
			array = physician.getPrimarySpecialty();
			if (objects.containsKey("specialties")) {
				base = (HashMap<String, Object>) objects.get("specialties");
				if (base.containsKey("specialty"))
					element = base.get("specialty");
			}
			break;
		case 5:
			array = physician.getLanguages();
			if (objects.containsKey("languages")) {
				base = (HashMap<String, Object>) objects.get("languages");
				if (base.containsKey("language"))
					element = base.get("language");
			}
			break;
		case 6:
			array = physician.getInsurances();
			if (objects.containsKey("insurances")) {
				base = (HashMap<String, Object>) objects.get("insurances");
				if (base.containsKey("insurance"))
					element = base.get("insurance");
			}
			break;
		case 7:
			array = physician.getInterests();
			if (objects.containsKey("interests")) {
				base = (HashMap<String, Object>) objects.get("interests");
				if (base.containsKey("interest"))
					element = base.get("interest");
			}
			break;
		}
		// Returns before clearing when the section or its element is absent, so the Physician
		// keeps its existing list. A type outside 1 to 7 leaves array null and also returns here.
		if (array == null || element == null)
			return;
		array.clear();
		ArrayList<Object> aItems = null;
		// A single element comes as a bare HashMap and is wrapped so the loop handles both shapes.
		if (element instanceof ArrayList<?>) {
			aItems = (ArrayList<Object>) element;
		} else if (element instanceof HashMap<?, ?>) {
			aItems = new ArrayList<Object>();
			aItems.add(element);
		}
		int count = aItems.size();
		for (int i = 0; i < count; i++) {
			Object parsed;
			// The second switch must pick the parser that matches the list chosen in the first
			// one, since the raw ArrayList accepts any object.
			switch (type) {
			case 1:
				parsed = parseLocation(aItems.get(i));
				break;
			case 2:
				parsed = parsePractice(aItems.get(i));
				break;
			case 4:
				parsed = parseSpecialty(aItems.get(i));
				break;
			case 3:
				parsed = parseEducation(aItems.get(i));
				break;
			case 5:
			case 6:
			case 7:
				parsed = parseString(aItems.get(i));
				break;
			default:
				parsed = parseEducation(aItems.get(i));
				break;
			}

			// Entries that parse to null, such as a string entry without char text, are skipped.
			if (parsed != null)
				array.add(parsed);
		}
	}

	/**
	 * Returns the char text of an element, or null when the element or its char is missing.
	 */
	private String parseString(Object data) {
		String text = null;
		if (data != null) {
			HashMap<String, Object> element = (HashMap<String, Object>) data;
			if (element != null && element.get("char") != null)
				text = element.get("char").toString();
		}
		return text;
	}

	/**
	 * Both attributes.type and char must be present; a missing one fails at toString.
	 */
	private Education parseEducation(Object education) {
		if (education == null)
			return null;
		Education result = new Education();
		HashMap<String, Object> element = (HashMap<String, Object>) education;
		result.setType(((HashMap<String, Object>) element.get("attributes")).get("type").toString());
		result.setValue(element.get("char").toString());
		return result;
	}

	/**
	 * primary, boardCertified and refferable must hold integer text; anything else throws
	 * NumberFormatException out of the parse.
	 */
	private Specialty parseSpecialty(Object specialty) {
		if (specialty == null)
			return null;
		Specialty result = new Specialty();
		HashMap<String, Object> element = (HashMap<String, Object>) specialty;
		HashMap<String, Object> attributes = (HashMap<String, Object>) element.get("attributes");
		result.setPrimary(Integer.parseInt(attributes.get("primary").toString()));
		result.setBoardCertified(Integer.parseInt(attributes.get("boardCertified").toString()));
		result.setRefferable(Integer.parseInt(attributes.get("refferable").toString()));
		result.setValue(element.get("char").toString());
		return result;
	}

	public void parsePhysicianData() {

	}

}
