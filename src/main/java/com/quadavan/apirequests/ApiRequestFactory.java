/*
 * Builds the NetworkRequest for each server call, setting URL, method, content type, headers and
 * parameters, but sends nothing itself; the shown callers pass the result to
 * NetworkManager.execute. Owner, app, user and session ids and the demo flag come from
 * BaseRequestParams preferences, while appuid, anonymity and version strings come from the
 * AppState singleton. Most builders start from createFormRequest and buildBaseParams and append
 * their own fields; the events builders assemble their list by hand so the session id and appuid
 * can come from their arguments or the data.
 */
package com.quadavan.apirequests;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.networking.NameValuePair;
import com.quadavan.networking.NetworkRequest;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestFactory extends BaseRequestParams
{

    public ApiRequestFactory(Context context)
    {
        super(context);
    }

    /**
     * Pulls the "appuid" string out of a JSON object text; malformed text or a missing key prints
     * the stack trace and yields an empty string, which is then sent as is.
     */
    private String getAppUidFromJson(String data)
    {
        JSONObject jObj;
        String appuid = "";
        try
        {
            jObj = new JSONObject(data);
            appuid = jObj.getString("appuid");

        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
        return appuid;
    }

    /**
     * Base for the form-encoded builders: each call creates a new request and a new header map
     * holding only the urlencoded Content-Type.
     */
    private NetworkRequest createFormRequest()
    {
        NetworkRequest request = new NetworkRequest();
        request.setMethod(1);
        request.setContentType(2);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/x-www-form-urlencoded");

        request.setMap(map);

        return request;
    }

    /**
     * Same single header as createFormRequest with content type code 0 instead of 2; in this class
     * only buildMediaRequest uses it.
     */
    private NetworkRequest createImageRequest()
    {
        NetworkRequest request = new NetworkRequest();
        request.setMethod(1);
        request.setContentType(0);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/x-www-form-urlencoded");

        request.setMap(map);

        return request;
    }

    /**
     * Multipart base for file uploads with keep-alive and no-cache headers; under multipart rules
     * the body parts must be separated by the same five-asterisk boundary named in Content-Type.
     */
    private NetworkRequest createMultipartRequest()
    {
        NetworkRequest request = new NetworkRequest();
        request.setMethod(2);
        request.setContentType(2);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Connection", "Keep-Alive");
        map.put("Cache-Control", "no-cache");
        map.put("Content-Type", "multipart/form-data;boundary="
    		+ "*****");

        request.setMap(map);

        return request;
    }

    /**
     * Authentication request, id 9001: the base parameters with session id, then platform and OS
     * version packed into one JSON string under systemVersion, and app and build versions from
     * AppState. The JSONException from building that object is passed to the caller rather than
     * caught.
     */
    public NetworkRequest buildAuthenticationRequest() throws JSONException
    {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.AUTHENTICATION_URL);
        request.requestId = 9001;

        List<NameValuePair> values = buildBaseParams(true);

        String sdkVersion = DeviceInfo.getSdkVersion();

        JSONObject jODevice = new JSONObject();
        jODevice.put("platform", "Android");
        jODevice.put("version", sdkVersion);
        values.add(new NameValuePair("systemVersion", jODevice.toString()));
        values.add(new NameValuePair("appVersion", AppState.getInstance().appVersion));
        values.add(new NameValuePair("buildVersion",AppState.getInstance().buildVersion));
        request.setParams(values);

        BKUtilLogger.showDebugLog("bk_test"," Authentication name value pairs: " + values);

        return request;
    }

    /**
     * Crash-log upload to CRASH_LOG_URL with the file under form key "file". Its fields go into a
     * string map given to setMap instead of setParams: the base parameters without session id, a
     * device JSON of model and manufacturer, and the app version.
     */
    public NetworkRequest buildCrashLogRequest(File crashLog, String crashLogEncrypted) {

        NetworkRequest request = createMultipartRequest();
        request.setUrl(ApiConstants.CRASH_LOG_URL);
        request.setFile(crashLog);
        request.setFileKey("file");

        List<NameValuePair> values = buildBaseParams(false);

        Map<String, String> postData = new HashMap<String, String>();
        for (NameValuePair nameValuePair : values)
		{
			postData.put(nameValuePair.first, nameValuePair.second);
		}


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceName",DeviceInfo.getDeviceModel());
            jsonObject.put("model",DeviceInfo.getDeviceModel());
            jsonObject.put("manufacture",DeviceInfo.getDeviceManufacturer());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postData.put("device", jsonObject.toString());
        postData.put("appVersion", AppState.getInstance().appVersion);

        request.setMap(postData);
        BKUtilLogger.showInfoLog("bk_test", "  crash log NVPS: " + postData);
        return request;
    }

    /**
     * Media fetch by id with no request id set; the screen density bucket is sent under the name
     * deviceName.
     */
    public NetworkRequest buildMediaRequest(String mediaId)
    {
        NetworkRequest request = createImageRequest();
        request.setUrl(ApiConstants.MEDIA_URL);

        List<NameValuePair> values = buildBaseParams(true);
        values.add(new NameValuePair("mediaId", mediaId));
        values.add(new NameValuePair("platform",
                "Android"));
        values.add(new NameValuePair("deviceName", DisplayUtils
                .getDensityBucket(getContext())));

        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test", " Media Id: " + values);

        return request;
    }

    /**
     * Activity fetch, request id 9002; the elementId argument goes out under the name deviceName,
     * and activityType and a trimmed tag are added only when non-empty.
     */
    public NetworkRequest buildActivityRequest(String activityType,String tag,String elementId)
    {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.ACTIVITY_URL);
        request.requestId = 9002;

        List<NameValuePair> values = buildBaseParams(true);

        values.add(new NameValuePair("platform", "Android"));
        values.add(new NameValuePair("deviceName", elementId));

        if(!TextUtils.isEmpty(activityType))
        values.add(new NameValuePair("activityType" , activityType));

        if(!TextUtils.isEmpty(tag))
        values.add(new NameValuePair("tag" , tag.trim()));

        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test", " GET ACTIVITY: " + values);
        return request;
    }

    /**
     * Uses the same URL and request id 9002 as buildActivityRequest but names a campaign and
     * activity, and sends the density bucket as deviceName.
     */
    public NetworkRequest buildOpinionPollRequest(String activityType,String tag,String campaignId,String activityId)
    {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.ACTIVITY_URL);
        request.requestId = 9002;

        List<NameValuePair> values = buildBaseParams(true);
        values.add(new NameValuePair("campaignId", campaignId));
        values.add(new NameValuePair("activityId", activityId));
        values.add(new NameValuePair("platform", "Android"));
        values.add(new NameValuePair("deviceName", DisplayUtils.getDensityBucket(getContext())));

        if(!TextUtils.isEmpty(activityType))
            values.add(new NameValuePair("activityType" , activityType));

        if(!TextUtils.isEmpty(tag))
            values.add(new NameValuePair("tag" , tag.trim()));

        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test", " GET ACTIVITY Opinion Poll: " + values);
        return request;
    }

    /**
     * Assembles its list by hand so the session id comes from the caller. bulk picks both endpoint
     * and appuid source: EVENTS_URL with AppState's appuid, or EVENTS_APP_UID_URL with the appuid
     * read from data by getAppUidFromJson.
     */
    public NetworkRequest buildEventsRequest(String data, boolean bulk, String sessionId)
    {
        NetworkRequest request = createFormRequest();

        List<NameValuePair> values = new ArrayList<NameValuePair>();

        values.add(new NameValuePair("ownerId", getOwnerId()));
        values.add(new NameValuePair("appId", getAppId()));
        values.add(new NameValuePair("demo", String.valueOf(isDemo())));
        values.add(new NameValuePair("sessionId", sessionId));
        // An anonymous user is sent under the fixed all-A user id rather than the stored one;
        // buildEventStatusRequest and buildBaseParams repeat this rule.
        if (AppState.getInstance().anonymousUser) {
            values.add(new NameValuePair("userId","AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            values.add(new NameValuePair("userId",getUserId()));
        }
        if (bulk) {
            request.setUrl(ApiConstants.EVENTS_URL);
            values.add(new NameValuePair("appuid", AppState.getInstance().appUid));
        } else {
            request.setUrl(ApiConstants.EVENTS_APP_UID_URL);
            String appuid = getAppUidFromJson(data);
            values.add(new NameValuePair("appuid", appuid));
        }
        values.add(new NameValuePair("data", data));
        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test", " Events name value pairs: " + values);
        return request;
    }

    /**
     * Same fields as buildEventsRequest plus state, "1" when the flag is true and "0" otherwise.
     * EventDispatcher calls it with bulk true and an empty session id, setting state when any row
     * in the batch has State 1.
     */
    public NetworkRequest buildEventStatusRequest(String data, boolean bulk,
                                                  String sessionId,boolean state)
    {
        NetworkRequest request = createFormRequest();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("ownerId", getOwnerId()));
        values.add(new NameValuePair("appId", getAppId()));
        values.add(new NameValuePair("demo", String
                .valueOf(isDemo())));
        values.add(new NameValuePair("sessionId", sessionId));
        int stateValue = 0;
        if (state)
        	stateValue = 1;

        values.add(new NameValuePair("state", String
                .valueOf(stateValue)));

        if (AppState.getInstance().anonymousUser) {
            values.add(new NameValuePair("userId", "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            values.add(new NameValuePair("userId", getUserId()));
        }

        if (bulk) {
            request.setUrl(ApiConstants.EVENTS_URL);
            values.add(new NameValuePair("appuid", AppState.getInstance().appUid));
        } else {
            request.setUrl(ApiConstants.EVENTS_APP_UID_URL);
            String appuid = getAppUidFromJson(data);
            values.add(new NameValuePair("appuid", appuid));
        }

        values.add(new NameValuePair("data", data));

        BKUtilLogger.showDebugLog("bk_test", " Event status " + stateValue);

        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test",
                " Events status name value pairs: " + values);
        return request;
    }

    /**
     * Common fields for most builders: owner, app, demo as 1 or 0, AppState's appuid and the user
     * id are always added; appuidRequired only decides whether the stored session id is added too.
     */
    public List<NameValuePair> buildBaseParams(boolean appuidRequired)
   {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("ownerId", getOwnerId()));
        values.add(new NameValuePair("appId", getAppId()));
        values.add(new NameValuePair("demo", String.valueOf(isDemo())));
        values.add(new NameValuePair("appuid", AppState.getInstance().appUid));

        if (appuidRequired)
        	values.add(new NameValuePair("sessionId", getSessionId()));

        if (AppState.getInstance().anonymousUser) {
            values.add(new NameValuePair("userId","AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            values.add(new NameValuePair("userId",getUserId()));
        }

        return values;
    }

    /**
     * Inbox fetch, request id 9003, with msgId fixed at "0" and the density bucket as deviceName.
     */
    public NetworkRequest buildInboxRequest() {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.INBOX_URL);
        request.requestId = 9003;

        List<NameValuePair> values = buildBaseParams(true);

        values.add(new NameValuePair("msgId","0"));
        values.add(new NameValuePair("platform", "Android"));

        values.add(new NameValuePair("deviceName", DisplayUtils.getDensityBucket(getContext())));

        request.setParams(values);

        BKUtilLogger.showInfoLog("bk_test", "  Inbox NVPS: " + values.toString());
        return request;
    }

    /**
     * Notification fetch for one message id, request id 9005.
     */
    public NetworkRequest buildNotificationRequest(String msgId)
    {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.NOTIFICATION_URL);
        request.requestId = 9005;


        List<NameValuePair> values = buildBaseParams(true);
        values.add(new NameValuePair("msgId",msgId));
        values.add(new NameValuePair("platform", "Android"));
        values.add(new NameValuePair("deviceName", DisplayUtils.getDensityBucket(getContext())));
        request.setParams(values);
        BKUtilLogger.showInfoLog("bk_test", "  getNotificationMessages NVPS: " + values.toString());
        return request;
    }

    /**
     * bulk true lets buildBaseParams add the stored session id; bulk false adds the caller's
     * sessionId instead, so one sessionId is sent either way. No request id is set.
     */
    public NetworkRequest buildUserInfoRequest(String data, boolean bulk, String sessionId) {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.USER_INFO_URL);

        List<NameValuePair> values = buildBaseParams(bulk);
        if (!bulk) {
            values.add(new NameValuePair("sessionId", sessionId));
        }

        values.add(new NameValuePair("data", data));

        request.setParams(values);
        BKUtilLogger.showDebugLog("bk_test"," UserInfo NVPS::" + values.toString());
        return request;
    }

    /**
     * Request id 9004; status is sent as the fixed value "2" for the given message.
     */
    public NetworkRequest buildMessageStatusRequest(String msgId) {
        NetworkRequest request = createFormRequest();
        request.setUrl(ApiConstants.MESSAGE_STATUS_URL);
        request.requestId = 9004;

        List<NameValuePair> values = buildBaseParams(true);
        values.add(new NameValuePair("status", "2"));
        values.add(new NameValuePair("msgId", msgId));

        request.setParams(values);

        return request;
    }

}
