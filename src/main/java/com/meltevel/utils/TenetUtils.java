/*
 * Static helpers for the app's screens; the class implements TenetConstants to reach
 * APP_CONSTANTS. parseHospitals fills two caller-owned lists from the hospitals JSON asset, and
 * getDisplayHospitalName and isHospitalAvialble then search the HospitalData list.
 * getZipCodeFromLocation gets a fix from TenetLocationService, turns it into a postal code with
 * getZipcode and passes it to the caller's callback. The other methods set view backgrounds, read
 * device size, density and connectivity, open the dialer, load images from the files directory and
 * fill "~" placeholders in messages.
 */
package com.meltevel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meltevel.TenetConstants;
import com.meltevel.locations.TenetLocationCallBack;
import com.meltevel.locations.TenetLocationService;
import com.meltevel.model.data.TenetServices;
import com.meltevel.model.pojo.Data;
import com.meltevel.model.pojo.HospitalData;
import com.thc.hahnemann.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenetUtils implements TenetConstants {

	/**
	 * Asset file holding a JSON object whose "hospitals" array parseHospitals reads.
	 */
	private static final String HOSPITALS_DATA_FILE = "hospitals_data.txt";
	private static final String STR_HOSPITALS = "hospitals";

	/**
	 * Keys inside each hospital entry: its code, its display name and the name used in service
	 * responses.
	 */
	private static final String STR_HOSPITAL_CODE = "hsp_code";
	private static final String STR_HOSPITAL_NAME = "hsp_name";
	private static final String STR_RESPONSE_HOSPITAL_NAME = "resp_hsp_name";

	/*
	 * Function used to get location code from Hospital Map based on location
	 * name
	 */
	public static int getLocationCode(HashMap<Integer, String> hospitals,
			String locationName) {
		// A linear scan returns the first key whose value equals locationName exactly, with case
		// counting, and 0 when none matches. HashMap order is unspecified, so with duplicate names
		// the key returned is not fixed. locationName must be non-null.
		int locationCode = 0;
		for (Map.Entry<Integer, String> entry : hospitals.entrySet()) {
			if (locationName.equals(entry.getValue())) {
				locationCode = entry.getKey();
				break;
			}
		}
		return locationCode;
	}

	public static void parseHospitals(Context context,
			ArrayList<Data> hospitalList,
			ArrayList<HospitalData> mHospitalsData) {
		// readFileFromAssets returns null when the asset cannot be read or parsed, and then both
		// lists are left unchanged.
		JSONObject hospitalsObject = TenetFileManager.readFileFromAssets(
				context, HOSPITALS_DATA_FILE);
		if (hospitalsObject != null) {
			try {
				JSONArray hospitals = hospitalsObject.has(STR_HOSPITALS) ? hospitalsObject
						.getJSONArray(STR_HOSPITALS) : null;
				if (hospitals != null) {
					// count rises only for kept entries, so positions stay contiguous: for entries
					// with a code, without one, and with one, the positions are 0 and 1. New
					// entries are appended and the caller's lists are not cleared first.
					for (int position = 0, count = 0; position < hospitals
							.length(); position++) {
						JSONObject hospitalObj = hospitals
								.getJSONObject(position);
						if (hospitalObj != null) {

							// A missing key becomes "" instead of throwing, so only an entry whose
							// code is missing or empty is skipped below.
							String location_code = hospitalObj
									.has(STR_HOSPITAL_CODE) ? hospitalObj
									.getString(STR_HOSPITAL_CODE) : "";

							String location_name = hospitalObj
									.has(STR_HOSPITAL_NAME) ? hospitalObj
									.getString(STR_HOSPITAL_NAME) : "";

							String resp_location_name = hospitalObj
									.has(STR_RESPONSE_HOSPITAL_NAME) ? hospitalObj
									.getString(STR_RESPONSE_HOSPITAL_NAME)
									: "";
							if (!TextUtils.isEmpty(location_code)) {
								Data hospital = new Data();
								hospital.setCode("" + location_code);
								hospital.setDesc(location_name);
								hospital.setPosition(count);
								hospitalList.add(hospital);
								count++;
								mHospitalsData
										.add(new HospitalData(location_code,
												location_name,
												resp_location_name));
							}
						}
					}
				}
			} catch (JSONException e) {
				// A JSONException, such as an array element that is not an object, ends the loop.
				// Entries added before it stay in the lists.
				e.printStackTrace();
			}
		}
	}

	public static String getDisplayHospitalName(
			ArrayList<HospitalData> hospitalsData, String affiliation,
			String locationName) {
		// Falls back to affiliation itself when no entry's response name matches it, ignoring
		// case.
		String mdisplayLocationName = affiliation;
		for (HospitalData hospitalData : hospitalsData) {
			if (hospitalData.getResponseHspName().equalsIgnoreCase(affiliation)) {
				mdisplayLocationName = hospitalData.getDisplayHspName();
				// When several entries share the response name, the loop stops at one whose
				// display name equals locationName; otherwise the last match wins. For entries
				// X→"North" and X→"South" with affiliation X, location "North" gives "North" and
				// location "East" gives "South".
				if (mdisplayLocationName.equalsIgnoreCase(locationName)) {
					break;
				}
				
			}
		}
		return mdisplayLocationName;
	}

	public static boolean isHospitalAvialble(
			ArrayList<HospitalData> hospitalsData, String locationName) {
		boolean isHospitalAvialable = false;
		for (HospitalData hospitalData : hospitalsData) {
			// Compared with the response name, not the display name, and ignoring case.
			if (hospitalData.getResponseHspName().equalsIgnoreCase(
					locationName)) {
				isHospitalAvialable = true;
				break;
			}
		}
		return isHospitalAvialable;
	}

	/*
	 * Function used to get zip code from location
	 */
	public static void getZipCodeFromLocation(
			final Context context,
			final TenetServices.IServiceCallBack iServiceCallBack) {

		// This method returns nothing itself; the caller gets the result only through
		// iServiceCallBack.jobDone, called from the location callback.
		TenetLocationService tenetLocationService = new TenetLocationService();
		tenetLocationService.getCurrentLocation(context,
				new TenetLocationCallBack() {

					@Override
					public void newLocation(Location location) {
						// No location (the service failed) is reported as error 1.
						if (location == null) {
							iServiceCallBack.jobDone((byte) 1, null);
							return;
						}
						String zipCode = getZipcode(context, location);
						// Sends 0 as the job id; zipCode may be null when geocoding fails.
						iServiceCallBack.jobDone((byte) 0, zipCode);

					}
				});

	}

	public static String getInitCapsString(String string) {
		// Splits on single spaces. Each word keeps its first character as written and the rest is
		// lowercased, so "JOHN SMITH" becomes "John Smith" but "jOHN" becomes "john". Two spaces
		// in a row give an empty word, and substring(0, 1) throws on it.
		String[] spiltArry = string.split(" ");
		StringBuffer buffer = new StringBuffer();
		String temp;
		for (int index = 0; index < spiltArry.length; index++) {
			temp = spiltArry[index];
			temp = temp.substring(0, 1)
					+ temp.substring(1).toLowerCase();
			buffer.append(temp + " ");
		}
		return buffer.toString().trim();
	}

	/*
	 * Function used to get Zipcode from Location by using geocoder.
	 */

	public static String getZipcode(Context context, Location location) {

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		String result = null;
		try {

			// Asks the geocoder for at most one address at the fix's coordinates. An IOException
			// leaves result null.
			List<Address> addressList = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addressList != null && addressList.size() > 0) {
				Address address = addressList.get(0);
				// The postal code of the address; null when the geocoder has none.
				result = address.getPostalCode();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * Function used to change background colors for textview based pressed
	 */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setSelectorsForButtons(Context context, View view,
			int defaultColor, int selectColor) {
		int radius = context.getResources()
				.getInteger(R.integer.buttons_radius);
		GradientDrawable defaultGradient = new GradientDrawable();
		StateListDrawable searchBtnStates = new StateListDrawable();

		defaultGradient.setColor(defaultColor);
		defaultGradient.setCornerRadius(radius);

		// The minus sign marks a state that must be absent, so this drawable applies whenever the
		// view is not pressed. The pressed state set added next excludes this one, so each touch
		// state matches exactly one drawable.
		searchBtnStates.addState(new int[] { -android.R.attr.state_pressed },
				defaultGradient);

		GradientDrawable pressedGradient = new GradientDrawable();
		pressedGradient.setColor(selectColor);
		pressedGradient.setCornerRadius(radius);

		searchBtnStates
				.addState(new int[] { android.R.attr.state_pressed, }, pressedGradient);

		// setBackground exists only from API 16 (Jelly Bean); older devices use
		// setBackgroundDrawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(searchBtnStates);
		} else {
			view.setBackgroundDrawable(searchBtnStates);
		}
	}

	/*
	 * Function used to get device Size (width and Height)
	 */

	public static Point getDeviceSize(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	/*
	 * Function used to get Service url based on value.
	 */

	public static String getBaseServiceUrl(boolean isProduction) {
		// Choose production only in release builds; the test endpoint serves other data. The
		// system property "tenet.physician.url" (scheme, host and port) replaces the host.
		String host = isProduction ? "https://prod.physician-search.example" : "https://test.physician-search.example";
		return System.getProperty("tenet.physician.url", host) + "/Services/PhysicianSearchService.svc";
	}

	public static BitmapDrawable picImageFromContent(Context context,
			String filePath) {
		BitmapDrawable bitmapDrawable = null;

		Uri uri = Uri.parse(filePath);

		// Only the last path segment is compared, ignoring case. For "images/2/Logo.PNG", a file
		// named "logo.png" in filesDir/Content matches.
		String imageName = uri.getLastPathSegment();

		File contentFileFolder = new File(context.getFilesDir() + File.separator + "Content" + File.separator);

		// listFiles returns null when the Content folder is missing; then there is no image.
		File[] list = contentFileFolder.listFiles();
		if (list == null) {
			return null;
		}

		for (File file : list) {

			String fileName = file.getName();
			if (fileName.equalsIgnoreCase(imageName)) {
				Bitmap myBitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				bitmapDrawable = new BitmapDrawable(context.getResources(),
						myBitmap);
				break;
			}
		}
		return bitmapDrawable;

	}

	public static String changeStrLowerToUpper(String message) {

		// Null or empty input is returned unchanged. Otherwise the default locale's case rules
		// apply.
		if (!TextUtils.isEmpty(message)) {
			message = message.toUpperCase(Locale.getDefault());
		}
		return message;
	}

	public static boolean isTelephonyEnabled(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static void launchPhoneDialer(final String phoneNumber, final Context context) {
		if (isTelephonyEnabled(context)) {
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			final Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		} else {
			Toast.makeText(context,context.getResources().getString(R.string.phone_dialer),Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Function used to set Gradient Color Back ground for views. based on True
	 * (from Top to Bottom) or False(From left to Right)
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setGradiantColor(View view, String gradientStartColor,
			String gradientEndColor, boolean isTopTobottom) {

		if (!TextUtils.isEmpty(gradientStartColor)
				&& !TextUtils.isEmpty(gradientEndColor)) {

			// parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
			// IllegalArgumentException for text it cannot read. Empty strings never reach it
			// because of the check above.
			int startColor = Color.parseColor(gradientStartColor);
			int endColor = Color.parseColor(gradientEndColor);

			GradientDrawable gradientDrawable;

			if (isTopTobottom)
				gradientDrawable = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								startColor, endColor });
			else
				gradientDrawable = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
								startColor, endColor });

			gradientDrawable.setCornerRadius(0);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(gradientDrawable);
			} else {
				view.setBackgroundDrawable(gradientDrawable);
			}

		}

	}

	/*
	 * Function used to get a density bucket name for the device
	 */
	public static String findDeviceDensity(Context context) {
		String device_resolution = "";
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		// Medium-density devices share the "hdpi1" name with the high-density screens of the
		// listed sizes.
		case DisplayMetrics.DENSITY_MEDIUM:
			device_resolution = "hdpi1";
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			device_resolution = "xhdpi";
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			device_resolution = "xxhdpi";
			break;

		case DisplayMetrics.DENSITY_HIGH:
			Point diviceSize = getDeviceSize(context);
			int x = diviceSize.x;
			int y = diviceSize.y;

			// High density is split by screen size. A width equal to HDPI_WIDTH_480, or a height
			// equal to either HDPI height constant, gives "hdpi1"; any other size gives "hdpi2".
			// Only one axis has to match.
			if (x == APP_CONSTANTS.HDPI_WIDTH_480 || y == APP_CONSTANTS.HDPI_HEIGHT_800 || y == APP_CONSTANTS.HDPI_HEIGHT_854) {
				device_resolution = "hdpi1";
			} else {
				device_resolution = "hdpi2";
			}
			break;
		// Every other density, including low density, falls back to "xxhdpi".
		default:
			device_resolution = "xxhdpi";
			break;
		}
		return device_resolution;
	}

	/*
	 * Function used to Check Loction Service is Enabled on device or not
	 */
	public static boolean isLocationServiceEnabled(Context mContext) {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location alone returns false.
		boolean gpsEnable = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnable;
	}

	/*
	 * Function used to Check internet connection is available or not in device.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		ConnectivityManager connection = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = null;
		if (connection != null) {
			nInfo = connection.getActiveNetworkInfo();
		}

		if (nInfo != null && nInfo.isConnectedOrConnecting()
				&& nInfo != null && nInfo.isConnected()) {
			// With no active network the result is false. Mobile and Wi-Fi also need state
			// CONNECTED. Any other connected type, such as Ethernet, counts as available directly.
			if (nInfo != null
					&& (nInfo.getType() == ConnectivityManager.TYPE_MOBILE || nInfo
							.getType() == ConnectivityManager.TYPE_WIFI)) {
				if (nInfo.getState() == NetworkInfo.State.CONNECTED) {
					if (nInfo.getState() != NetworkInfo.State.CONNECTING) {
						isAvailable = true;
					}
				}
			} else {
				isAvailable = true;
			}
		}

		return isAvailable;
	}

	/*
	 * Function used to replace String Messages
	 */
	public static String getString(String msg, String... s) {
		// Each argument fills the next "~" from left to right, because every pass replaces the
		// first one left: getString("~ of ~", "3", "10") gives "3 of ~" and then "3 of 10". The
		// inner call binds to the two-String overload.
		for (int i = 0; i < s.length; i++) {
			msg = getString(msg, s[i]);
		}
		return msg;
	}

	/**
	 * A call with a single String argument also binds here, because Java prefers the fixed-arity
	 * overload to varargs.
	 */
	public static String getString(String msg, String s) {
		// msg must contain "~"; otherwise indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException. Only the first "~" is replaced.
		int i = msg.indexOf("~");
		String msg_1 = msg.substring(0, i);
		String msg_2 = msg.substring(i + 1, msg.length());
		return new StringBuilder(msg_1).append(s).append(msg_2).toString();
	}

	/*
	 * Function used to replace the first "~" in a message with a number
	 */
	public static String getString(String msg, int i) {
		// "" + i gives the decimal text, so getString("~ results", 5) gives "5 results".
		return getString(msg, "" + i);
	}

}
