/*
 * Holds the CMS configuration and talks to the CMS server. parseCmsData turns the reply's app
 * object into a fresh CmsData, and its helpers fill branding, menu items, misc entries and social
 * links into collections that CmsData already holds. isCmsUpdateAvialble and getCmsData make
 * network calls through mCloudAdapter only when a CmsData with a non-empty version exists;
 * otherwise they answer at once with ERROR_NO_DATA. Each callback passes on the adapter's error
 * byte and JSON unchanged.
 */
package com.meltevel.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.meltevel.TenetConstants;
import com.meltevel.model.CloudAdapter;
import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.model.pojo.MenuItem;
import com.meltevel.model.pojo.Misc;
import com.meltevel.utils.TenetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenetCmsService extends TenetServices implements TenetConstants.API_CONSTANTS {
	/**
	 * Null until parseCmsData finds an app object; each such parse replaces it rather than
	 * merging.
	 */
	private CmsData cmsData;

	public CmsData getCmsData() {
		return cmsData;
	}

	public TenetCmsService(Context context) {
		super(context);
	}

	/**
	 * Missing string fields become empty strings. Any exception, such as a ClassCastException when
	 * app, branding, menu_items or misc has another JSON type, is only printed; parsing stops
	 * there and cmsData keeps whatever was set so far.
	 */
	public void parseCmsData(JSONObject cmsResData) {
		try {
			if (cmsResData != null) {
				JSONObject cmsObject = (JSONObject) (cmsResData.has("app") ? cmsResData.get("app") : null);
				if (cmsObject != null) {
					cmsData = new CmsData();
					String hspCode = "";
					if (cmsObject.has("hsp_code"))
						hspCode = cmsObject.getString("hsp_code");
					cmsData.setHspCode(hspCode);
					String icon = "";
					if (cmsObject.has("icon"))
						icon = cmsObject.getString("icon");
					cmsData.setIcon(icon);
					String version = "";
					if (cmsObject.has("version"))
						version = cmsObject.getString("version");
					cmsData.setVersion(version);
					String createdDate = "";
					if (cmsObject.has("created_date"))
						createdDate = cmsObject.getString("created_date");
					cmsData.setCreatedDate(createdDate);
					String modifiedDate = "";
					if (cmsObject.has("modified_date"))
						modifiedDate = cmsObject.getString("modified_date");
					cmsData.setModifiedDate(modifiedDate);
					String region = "";
					if (cmsObject.has("region"))
						region = cmsObject.getString("region");
					cmsData.setRegion(region);
					// The helpers run after cmsData is assigned because they read their target
					// collections from it.
					JSONObject brandingObj = (JSONObject) (cmsObject.has("branding") ? cmsObject.get("branding") : null);
					if (brandingObj != null) {
						parseBrandingData(brandingObj);
					}
					JSONArray menuitemsAry = (JSONArray) (cmsObject.has("menu_items") ? cmsObject.get("menu_items")
							: null);
					if (menuitemsAry != null) {
						parseMenuItemsData(menuitemsAry);
					}
					JSONArray miscAry = (JSONArray) (cmsObject.has("misc") ? cmsObject.get("misc") : null);
					if (miscAry != null) {
						parseMiscData(miscAry);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entries are appended in array order; a JSONException drops only that entry and the loop
	 * continues.
	 */
	private void parseMiscData(JSONArray miscAry) {
		ArrayList<Misc> miscs = cmsData.getMiscs();
		LinkedHashMap<String, String> socialItems = cmsData.getSocialItems();
		for (int pos = 0; pos < miscAry.length(); pos++) {
			try {
				JSONObject miscObj = (JSONObject) miscAry.get(pos);
				if (miscObj != null) {
					Misc misc = new Misc();
					String itemKey = "";
					if (miscObj.has("item_key")) {
						itemKey = miscObj.getString("item_key");
					}
					misc.setItemKey(itemKey);

					String itemType = "";
					if (miscObj.has("item_type"))
						itemType = miscObj.getString("item_type");
					misc.setItemType(itemType);

					String itemValue = "";
					if (miscObj.has("item_value"))
						itemValue = miscObj.getString("item_value");
					misc.setItemValue(itemValue);

					miscs.add(misc);

					// Social keys that have a value also go into socialItems; being a
					// LinkedHashMap, it keeps first-seen order, and a repeated key updates its
					// value in place.
					if (isSocialItem(itemKey) && !TextUtils.isEmpty(itemValue)) {
						socialItems.put(itemKey, itemValue);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Exact, case-sensitive match against five names; itemKey is never null here because it
	 * defaults to "".
	 */
	private boolean isSocialItem(String key) {
		return (key.equals("twitter") || key.equals("facebook") || key.equals("linkedin") || key.equals("youtube") || key
				.equals("googleplus"));
	}

	/**
	 * One MenuItem per array entry, in array order; a JSONException, such as a non-numeric
	 * alignment, drops only that entry.
	 */
	private void parseMenuItemsData(JSONArray menuitemsAry) {
		ArrayList<MenuItem> menuItems = cmsData.getMenuItems();
		for (int index = 0; index < menuitemsAry.length(); index++) {
			try {
				JSONObject menuitemObj = (JSONObject) menuitemsAry.get(index);
				if (menuitemObj != null) {
					MenuItem menuItem = new MenuItem();
					String itemKey = "";
					if (menuitemObj.has("item_key"))
						itemKey = menuitemObj.getString("item_key");
					menuItem.setItemKey(itemKey);
					String itemName = "";
					if (menuitemObj.has("item_name"))
						itemName = menuitemObj.getString("item_name");
					menuItem.setItemName(itemName);
					String fontSize = "";
					if (menuitemObj.has("font_size"))
						fontSize = menuitemObj.getString("font_size");
					menuItem.setFontSize(fontSize);
					String fontColor = "";
					if (menuitemObj.has("font_color"))
						fontColor = menuitemObj.getString("font_color");
					menuItem.setFontColor(fontColor);
					int alignment = 0;
					if (menuitemObj.has("alignment"))
						alignment = menuitemObj.getInt("alignment");
					menuItem.setAlignment(alignment);
					String svgIconCode = "";
					if (menuitemObj.has("svg_icon_code"))
						svgIconCode = menuitemObj.getString("svg_icon_code");
					int intCode = 0;
					try {
						// Drops the first two characters and reads the rest as hex: "0xe901" gives
						// 59649, stored as the single char U+E901. An empty or one-character code
						// throws StringIndexOutOfBoundsException, while "0x" throws
						// NumberFormatException, and both end as "".
						intCode = Integer.parseInt(svgIconCode.substring(2), 16);
					} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
						// unparsable or missing code leaves intCode at 0
					}
					if (intCode == 0)
						menuItem.setSvgIconCode("");
					else {
						char[] chars = Character.toChars(intCode);
						menuItem.setSvgIconCode(String.valueOf(chars[0]));
					}
					JSONObject backgroungImgObj = (JSONObject) (menuitemObj.has("background_image") ? menuitemObj
							.get("background_image") : null);
					if (backgroungImgObj != null) {
						JSONObject androidBgImgObj = (JSONObject) (backgroungImgObj.has("android") ? backgroungImgObj
								.get("android") : null);
						if (androidBgImgObj != null) {
							// Once an android object exists, all four density keys are written,
							// with "" for any that is missing.
							HashMap<String, String> bgImages = menuItem.getBackgroundImages();
							String img_hdpi1 = "";
							if (androidBgImgObj.has("hdpi1"))
								img_hdpi1 = androidBgImgObj.getString("hdpi1");
							bgImages.put("hdpi1", img_hdpi1);
							String img_hdpi2 = "";
							if (androidBgImgObj.has("hdpi2"))
								img_hdpi2 = androidBgImgObj.getString("hdpi2");
							bgImages.put("hdpi2", img_hdpi2);
							String img_xhdpi = "";
							if (androidBgImgObj.has("xhdpi"))
								img_xhdpi = androidBgImgObj.getString("xhdpi");
							bgImages.put("xhdpi", img_xhdpi);
							String img_xxhdpi = "";
							img_xxhdpi = androidBgImgObj.has("xxhdpi") ? androidBgImgObj.getString("xxhdpi") : "";
							bgImages.put("xxhdpi", img_xxhdpi);
						}
					}
					menuItems.add(menuItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Colors come through getValue, so a missing or non-string value becomes "". A JSONException
	 * in the image part keeps the colors already set but stops the remaining image keys.
	 */
	private void parseBrandingData(JSONObject brandingObj) {
		Branding branding = cmsData.getBranding();
		try {
			branding.setFontColor(getValue(brandingObj, "font_color"));
			branding.setThemeColor(getValue(brandingObj, "theme_color"));
			branding.setGradientBeginRgb(getValue(brandingObj, "gradient_begin_rgb"));
			branding.setGradientEndRgb(getValue(brandingObj, "gradient_end_rgb"));

			JSONObject backgroungImgObj = (JSONObject) (brandingObj.has("background_image") ? brandingObj
					.get("background_image") : null);
			if (backgroungImgObj != null) {
				JSONObject androidBgImgObj = (JSONObject) (backgroungImgObj.has("android") ? backgroungImgObj
						.get("android") : null);
				if (androidBgImgObj != null) {
					HashMap<String, String> bgImages = branding.getBackgroundImages();
					String img_hdpi1 = "";
					if (androidBgImgObj.has("hdpi1"))
						img_hdpi1 = androidBgImgObj.getString("hdpi1");
					bgImages.put("hdpi1", img_hdpi1);
					String img_hdpi2 = "";
					if (androidBgImgObj.has("hdpi2"))
						img_hdpi2 = androidBgImgObj.getString("hdpi2");
					bgImages.put("hdpi2", img_hdpi2);
					String img_xhdpi = "";
					if (androidBgImgObj.has("xhdpi"))
						img_xhdpi = androidBgImgObj.getString("xhdpi");
					bgImages.put("xhdpi", img_xhdpi);
					String img_xxhdpi = "";
					img_xxhdpi = androidBgImgObj.has("xxhdpi") ? androidBgImgObj.getString("xxhdpi") : "";
					bgImages.put("xxhdpi", img_xxhdpi);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value only when it is a String; numbers, booleans, objects and absent keys all
	 * give "".
	 */
	private String getValue(JSONObject object, String key) {
		try {
			Object tempObj = object.has(key) ? object.get(key) : null;
			if (tempObj != null && tempObj instanceof String) {
				return (String) tempObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Fetches the URL as given and hands the error byte and JSON to callBack unchanged; a null
	 * callBack just drops them.
	 */
	public void apiCallForPushNotificationStatus(String url, final IServiceCallBack callBack) {
		mCloudAdapter.getData(url, new CloudAdapter.JSONCallback() {

			@Override
			public void getJsonData(byte error, JSONObject jsonData) {
				if (callBack != null) {
					callBack.jobDone(error, jsonData);
				}
			}
		});
	}

	/**
	 * Asks the server about the cached version only; the reply is passed on unparsed, and cmsData
	 * is left as it is.
	 */
	public void isCmsUpdateAvialble(Context context, final IServiceCallBack callBack) {
		if (cmsData != null) {
			String version = cmsData.getVersion();
			// The request carries this version together with the device density from
			// TenetUtils.findDeviceDensity.
			if (!TextUtils.isEmpty(version)) {
				// The system property "tenet.cms.url" (scheme, host and port) replaces the CMS host.
				String url = TenetUtils.getString(System.getProperty("tenet.cms.url", "https://cms.host.example") + "/v2/api/app/view.json?app_id=~&version=~&imageSet=~",
						new String[] { "APP_ID_PLACEHOLDER", version, TenetUtils.findDeviceDensity(context) });
				mCloudAdapter.getData(url, new CloudAdapter.JSONCallback() {

					@Override
					public void getJsonData(byte errorCode, JSONObject data) {
						if (callBack != null) {
							callBack.jobDone(errorCode, data);
						}
					}
				});
				// Returning here stops the ERROR_NO_DATA answer below from also reaching callBack.
				return;
			}
		}
		// Without CMS data or a version nothing is asked; the caller is told so it does not wait.
		if (callBack != null) {
			callBack.jobDone(ERROR_NO_DATA, null);
		}
	}

	/**
	 * Downloads the archive at zipFilePath into NewContents under the app's internal files
	 * directory; the cached version is checked but not sent.
	 */
	public void getCmsData(Context context, String zipFilePath, final IServiceCallBack callBack) {
		if (cmsData != null) {
			String version = cmsData.getVersion();
			if (!TextUtils.isEmpty(version)) {
				String newContentPath = context.getFilesDir().getPath() + File.separator + "NewContents";
				mCloudAdapter.getZipData(zipFilePath, newContentPath, new CloudAdapter.JSONCallback() {

					@Override
					public void getJsonData(byte errorCode, JSONObject data) {
						if (callBack != null) {
							callBack.jobDone(errorCode, data);
						}
					}
				});
				return;
			}
		}
		// Without CMS data or a version nothing is asked; the caller is told so it does not wait.
		if (callBack != null) {
			callBack.jobDone(ERROR_NO_DATA, null);
		}
	}
}
