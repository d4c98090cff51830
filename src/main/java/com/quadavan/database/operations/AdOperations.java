/*
 * Writes banner ads into the AdUnit, AdInfo, AdImpressions and AdTags tables, and serves reads,
 * status updates and image-date records over them. insertAds starts a chain of writes. The AdUnit
 * insert's callback issues the AdInfo and AdTags inserts, and the impression bulk insert then
 * reports through AdsInfoInsertedNotifier to the caller's BKAdsInfoInsertedCallback. The helper
 * callbacks reach back into this object through its package-private methods and fields. Most
 * inserts are INSERT ... SELECT ... WHERE NOT EXISTS statements, so storing the same ad again does
 * not duplicate rows.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.activity.ads.pojos.AdPage;
import com.quadavan.activity.ads.pojos.BannerAdConfig;
import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.callback.BKAdsInfoInsertedCallback;
import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.TimeUtils;

import java.util.ArrayList;
import java.util.UUID;

public class AdOperations implements DatabaseSchema {

	/**
	 * Impression rows that insertAdInfos gathers. A new list is built on each call and passed to a
	 * single insertAll.
	 */
	private ArrayList<ContentValues> pendingImpressions;
	/**
	 * AdsInfoInsertedNotifier reads this when the impression bulk insert reports back, so it
	 * reaches the callback stored by the latest insertAds call.
	 */
	BKAdsInfoInsertedCallback adsInfoInsertedCallback;
	private DatabaseCallback callback;
	private DatabaseAdapter database = null;

	public AdOperations(Context con) {
		database = AdapterProvider.getAdapter(con);
	}

	/**
	 * Quotes any value as an SQL string literal and doubles any single quotes inside it, so
	 * O'Brien becomes 'O''Brien'. Numbers are quoted as well, so 30 becomes '30', and a null value
	 * becomes the quoted text null.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Entry point for storing one banner. It records both callbacks, then starts the AdUnit
	 * insert, whose result triggers the other inserts.
	 */
	public synchronized void insertAds(BannerAdInfo bannerAd, final int requestCode, BKAdsInfoInsertedCallback callback,
			DatabaseCallback dbCallback) {
		adsInfoInsertedCallback = callback;
		BannerAdConfig config = bannerAd.getConfig();
		String adId = bannerAd.getBannerId();
		this.callback = dbCallback;
		insertAdUnit(adId, config, requestCode, dbCallback);

	}

	/**
	 * Adds one row per tag and skips a tag already stored for this ad unit. The existence check
	 * looks only at unit id and tag, so the new UUID does not make a repeated tag count as new.
	 * Results are discarded through NoOpCallback.
	 */
	void insertAdTags(String adId, int activityType, ArrayList<String> tags, int requestcode) {

		for (int i = 0; i < tags.size(); i++) {

			String insertInAdTags = "INSERT INTO AdTags (TagsSlNo, AdUnitId, AdTags, AdType) " + "SELECT * FROM "
					+ " (Select '" + UUID.randomUUID().toString() + "', " + sqlLiteral(adId) + ", "
					+ sqlLiteral(tags.get(i)) + ", '" + activityType + "') AS tmp WHERE NOT EXISTS "
					+ " (SELECT * FROM AdTags WHERE AdUnitId=" + sqlLiteral(adId) + " AND AdTags="
					+ sqlLiteral(tags.get(i)) + ")";

			database.executeQuery(insertInAdTags, requestcode, new NoOpCallback(this));

		}
	}

	private void insertAdUnit(String adId, BannerAdConfig config, int requestcode, DatabaseCallback callback) {

		ArrayList<AdPage> pages = config.getPages();
		ArrayList<String> tags = config.getTags();

		int shouldOverride = config.getShouldOverride() ? 1 : 0;
		int activityType = config.getActivityType().getValue();

		// Inserts the unit only if no AdUnit row with this AdUnitId exists yet. Numeric fields
		// such as shouldOverride are written as quoted text.
		String insertAdUnit = "INSERT INTO AdUnit (AdUnitId, ShouldOverride, AdUnitDuration, MediaType, AdType, Tags) "
				+ "SELECT * FROM " + " (Select " + sqlLiteral(adId) + ", '" + shouldOverride + "', "
				+ sqlLiteral(config.getRotationInterval()) + ", " + sqlLiteral(config.getFormat().getCode())
				+ ", '" + activityType + "', " + sqlLiteral(config.getJoinedTags()) + ") AS tmp WHERE NOT EXISTS "
				+ " (Select AdUnitId FROM AdUnit WHERE AdUnitId=" + sqlLiteral(adId) + ")";

		// The other inserts run inside this callback, so AdInfo and AdTags rows are written only
		// after the adapter reports on the unit insert.
		database.executeQuery(insertAdUnit, requestcode, new AdUnitInsertCallback(this, adId, pages, activityType, tags));
	}

	void insertAdInfos(String adId, ArrayList<AdPage> pages, int requestcode) {
		pendingImpressions = new ArrayList<>();
		for (int i = 0; i < pages.size(); i++) {
			String adName = pages.get(i).getName();
			// Skips a row when one with the same unit id, ad name and media id already exists. New
			// rows start with AdStatus '0'.
			String insertAdInfo = "INSERT INTO AdInfo (AdInfoSlNo, AdUnitId, AdId, AdStatus, CampaignID, AdDuration, AdMediaID, AdAction, ActionValue) "
					+ "SELECT * FROM " + " (Select '" + UUID.randomUUID().toString() + "', " + sqlLiteral(adId) + ", "
					+ sqlLiteral(adName) + ", '0', " + sqlLiteral(pages.get(i).getCampaignId()) + ", "
					+ sqlLiteral(pages.get(i).getDuration()) + ", " + sqlLiteral(pages.get(i).getMediaId()) + ", "
					+ sqlLiteral(pages.get(i).getClickAction().getCode()) + ", "
					+ sqlLiteral(pages.get(i).getActionValue()) + ") AS tmp WHERE NOT EXISTS "
					+ " (SELECT * FROM AdInfo WHERE AdUnitId=" + sqlLiteral(adId) + " AND AdId=" + sqlLiteral(adName)
					+ " AND AdMediaID=" + sqlLiteral(pages.get(i).getMediaId()) + ")";

			// Each tag of a page becomes one AdImpressions row. For example, a page with tags x
			// and y adds two rows that share its unit id and ad name.
			ArrayList<String> impressionIds = pages.get(i).getTags();
			for (int j = 0; j < impressionIds.size(); j++) {
				ContentValues values = new ContentValues();
				values.put("ImpSlNo", UUID.randomUUID().toString());
				values.put("AdUnitId", adId);
				values.put("AdId", adName);
				BKUtilLogger.showErrorLog("bk_test", "impression id ==" + impressionIds.get(j));
				values.put("ImpressionID", impressionIds.get(j));
				pendingImpressions.add(values);
			}
			database.executeQuery(insertAdInfo, requestcode, new AdInfoInsertCallback(this, adName));
		}
		// Issued after every page's AdInfo statement has been sent. Its result is what notifies
		// the caller.
		database.insertAll("AdImpressions", pendingImpressions, requestcode, new AdsInfoInsertedNotifier(this));
	}

	public void deleteImpression(String adId, String impId, int requestCode, DatabaseCallback callback) {
		String query = "Delete from AdImpressions Where AdId=" + sqlLiteral(adId) + " AND ImpressionID="
				+ sqlLiteral(impId);

		database.executeQuery(query, requestCode, callback);
	}

	public void deleteAdUnits(int requestCode, DatabaseCallback callback) {
		database.executeQuery("Delete from AdUnit", requestCode, callback);
	}

	public void queryAdUnitsWithInfo(int adType, String adId, int requestCode, DatabaseCallback callback) {
		// Returns only ad infos with AdStatus '1', so rows inserted with '0' stay hidden until
		// updateAdInfoStatus sets them to 1. The inner joins also drop infos that have no
		// impression rows.
		String sSQL = "SELECT * FROM AdUnit a JOIN AdInfo b ON a.AdUnitId = b.AdUnitId JOIN AdImpressions d ON b.AdId = d.AdId where a.AdType=\""
				+ adType + "\"" + " AND " + " a.AdUnitId=" + sqlLiteral(adId) + " AND " + " b.AdStatus='1'";
		database.executeQuery(sSQL, requestCode, callback);
	}

	public void queryExpiredImages(int requestCode, DatabaseCallback callback) {
		String sSQL = "SELECT * FROM AdImages WHERE Date < " + TimeUtils.getCurrentDate();
		database.executeQuery(sSQL, requestCode, callback);
	}

	public void updateAdImage(String adMediaId, int requestCode, DatabaseCallback callback) {
		ContentValues vals = new ContentValues();
		String sWhere = "AdMediaID=" + sqlLiteral(adMediaId);
		vals.put("Date", String.valueOf(TimeUtils.getCurrentTime()));
		BKUtilLogger.showErrorLog("bk_test", "Ads update entered" + adMediaId + requestCode);
		database.update("AdImages", sWhere, vals, requestCode, callback);
	}

	public void updateAdInfoStatus(int status, String adId, int requestCode, DatabaseCallback callback) {
		ContentValues vals = new ContentValues();
		// Matches on AdId alone, so every AdInfo row with this ad name is updated, across all ad
		// units.
		String sWhere = "AdId = " + sqlLiteral(adId);
		vals.put("AdStatus", status);
		BKUtilLogger.showErrorLog("bk_test", "query==" + sWhere + "  ADstatus == " + status + " adId==" + adId);
		database.update("AdInfo", sWhere, vals, requestCode, callback);
	}

	public void deleteExpiredImages(int requestCode, DatabaseCallback callback) {
		String sSQL = "Delete from AdImages WHERE Date < " + TimeUtils.getCurrentDate();
		database.executeQuery(sSQL, requestCode, callback);
	}

	public void queryAdTags(String sTags, int adtype, int requestCode, DatabaseCallback callback) {
		String sSQL;
		// TextUtils.isEmpty is true for null or empty text. In that case every tag of the given
		// type is returned, not one exact tag.
		if (TextUtils.isEmpty(sTags))
			sSQL = "SELECT * FROM AdTags WHERE AdType='" + adtype + "'";
		else
			sSQL = "SELECT * FROM AdTags WHERE AdTags=" + sqlLiteral(sTags) + " AND AdType='" + adtype + "'";
		database.executeQuery(sSQL, requestCode, callback);
	}

	public void insertAdImage(String adMediaId, int requestCode, DatabaseCallback callback) {
		ContentValues vals = new ContentValues();
		vals.put("AdMediaID", adMediaId);
		vals.put("Date", String.valueOf(TimeUtils.getCurrentTime()));
		BKUtilLogger.showErrorLog("bk_test", "Ads insert entered" + adMediaId + requestCode);
		database.insert("AdImages", vals, requestCode, callback);

	}

}
