/*
 * Turns user profile data from a Bundle into typed rows in a local user info table and uploads the
 * rows that are still unsent. The bundle constructor validates and copies fields into a nested
 * JSON object, flattens it into ContentValues and inserts them. DbResultHandler then reacts by
 * request code: it queries unsent rows, groups them by app uid and rebuilds nested JSON for each
 * group to upload. After each upload, UploadCompleteListener updates the rows' sync state and
 * re-reads the latest app uid. AppState.getInstance().appUid is shared state that tags new rows
 * and is rewritten when a different app uid arrives.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadavan.callback.BKUserInfoCallback;
import com.quadavan.callback.OnDbRead;
import com.quadavan.callback.ServerUploadCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSync implements com.quadavan.database.DatabaseSchema {

    /**
     * The caller's profile Bundle. It is null with the context-only constructor, which makes
     * refreshFieldsFromBundle fall back to pendingValues.
     */
    private Bundle userData;
    /**
     * Last batch of unsent rows returned for request code 2; only DbResultHandler sets it, so it
     * stays null until that query returns.
     */
    ArrayList<ContentValues> pendingValues;
    /**
     * Each of these flags lets collectUserInfo add its nested group at most once per instance,
     * even though the nested checks run again for every key whose value is a JSONObject.
     */
    private boolean externalIdsSent = false;
    private boolean dateOfBirthSent = false;
    private boolean othersSent = false;
    private boolean locationSent = false;
    private boolean gcmSent = false;
    /**
     * Set by finishSync and passed to refreshFieldsFromBundle when an upload completes.
     */
    boolean synced = false;

    /**
     * Holds the server sync and database update times; the update time stamps every row built
     * here.
     */
    private BKUserInfo userInfo;
    private BKUserInfoCallback userInfoCallback;
    private JSONObject userInfoJson;

    private Context context;
    private com.quadavan.database.operations.UserInfoOperations dbOperations;
    private boolean initialSync = true;

    private com.quadavan.userInfo.UserInfoField syncEntry;
    /**
     * Bridges buildAndUploadJson to uploadJson, attaching an UploadCompleteListener so the
     * post-upload steps run.
     */
    private OnDbRead uploadListener = new DbReadUploadListener(this);

    /**
     * With a null bundle nothing is set, not even the context or dbOperations.
     */
    public UserInfoSync(Context context, Bundle bundle, BKUserInfoCallback userInfoCallback) {
        if (null != bundle) {
            this.userData = bundle;
            this.context = context;
            this.userInfoCallback = userInfoCallback;
            dbOperations = new com.quadavan.database.operations.UserInfoOperations(context);
            synced = false;
            userInfo = new BKUserInfo();
            // Both times start at construction. The update time is set only here, so all rows this
            // instance inserts share it, while the sync time is reset in refreshFieldsFromBundle.
            userInfo.setServerSyncTime(now());
            userInfo.setDBUpdateTime(now());
            // JSON errors are printed and swallowed, so construction does not fail on them.
            try {
                buildUserInfoJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds no JSON and stores no bundle, for callers that only need readAppUid, finishSync or
     * addLocation.
     */
    public UserInfoSync(Context context) {
        this.context = context;
        dbOperations = new com.quadavan.database.operations.UserInfoOperations(context);
        userInfo = new BKUserInfo();
    }

    /**
     * Maps a value to a data type code: Integer gives 0, String gives 1, and anything else,
     * including null, gives 2. For example, a Long value gets 2.
     */
    private int typeOf(Object value) {
        if (null != value) {
            if (value instanceof Integer)
                return 0;
            else if (value instanceof String)
                return 1;
        }
        return 2;
    }

    void queryUpdatedField(String appUid) {
        // Request code 121212312 has no case in DbResultHandler, so this call ends the chain.
        dbOperations.deleteOtherUsers(appUid, 121212312, dbListener);
    }

    void uploadJson(String userInfoJson, String sendDataType, ServerUploadCallback listener) {
        BKUtilLogger.showErrorLog("bk_test", "UserInfo json ==" + userInfoJson);

        // The listener is passed on, wrapped in UserInfoUploadCallback, only when the network is
        // usable and the request builds. Without a network only a log line is written, and an
        // exception is printed, so in neither case is the upload sent.
        if (com.quadavan.utils.NetworkUtils.isNetworkUsable(this.context)) {
            try {

                com.quadavan.apirequests.ApiRequestFactory requestFactory = new com.quadavan.apirequests.ApiRequestFactory(this.context);
                com.quadavan.networking.NetworkManager.execute(requestFactory.buildUserInfoRequest(userInfoJson, true, sendDataType), new UserInfoUploadCallback(this, listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BKUtilLogger.showErrorLog("bk_test", "server upload failed - no n/w");
        }
    }

    //region -------------------DB Response Handler-------------------------

    public com.quadavan.database.DatabaseCallback dbListener = new DbResultHandler(this);

    //endregion--------------------DB Response Handler---------------------------

    void groupAndUploadValues(ArrayList<ContentValues> pendingValues) {

        // Splits the rows into runs of consecutive equal appuid and uploads each run separately.
        // For example, appuids A, A, B, A give three uploads: [A, A], [B], [A], because only
        // neighbouring rows are merged.
        ArrayList<ContentValues> values = new ArrayList<>();
        String recentAppUid = null;
        for (int i = 0; i < pendingValues.size(); i++) {
            if (recentAppUid == null) {
                // The first row seeds the current uid; its appuid must be present, since toString
                // is called on it.
                recentAppUid = pendingValues.get(i).get("appuid").toString();
            }
            try {
                String appUid = pendingValues.get(i).getAsString("appuid");

                if (recentAppUid.equals(appUid)) {
                    values.add(pendingValues.get(i));
                } else {
                    // A change of uid closes the current run and uploads it before a new run
                    // starts with this row.
                    buildAndUploadJson(values);
                    values = new ArrayList<>();
                    values.add(pendingValues.get(i));
                    recentAppUid = appUid;
                }
            } catch (JSONException e) {
                BKUtilLogger.showErrorLog("bk_test", "Exception", e);
            }

        }

        // The final run is never closed inside the loop, so it is uploaded here; an empty input
        // uploads nothing.
        if (values.size() > 0) {
            try {
                buildAndUploadJson(values);
            } catch (JSONException e) {
                BKUtilLogger.showErrorLog("bk_test", "Exception", e);
            }
        }
    }

    /**
     * Flattens one JSON level into rows. Scalar keys become field type 0 rows, and nested objects
     * are expanded by group name with types 2 for external_ids, 3 for others, 4 for dateOfBirth
     * and 1 for location. Every row is tagged with the current AppState app uid.
     */
    private void collectUserInfo(JSONObject userJson) throws JSONException {

        Object fieldValue;
        ArrayList<ContentValues> contentValueList = new ArrayList<>();

        Iterator<?> jsonIterator = userJson.keys();

        while (jsonIterator.hasNext()) {
            String key = (String) jsonIterator.next();

            // A nested value triggers checks for all four known groups by name, not for the key
            // itself. So a nested object under any other key is never stored, and a known group is
            // stored on its first pass only.
            if (userJson.get(key) instanceof JSONObject) {
                if (userJson.has("external_ids")) {
                    JSONObject externalIds = userJson.getJSONObject("external_ids");

                    if (externalIds.length() > 0 && !externalIdsSent) {
                        externalIdsSent = true;
                        addFieldsToList(externalIds, 2, contentValueList);

                        /**in external _ids json if gcm contain other sub keys that should be sent*/
                        if (externalIds.has("gcm") && !gcmSent) {
                            // addFieldsToList skips gcm, so its token and time are added here as
                            // type 2 rows at the same level as the other external ids.
                            JSONObject gcmJosn = externalIds.getJSONObject("gcm");

                            gcmSent = true;
                            addFieldsToList(gcmJosn, 2, contentValueList);
                        }
                    }

                }
                if (userJson.has("others") && !othersSent) {
                    JSONObject others = userJson.getJSONObject("others");
                    if (others.length() > 0) {
                        othersSent = true;
                        addFieldsToList(others, 3, contentValueList);
                    }
                }
                if (userJson.has("dateOfBirth") && !dateOfBirthSent) {
                    JSONObject dateOfBirth = userJson.getJSONObject("dateOfBirth");
                    if (dateOfBirth.length() > 0) {
                        dateOfBirthSent = true;
                        addFieldsToList(dateOfBirth, 4, contentValueList);

                    }

                }

                if (userJson.has("location") && !locationSent) {
                    JSONObject location = userJson.getJSONObject("location");

                    if (location.length() > 0) {
                        locationSent = true;
                        addFieldsToList(location, 1, contentValueList);
                        BKUtilLogger.showErrorLog("bk_test", "location content values:" + contentValueList);
                    }

                }

            } else {
                fieldValue = userJson.get(key);
                // Empty strings and the literal text null are dropped; other values, such as 0 or
                // false, are kept.
                if (!fieldValue.equals("") && !fieldValue.equals("null")) {

                    com.quadavan.userInfo.UserInfoField userInfoField = new com.quadavan.userInfo.UserInfoField(typeOf(fieldValue), 0, key,
                            fieldValue, userInfo.getDBUpdateTime(), 0, AppState.getInstance().appUid);
                    contentValueList.add(userInfoField.toContentValues());
                }

            }
        }
        // Request code 5 makes DbResultHandler query the unsent rows once the insert reports back;
        // the call is issued even when no row was collected.
        dbOperations.insertUserInfo(5, contentValueList, dbListener);
    }

    /**
     * Adds one row per child key with the given field type and skips the gcm child. appuid is kept
     * whenever it is non-null, even when empty, while other children drop empty strings and the
     * literal null.
     */
    private void addFieldsToList(JSONObject parent, int fieldType, List<ContentValues> contentValueList) throws JSONException {

        Object fieldValue;
        com.quadavan.userInfo.UserInfoField userInfoField;
        Iterator parentIterator = parent.keys();
        while (parentIterator.hasNext()) {
            String subKey = (String) parentIterator.next();
            if (!subKey.equals("gcm")) {
                fieldValue = parent.get(subKey);
                if (subKey.equals("appuid")) {
                    if (null != fieldValue) {
                        userInfoField = new com.quadavan.userInfo.UserInfoField(typeOf(fieldValue), fieldType, subKey, fieldValue, userInfo.getDBUpdateTime(), 0, AppState.getInstance().appUid);
                        contentValueList.add(userInfoField.toContentValues());
                    }
                } else if (!fieldValue.equals("") && !fieldValue.equals("null")) {
                    userInfoField = new com.quadavan.userInfo.UserInfoField(typeOf(fieldValue), fieldType, subKey, fieldValue, userInfo.getDBUpdateTime(), 0, AppState.getInstance().appUid);
                    contentValueList.add(userInfoField.toContentValues());
                }
            }
        }
    }

    /**
     * Copies a bundle value only when it is a String; other types and missing keys leave the JSON
     * unchanged.
     */
    private void copyStringField(JSONObject json, String key) throws JSONException {
        if (userData.containsKey(key) && userData.get(key) != null && userData.get(key) instanceof String)
            json.put(key, userData.getString(key));
    }

    /**
     * Stamps a new server sync time and applies the same update values to each stored field key.
     * Each bundle key is used, with others expanded into its map keys because those fields were
     * stored under their own names. Without a bundle, the fieldKey of each row in pendingValues is
     * used instead.
     */
    void refreshFieldsFromBundle(boolean serverUpdate) {
        //read from Bundle and update in db
        userInfo.setServerSyncTime(now());
        // A UserInfoField built only from the sync time supplies the update values shared by all
        // keys below.
        syncEntry = new com.quadavan.userInfo.UserInfoField(userInfo.getServerSyncTime());
        ContentValues cv = syncEntry.toSyncUpdateValues();

        if (null != userData) {
            Set<String> fields = userData.keySet();
            if (null != fields) {
                for (String field : fields) {
                    if (field.equals("others")) {

                        // The others group is expanded only when it was stored as a HashMap; any
                        // other type skips it.
                        if (userData.get("others") instanceof HashMap<?, ?>) {
                            HashMap<String, String> others = (HashMap<String, String>) userData.getSerializable("others");
                            if (null != others) {
                                for (String fieldOther : others.keySet()) {
                                    dbOperations.updateUserInfoByKey(fieldOther, 3, cv, dbListener);
                                }
                            }
                        }

                    } else {
                        dbOperations.updateUserInfoByKey(field, 3, cv, dbListener);
                    }
                }
            }
        } else {
            // Relies on pendingValues having been set by the request code 2 result; instances
            // built with the context-only constructor reach this branch.
            for (int i = 0; i < pendingValues.size(); i++) {
                dbOperations.updateUserInfoByKey(pendingValues.get(i).getAsString("fieldKey"), 3, cv, dbListener);
            }
        }
    }

    /**
     * Rebuilds nested JSON from one run of rows by fieldType code. 2 goes to external_ids, with
     * the keys time and token nested under gcm; 3 goes to others, 1 to location, 4 to dateOfBirth,
     * and anything else to the top level. A fieldDataType of "0" is parsed back into an int, so
     * that value must be a whole number in text form.
     */
    private void buildAndUploadJson(ArrayList<ContentValues> contentValuesList) throws JSONException {
        JSONObject parentJsonObject = new JSONObject();
        JSONObject extrnlIds = new JSONObject();
        JSONObject others = new JSONObject();
        JSONObject dob = new JSONObject();
        JSONObject location = new JSONObject();
        JSONObject gcm = new JSONObject();

        for (int i = 0; i < contentValuesList.size(); i++) {

            Object fieldType = contentValuesList.get(i).get("fieldType");
            if (fieldType.equals("2")) {

                if (contentValuesList.get(i).get("fieldKey").toString().equals("time") || contentValuesList.get(i).get("fieldKey").toString().equals("token")) {

                    if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                        gcm.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt(contentValuesList.get(i).get("fieldValue").toString()));
                    } else {
                        gcm.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue"));
                    }
                    // The nested objects are put again on each matching row; each put replaces the
                    // same key with the same instance, so the group holds every row added so far.
                    extrnlIds.put("gcm", gcm);
                    parentJsonObject.put("external_ids", extrnlIds);
                } else {
                    if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                        extrnlIds.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt(contentValuesList.get(i).get("fieldValue").toString()));
                    } else {
                        extrnlIds.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue"));
                    }
                    parentJsonObject.put("external_ids", extrnlIds);
                }

            } else if (fieldType.equals("3")) {
                if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                    others.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt(contentValuesList.get(i).get("fieldValue").toString()));
                } else {
                    // others stores non-int values as their string form, unlike the other groups,
                    // which keep the raw value.
                    others.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue").toString());
                }
                parentJsonObject.put("others", others);
            } else if (fieldType.equals("1")) {

                if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                    location.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt(contentValuesList.get(i).get("fieldValue").toString()));
                } else {
                    location.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue"));
                }
                parentJsonObject.put("location", location);

            } else if (fieldType.equals("4")) {

                if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                    dob.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt(contentValuesList.get(i).get("fieldValue").toString()));
                } else {
                    dob.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue"));
                }
                parentJsonObject.put("dateOfBirth", dob);

            } else if (contentValuesList.get(i).get("fieldDataType").equals("0")) {
                parentJsonObject.put(contentValuesList.get(i).get("fieldKey").toString(), Integer.parseInt((contentValuesList.get(i).get("fieldValue").toString())));
            } else {
                parentJsonObject.put(contentValuesList.get(i).get("fieldKey").toString(), contentValuesList.get(i).get("fieldValue"));
            }
        }

        // A run that produced no keys is not uploaded.
        if (parentJsonObject.length() > 0) {
            BKUtilLogger.showErrorLog("bk_test", "UserInfo parentJsonObject.length() :" + parentJsonObject.length());
            uploadListener.performUpload(parentJsonObject.toString());
        }
    }

    /**
     * Copies an Integer bundle value, with range checks for age and date parts: age above 0, month
     * 1 to 12, day 1 to 31, and year 1900 to the current calendar year. For example, year 1899 or
     * month 13 is dropped. Other keys take any Integer, and non-Integer values are ignored.
     */
    private void putIntField(JSONObject json, String key) throws JSONException {

        switch (key) {

            case "age":
                if (userData.get("age") != null && userData.get("age") instanceof Integer && userData.getInt("age") > 0)
                    json.put("age", userData.getInt("age"));
                break;

            case "month":
                if (userData.get("month") != null && userData.get("month") instanceof Integer && userData.getInt("month") > 0 && userData.getInt("month") <= 12)
                    json.put("month", userData.getInt("month"));
                break;

            case "year":
                if (userData.get("year") != null && userData.get("year") instanceof Integer && userData.getInt("year") > 1899 && userData.getInt("year") <= Calendar.getInstance().get(Calendar.YEAR))
                    json.put("year", userData.getInt("year"));
                break;

            case "day":
                if (userData.get("day") != null && userData.get("day") instanceof Integer && userData.getInt("day") > 0 && userData.getInt("day") <= 31)
                    json.put("day", userData.getInt("day"));
                break;
            default:
                if (userData.get(key) != null && userData.get(key) instanceof Integer)
                    json.put(key, userData.getInt(key));

                break;
        }

    }

    /**
     * Does nothing unless AppState has user info enabled. external_ids is never empty here,
     * because a gcm object with token and time is always added, so collectUserInfo always runs on
     * this path.
     */
    private void buildUserInfoJson() throws JSONException {

        com.quadavan.utils.PreferenceStore pStore = new com.quadavan.utils.PreferenceStore(context);
        pStore.getBoolean("bkDemoRun", true);

        if (AppState.getInstance().userInfoEnabled) {
            userInfoJson = new JSONObject();
            putIntField(userInfoJson, "age");
            putIntField(userInfoJson, "gender");
            putIntField(userInfoJson, "maritalStatus");
            copyStringField(userInfoJson, "email");
            copyStringField(userInfoJson, "firstName");
            copyStringField(userInfoJson, "lastName");
            copyStringField(userInfoJson, "middleName");
            copyStringField(userInfoJson, "userName");
            copyStringField(userInfoJson, "language");
            copyStringField(userInfoJson, "occupation");
            putIntField(userInfoJson, "orientation");
            copyStringField(userInfoJson, "qualification");
            copyStringField(userInfoJson, "phone");

            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The carrier name is added only when the telephony service is available.
            if (null != tManager) {
                String carrierName = tManager.getNetworkOperatorName();
                userInfoJson.put("carrier", carrierName);
            }

            android.content.res.Resources sysRes = context.getResources();
            android.content.res.Configuration sysConfig = sysRes.getConfiguration();

            Locale deviceLocale = sysConfig.locale;
            // localeCode holds the Locale object itself, while localeLanguage and localeCountry
            // hold its separate parts.
            userInfoJson.put("localeCode", deviceLocale);
            userInfoJson.put("localeLanguage", deviceLocale.getLanguage());
            userInfoJson.put("localeCountry", deviceLocale.getCountry());

            // -----------------------------------DOB--------------------
            JSONObject dob = new JSONObject();
            putIntField(dob, "day");
            putIntField(dob, "month");
            putIntField(dob, "year");

            //--------------------------------------------------------

            JSONObject externalIds = new JSONObject();
            JSONObject gcmObj = new JSONObject();

            // A missing gcm key yields an empty token, and time is always the current time, so the
            // gcm object always has two keys.
            gcmObj.put("token", userData.containsKey("gcm") && userData.getString("gcm") != null ? userData.getString("gcm") : "");
            gcmObj.put("time", com.quadavan.utils.TimeUtils.getCurrentTime());
            externalIds.put("gcm", gcmObj);

            AppState appState = AppState.getInstance();

            if (null != appState) {
                // A bundle appuid that differs from the AppState value switches users. When the
                // stored uid is empty, existing rows are rewritten to the new uid with request
                // code 56565656. Inbox and Badges are then dropped and recreated, AppState takes
                // the new uid and the inbox is refreshed.
                if (userData.containsKey("appuid")) {

                    // A null bundle appuid becomes an empty string, which still counts as a change
                    // when the stored uid is non-empty.
                    String appUid = userData.getString("appuid") != null ? userData.getString("appuid") : "";
                    String initialAppUid = appState.appUid;
                    if (appUid != null && !appUid.equals(initialAppUid)) {
                        if (initialAppUid.isEmpty()) {
                            BKUtilLogger.showErrorLog("bk_test", "Appuid is empty");
                            ContentValues onUpdation = new ContentValues();
                            onUpdation.put("appuid", appUid);
                            onUpdation.put("updatedTime", userInfo.getDBUpdateTime());
                            dbOperations.updateUserInfo(56565656, onUpdation, dbListener);
                        }

                        dbOperations.dropTable("Inbox", 5656, dbListener);
                        dbOperations.dropTable("Badges", 5656, dbListener);

                        dbOperations.createTable("CREATE TABLE IF NOT EXISTS Inbox(MessageID PRIMARY KEY , MsgStatus TEXT , Title TEXT , Date TEXT , InsertedDate TEXT )", 565656, dbListener);
                        dbOperations.createTable("CREATE TABLE IF NOT EXISTS Badges(badgeId PRIMARY KEY , badgeDesc TEXT , badgeImage TEXT , name TEXT , title TEXT , badgeImageName TEXT , status INT )", 565656, dbListener);

                        // AppState takes the new uid before the external ids and rows are built
                        // below, so collectUserInfo tags the new rows with it.
                        appState.appUid = appUid;
                        new com.quadavan.inbox.InboxManager().refreshInbox(context);

                    }
                }
            }
            copyStringField(externalIds, "appuid");
            copyStringField(externalIds, "enterpriseuid");
            copyStringField(externalIds, "facebook");
            copyStringField(externalIds, "twitter");
            copyStringField(externalIds, "foursquare");
            copyStringField(externalIds, "pinterest");
            copyStringField(externalIds, "googleplus");
            copyStringField(externalIds, "linkedin");
            copyStringField(externalIds, "advertisingid");
            copyStringField(externalIds, "androidid");

            JSONObject others = new JSONObject();
            // Map keys are turned into strings and the values copied as they are into others.
            if (userData.containsKey("others") && userData.get("others") instanceof HashMap<?, ?>) {
                HashMap<?, ?> otherFields = (HashMap<?, ?>) userData.get("others");
                for (Map.Entry<?, ?> otherField : otherFields.entrySet()) {
                    others.put(otherField.getKey().toString(), otherField.getValue());
                }
            }
            // Empty groups are left out, so collectUserInfo only sees groups with content.
            if (others.length() > 0)
                userInfoJson.put("others", others);

            if (externalIds.length() > 0)
                userInfoJson.put("external_ids", externalIds);

            if (dob.length() > 0)
                userInfoJson.put("dateOfBirth", dob);

            if (userInfoJson.length() > 0)
                collectUserInfo(userInfoJson);
        }
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Request code 2 makes DbResultHandler group and upload the returned unsent rows.
     */
    final void fetchPendingValues() {
        dbOperations.queryUnsentUserInfo(2, dbListener);
    }

    /**
     * Request code 1212123 makes DbResultHandler prune other users and refresh the AppState uid
     * from the returned rows.
     */
    final void fetchUploadedAppUid() {
        dbOperations.queryLatestUserInfo(1212123, dbListener);
    }

    /**
     * Reads a stored location string of the form latitude;longitude;city;state;country, such as
     * 1.5;2.5;a;b;c, and inserts its parts as type 1 rows. The string needs all five parts and
     * numeric coordinates, and the -1 limit keeps trailing empty parts. Because locationSent is
     * set once, only the first call per instance stores a location.
     */
    public void addLocation() throws JSONException {

        JSONObject location;
        JSONObject userJson = new JSONObject();
        location = new JSONObject();
        String locStr = new com.quadavan.utils.PreferenceStore(context).getString("USER_Location", "");

        if (!TextUtils.isEmpty(locStr)) {
            String[] locationArray = locStr.split(";", -1);
            location = new JSONObject();
            location.put("latitude", Double.parseDouble(locationArray[0]));
            location.put("longitude", Double.parseDouble(locationArray[1]));
            location.put("city", locationArray[2]);
            location.put("state", locationArray[3]);
            location.put("country", locationArray[4]);
        }
        // With no stored location the object stays empty, so collectUserInfo gets an empty object
        // and its insert carries no rows.
        if (location.length() > 0)
            userJson.put("location", location);

        collectUserInfo(userJson);
    }

    BKUserInfoCallback getUserInfoCallback() {
        return userInfoCallback;
    }

    /**
     * Request code 121212 makes DbResultHandler copy the stored app uid into AppState.
     */
    public void readAppUid() {
        dbOperations.queryAppUid(121212, dbListener);
    }

    /**
     * Marks the instance synced, then starts the fetch-and-upload chain for unsent rows.
     */
    public void finishSync() {
        initialSync = false;
        synced = true;
        fetchPendingValues();
    }
}
