/*
 * Builds a BannerAdInfo holding one BannerAdConfig and its list of AdPage objects, either from a
 * JSON ad response or from database rows. The JSON path runs parseAdResponse, then parseAdUnit,
 * which calls parseAds and parseTags; parseAds in turn calls parseImpressionIds for each ad. The
 * row path is parseAdRows alone. Both paths share parseActivityType, parseMediaType and
 * parseAdAction, which turn a numeric string into an enum constant by ordinal. Only the
 * one-argument constructor fills m_strAdData, so parseAdResponse needs that constructor, while
 * parseAdRows takes its input as an argument.
 */
package com.quadavan.apirequests;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quadavan.activity.ads.AdConstants.AdActionType;
import com.quadavan.activity.ads.AdConstants.MediaType;
import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdConfig;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser
		implements DatabaseSchema
{

	/**
	 * Raw JSON text read by parseAdResponse; it stays null when the no-argument constructor is
	 * used, so that constructor suits only parseAdRows.
	 */
	private String m_strAdData = null;

	public AdResponseParser(String adData)
	{
		m_strAdData = adData;

	}

	public AdResponseParser()
	{
	}

    /**
     * parseAdResponse used to parse the ad response
     * @throws org.json.JSONException
     */
	public BannerAdInfo parseAdResponse() throws JSONException
	{
		// The response must have a "data" object at the top level: a missing key makes get throw
		// JSONException, and a non-object value makes the cast throw ClassCastException.
		JSONObject jsonObj = new JSONObject(m_strAdData);
		JSONObject dataObject = (JSONObject) jsonObj.get("data");

		BannerAdInfo bannerAdInfo = new BannerAdInfo();
		// The banner id and all ad unit fields are read from the same data object, not from a
		// nested one.
		bannerAdInfo.setBannerId(getStringOrEmpty(dataObject, "id"));

		bannerAdInfo.setConfig(parseAdUnit(dataObject));

		return bannerAdInfo;

	}

    /**
     * getStringOrEmpty used to get the String value from json
     * @param jsonObj
     * @param keyName
     * @throws org.json.JSONException
     */
	private String getStringOrEmpty(JSONObject jsonObj, String keyName) throws JSONException
	{
		// Returns the string form of a value of any JSON type, so a number 30 gives "30". A
		// missing key gives "", which the Integer.parseInt callers reject with
		// NumberFormatException.
		return jsonObj.has(keyName) ? jsonObj.get(keyName).toString() : "";
	}

    /**
     * parseImpressionIds used to parse the Impression ID's from json
     * @param jsonObj
     * @throws org.json.JSONException
     */
	private ArrayList<String> parseImpressionIds(JSONObject jsonObj) throws JSONException
	{
		ArrayList<String> impressionIdsList = new ArrayList<String>();

		JSONArray impressionIdsArray;
		// A missing impressionIds key yields an empty list, but a present value that is not an
		// array makes getJSONArray throw.
		if (jsonObj.has("impressionIds"))
		{
			impressionIdsArray = jsonObj.getJSONArray("impressionIds");

			if (impressionIdsArray != null && impressionIdsArray.length() > 0)
			{
				for (int i = 0; i < impressionIdsArray.length(); i++)
				{
					impressionIdsList.add(impressionIdsArray.get(i).toString());
				}
			}
		}
		return impressionIdsList;
	}

    /**
     * parseAdRows used to parse the Banner ad info from database rows
     * @param rowList
     */
	public BannerAdInfo parseAdRows(ArrayList<ContentValues> rowList)
	{
		int i = 0;
		AdPage adPage = null;
		String currentAdID = "";
		String previousAdID = "";
		BannerAdInfo bannerAdInfo = null;
		BannerAdConfig adUnit = null;
		ArrayList<AdPage> ads = null;
		ArrayList<String> impressionIdsList = null;

		bannerAdInfo = new BannerAdInfo();
		adUnit = new BannerAdConfig();
		ads = new ArrayList<AdPage>();

		// Unit-level fields are read from the first row only, so rowList must be non-empty (get(0)
		// throws on an empty list) and every named column must be present, since toString is
		// called on each value.
		String bannerAdUnitID = rowList.get(0).get("AdUnitId").toString();
		String tags = rowList.get(0).get("Tags").toString();
		String mediaType = rowList.get(0).get("MediaType").toString();
		String actvityType = rowList.get(0).get("AdType").toString();
		String adDuration = rowList.get(0).get("AdUnitDuration").toString();
		String override = rowList.get(0).get("ShouldOverride").toString();

		bannerAdInfo.setBannerId(bannerAdUnitID);

		bannerAdInfo.setConfig(adUnit);
		// Only the value 1 sets the override; any other number clears it, and non-numeric text
		// throws.
		adUnit.setShouldOverride((Integer.parseInt(override)==1)?(true):(false));
		
		adUnit.setActivityType(parseActivityType(actvityType));
		// The joined tags are the raw comma-joined tag string, the same form parseAdUnit builds from
		// the JSON tag array.
		adUnit.setJoinedTags(tags);
		BKUtilLogger.showInfoLog("bk_test", "TAGS:: >>>>>>>>>>>>> " + tags);
		// split drops trailing empty strings, so "a,b," gives [a, b], while an empty tags string
		// gives a single empty tag [""].
		String tagsArray[] = tags.split(",");
		ArrayList<String> tagList = new ArrayList<String>();
		Collections.addAll(tagList, tagsArray);
		adUnit.setTags(tagList);

		for (int j = 0; j < tagList.size(); j++)
			BKUtilLogger.showInfoLog("bk_test", "TAGS:: >>>>>>>>>>>>> " + tagList.get(j));

		// AdUnitDuration must be a decimal integer string; it becomes the rotation interval.
		adUnit.setRotationInterval(Integer.parseInt(adDuration));
		adUnit.setFormat(parseMediaType(mediaType));

		// consecutive rows with the same ad id belong to one ad, one impression id per row
		for (i = 0; i < rowList.size(); i++)
		{
			currentAdID = rowList.get(i).get("AdId").toString();
			// A new ad starts on the first row, while previousAdID is still empty, or when the id
			// changes, compared without case. For example, ids A, A, B give page A with two
			// impression ids; row 2 flushes A and starts B, and the last-row check adds B.
			if (TextUtils.isEmpty(previousAdID) || !previousAdID.equalsIgnoreCase(currentAdID))
			{

				if (adPage != null && impressionIdsList != null && impressionIdsList.size() > 0)
				{
					adPage.setTags(impressionIdsList);
					ads.add(adPage);
				}

				adPage = new AdPage();
				impressionIdsList = new ArrayList<String>();
			}

			// Per-ad fields are rewritten on every row of the same ad, so the last row of a group
			// supplies the values that are kept.
			adPage.setName(rowList.get(i).get("AdId").toString());
			adPage.setCampaignId(rowList.get(i).get("CampaignID").toString());
			adPage.setDuration(Integer.parseInt(rowList.get(i).get("AdDuration").toString()));
			adPage.setMediaId(rowList.get(i).get("AdMediaID").toString());
			adPage.setStatus(0);

			adPage.setClickAction(parseAdAction(rowList.get(i).get("AdAction").toString()));
			adPage.setActionValue(rowList.get(i).get("ActionValue").toString());

			impressionIdsList.add(rowList.get(i).get("ImpressionID").toString());

			// The last page is never flushed by an id change, so it is added here; for a
			// single-row list this adds the only page.
			if(i==rowList.size()-1)
			{
				adPage.setTags(impressionIdsList);
				ads.add(adPage);
			}

			previousAdID = currentAdID;

		}

		adUnit.setPages(ads);

		return bannerAdInfo;
        
	}

    /**
     * parseAdUnit used to parse the ad unit info
     * @param adUnitObj
     * @throws org.json.JSONException
     */
	private BannerAdConfig parseAdUnit(JSONObject adUnitObj) throws JSONException
	{

		// adUnitID collects the tags joined by commas, so [news, sport] gives "news,sport" and an
		// empty tag list gives "".
		String adUnitID = "";
		BannerAdConfig adUnit = new BannerAdConfig();

		adUnit.setAdUnitName(getStringOrEmpty(adUnitObj, "adUnitName"));
		adUnit.setActivityType(parseActivityType(getStringOrEmpty(adUnitObj, "adUnitType")));
		adUnit.setFormat(parseMediaType(getStringOrEmpty(adUnitObj, "mediaType")));

		// adUnitOverride and adUnitDuration are required integer strings. A missing key yields ""
		// and parseInt throws NumberFormatException, which is not a JSONException.
		boolean override = Integer.parseInt(getStringOrEmpty(adUnitObj, "adUnitOverride")) == 1;
		if (override)
		{
			// The override is only ever set here, never explicitly cleared.
			adUnit.setShouldOverride(true);
		}
		int duration = Integer.parseInt(getStringOrEmpty(adUnitObj, "adUnitDuration"));
		adUnit.setRotationInterval(duration);
		// The override flag is passed as 1 or 0. With 1 and a duration of 15, every page gets 15
		// whatever its own adDuration.
		adUnit.setPages(parseAds(adUnitObj, override ? 1 : 0, duration));
		ArrayList<String> tags = parseTags(adUnitObj);
		adUnit.setTags(tags);
		for (int i = 0; i < tags.size(); i++)
		{
			if(i==tags.size()-1)
			{
				adUnitID = adUnitID + tags.get(i);	
			}
			else
			{
				adUnitID = adUnitID + tags.get(i) +",";	
			}

		}	
		adUnit.setJoinedTags(adUnitID);
		return adUnit;
	}

    /**
     * parseActivityType used to parse the activity type from json adResponse
     * @param val
     * @return activityType
     */
	private BKActivityTypes parseActivityType(String val)
	{
		// val is an ordinal into BKActivityTypes, so "0" selects the first constant. An index past
		// the last constant throws ArrayIndexOutOfBoundsException, and constants other than the
		// three ad types return null.
		int activityIndex = Integer.parseInt(val);
		BKActivityTypes parsedType = null;
		BKActivityTypes activityType = null;
		parsedType = BKActivityTypes.values()[activityIndex];

		switch (parsedType)
		{
			case ACTIVITY_BANNER_AD:
				activityType = BKActivityTypes.ACTIVITY_BANNER_AD;
				break;
			case ACTIVITY_FULLSCREEN_AD:
				activityType = BKActivityTypes.ACTIVITY_FULLSCREEN_AD;
				break;
			case ACTIVITY_CUSTOM_AD:
				activityType = BKActivityTypes.ACTIVITY_CUSTOM_AD;
				break;
		}
		return activityType;
	}

    /**
     * parse the tags
     * @param adUnitData
     * @throws JSONException
     */
	private ArrayList<String> parseTags(JSONObject adUnitData) throws JSONException
	{
		ArrayList<String> tags = new ArrayList<String>();

		// Unlike impressionIds, the tag key is required: getJSONArray throws JSONException when it
		// is missing or is not an array.
		JSONArray tagsArray = adUnitData.getJSONArray("tag");

		if (tagsArray != null && tagsArray.length() > 0)
		{

			for (int i = 0; i < tagsArray.length(); i++)
			{
				tags.add(tagsArray.get(i).toString());
			}
		}
		return tags;
	}

    /**
     * parse the media type
     * @param value
     * @return mediaType
     */
	private MediaType parseMediaType(String value)
	{
		MediaType mediaType = null;
		MediaType parsedType = null;
		// An ordinal into MediaType; types other than image and video return null.
		int mediaIndex = Integer.parseInt(value);
		// An index past the last MediaType constant throws ArrayIndexOutOfBoundsException.
		parsedType = MediaType.values()[mediaIndex];

		switch (parsedType)
		{
			case MEDIA_TYPE_IMAGE:
				mediaType = MediaType.MEDIA_TYPE_IMAGE;
				break;
			case MEDIA_TYPE_VIDEO:
				mediaType = MediaType.MEDIA_TYPE_VIDEO;
				break;
		}
		return mediaType;
	}

    /**
     * parse ads
     * @param adUnitData
     * @param isOverride
     * @param duration
     * @throws JSONException
     */
	private ArrayList<AdPage> parseAds(JSONObject adUnitData, int isOverride, int duration) throws JSONException
	{
		// ads must be present as an array; an empty array gives an empty page list.
		JSONArray adDataArray = adUnitData.getJSONArray("ads");

		ArrayList<AdPage> ads = new ArrayList<AdPage>();

		if (adDataArray != null && adDataArray.length() > 0)
		{

			for (int i = 0; i < adDataArray.length(); i++)
			{
				// Each element is re-parsed from its string form, so an element that is not an
				// object throws JSONException.
				JSONObject adObj = new JSONObject(adDataArray.get(i).toString());

				AdPage adPage = new AdPage();
				adPage.setName(getStringOrEmpty(adObj, "id"));
				
				adPage.setCampaignId(getStringOrEmpty(adObj, "campaignId"));	
				adPage.setAdUnitName(getStringOrEmpty(adObj, "adUnitName"));
				// Without the override, adDuration must be present and numeric.
				adPage.setDuration(isOverride == 1 ? duration : (Integer.parseInt(getStringOrEmpty(adObj, "adDuration"))));
				adPage.setMediaId(getStringOrEmpty(adObj, "mediaId"));

				adPage.setClickAction(parseAdAction(getStringOrEmpty(adObj, "actionType")));
				adPage.setActionValue(getStringOrEmpty(adObj, "actionValue"));

				// Impression ids are stored through setTags, the same slot that parseAdRows fills
				// from its ImpressionID column.
				adPage.setTags(parseImpressionIds(adObj));
				ads.add(adPage);
			}
		}

		return ads;
	}

  
    /**
     * parse ad action
     * @param val
     * @return  AdActionType
     */

	private AdActionType parseAdAction(String val)
	{
		int actionIndex = Integer.parseInt(val);
		AdActionType actionType = null;
		AdActionType clickAction = null;
		// val is an ordinal into AdActionType. The switch returns the same constant for each of
		// the six named cases and null for any other, and an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		actionType = AdActionType.values()[actionIndex];
		switch (actionType)
		{
			case AD_ACTION_WEB:
				clickAction = AdActionType.AD_ACTION_WEB;
				break;
			case AD_ACTION_EMAIL:
				clickAction = AdActionType.AD_ACTION_EMAIL;
				break;
			case AD_ACTION_PLAY_STORE_URL:
				clickAction = AdActionType.AD_ACTION_PLAY_STORE_URL;
				break;
			case AD_ACTION_TEL:
				clickAction = AdActionType.AD_ACTION_TEL;
				break;
			case AD_ACTION_NONE:
				clickAction = AdActionType.AD_ACTION_NONE;
				break;
			case AD_ACTION_UNKNOWN:
				clickAction = AdActionType.AD_ACTION_UNKNOWN;
				break;

		}
		return clickAction;
	}
}
