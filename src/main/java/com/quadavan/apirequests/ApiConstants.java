package com.quadavan.apirequests;

/**
 * Endpoints of the SDK server. All share one base URL, read at start-up from the system property
 * "quadavan.base.url" (it should end with "/"); the default is a placeholder host.
 */
public class ApiConstants {
	public static final String SDK_VERSION = "1.0";

	public static final String BASE_URL = System.getProperty("quadavan.base.url", "https://sdk.example.com/");

	public static final String AUTHENTICATION_URL = BASE_URL + "auth";
	public static final String CRASH_LOG_URL = BASE_URL + "crash";
	public static final String MEDIA_URL = BASE_URL + "media";
	public static final String ACTIVITY_URL = BASE_URL + "activity";
	public static final String EVENTS_URL = BASE_URL + "events";
	public static final String EVENTS_APP_UID_URL = BASE_URL + "events/appuid";
	public static final String INBOX_URL = BASE_URL + "inbox";
	public static final String NOTIFICATION_URL = BASE_URL + "notification";
	public static final String USER_INFO_URL = BASE_URL + "userinfo";
	public static final String MESSAGE_STATUS_URL = BASE_URL + "message/status";
}
