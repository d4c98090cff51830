/*
 * Keeps a local inbox of server notifications and badges in sync and hands date-grouped messages
 * to a listener. A refresh runs initialize, an expired-message purge, then refreshInbox and a
 * network fetch, ending in handleInboxResponse. That method prunes stale messages, stores badges,
 * and walks the notifications one at a time through processNextMessage and processCurrentMessage,
 * each step waiting on a database callback. When the walk ends and a refresh was requested, stored
 * rows are read back, built into messages and grouped by date. The callback classes drive this by
 * reading and changing this instance's package-private fields: cursor, current message and
 * database handle.
 */
package com.quadavan.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.inbox.pojos.InboxActivity;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.networking.NetworkManager;
import com.quadavan.networking.NetworkRequest;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.InboxItemComparator;
import com.quadavan.utils.NetworkUtils;
import com.quadavan.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxManager implements DatabaseSchema {
	public InboxListener listener = null;
	public JSONArray notifications = null;
	public ArrayList<InboxMessage> messages = new ArrayList<>();
	public ArrayList<String> dateHeaders = new ArrayList<>();
	public HashMap<String, ArrayList<InboxMessage>> messagesByDate = new HashMap<>();
	Context context = null;
	/**
	 * Set by initialize. When true, the end of the walk, a failed fetch or an offline refresh
	 * reloads the stored inbox and notifies the listener.
	 */
	private boolean fetchPending = false;
	JSONObject badge;
	InboxOperations dbOperations = null;
	/**
	 * Message parsed by processCurrentMessage; InboxDbCallback saves it when the op 503 lookup
	 * finds no stored row.
	 */
	InboxMessage currentMessage = null;
	/**
	 * Tag list of the most recently built activity; buildMessages appends further tags of that
	 * activity to it.
	 */
	private ArrayList<String> currentTags = null;
	private ArrayList<InboxActivity> currentActivities = null;
	String responseData = "";
	String pushMsgId = "";
	String inboxDir;
	/**
	 * Cursor into notifications. It starts at -1 so that the first processNextMessage handles
	 * entry 0.
	 */
	private int index = -1;
	/**
	 * Number of notifications to walk. retrievePushMessage sets it to 0 so no walk takes place.
	 */
	private int count = 0;
	/**
	 * Shared callback for inserts and lookups whose handling depends only on the operation code;
	 * it carries no badge.
	 */
	DatabaseCallback dbCallback = new InboxDbCallback(this);

	/**
	 * Builds the activity for row i with a fresh tag list holding that row's tag. The list is kept
	 * in currentTags so later rows of the same activity can add to it. Status and type must be
	 * numeric text.
	 */
	private InboxActivity createActivity(ArrayList<ContentValues> data, int i, String activityId) {
		InboxActivity activity = new InboxActivity();
		activity.setStatus(Integer.parseInt(data.get(i).get("ActStatus").toString()));
		activity.setType(Integer.parseInt(data.get(i).get("ActType").toString()));
		activity.setCampaignId(data.get(i).get("CampaignID").toString());
		activity.setActivityData(data.get(i).get("ActivityData").toString());
		currentTags = new ArrayList<>();
		currentTags.add(data.get(i).get("ActTag").toString());
		activity.setTags(currentTags);
		activity.setActivityId(activityId);
		return activity;
	}

	/**
	 * Sorts the rows first so all rows of a message, and of each activity within it, are adjacent;
	 * the query returns them in no fixed order.
	 */
	ArrayList<InboxMessage> buildMessages(ArrayList<ContentValues> data) {
		Collections.sort(data, new Comparator<ContentValues>() {
			@Override
			public int compare(ContentValues a, ContentValues b) {
				int order = a.getAsString("MessageID").compareToIgnoreCase(b.getAsString("MessageID"));
				return order != 0 ? order : a.getAsString("ActID").compareToIgnoreCase(b.getAsString("ActID"));
			}
		});
		ArrayList<InboxMessage> messageList = new ArrayList<>();
		InboxMessage msg = null;
		String msgId = "";
		String actId = "";
		// E.g. rows (m1,a1,X), (m1,a1,Y), (m1,a2,Z), (m2,a3,W) give two messages: m1 with a1 [X,Y]
		// and a2 [Z], and m2 with a3 [W].
		for (int i = 0; i < data.size(); i++) {
			String tempMessageId = data.get(i).get("MessageID").toString();
			String tempActivityId = data.get(i).get("ActID").toString();

			// Ids compare ignoring case, as in the sort, so rows with "M1" and "m1" form one
			// message.
			if (!msgId.equalsIgnoreCase(tempMessageId)) { // new message
				msg = new InboxMessage();
				messageList.add(msg);

				msg.setDate(data.get(i).get("Date").toString());
				msg.setMessageId(data.get(i).get("MessageID").toString());
				msg.setCampaignId(data.get(i).get("CampaignID").toString());
				msg.setStatus(Integer.parseInt(data.get(i).get("MsgStatus").toString()));
				msg.setDate(data.get(i).get("Date").toString());
				msg.setTitle(data.get(i).get("Title").toString());

				currentActivities = new ArrayList<>();
				currentActivities.add(createActivity(data, i, tempActivityId));
				msgId = tempMessageId;
				actId = tempActivityId;
			} else { // same message
				// Since rows are sorted, comparing with the previous row's activity id is enough
				// to detect a new activity.
				if (!actId.equalsIgnoreCase(tempActivityId)) { // new activity
					currentActivities.add(createActivity(data, i, tempActivityId));
					msgId = tempMessageId;
					actId = tempActivityId;
				} else { // same activity
					currentTags.add(data.get(i).get("ActTag").toString());
				}
			}
			if (msg != null) {
				msg.setActivities(currentActivities);
			}
		}
		return messageList;
	}

	/**
	 * Entries without a string msgId are skipped after a printed trace; duplicate ids collapse in
	 * the set.
	 */
	private Set<String> getMessageIds(JSONArray notifications) {
		Set<String> messageIds = new HashSet<>();
		int length = notifications.length();
		for (int i = 0; i < length; i++) {
			try {
				messageIds.add(notifications.getJSONObject(i).getString("msgId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return  messageIds;
	}

	/**
	 * FetchInboxCallback builds, groups and delivers the rows this query returns.
	 */
	private void fetchInboxFromDb() {
		BKUtilLogger.showDebugLog("bk_test", "fetchInboxFromDB");
		dbOperations.queryInboxWithActivities(1, new FetchInboxCallback(this));
	}

	public static String getInboxPath(Context context) {
	    return getAppStoragePath(context) + File.separator + "bkInbox";
	}

	/**
	 * Sends the media request asynchronously; InboxResponseCallback gets the URL and target path.
	 * A failure while building the request is logged and the download dropped.
	 */
	public static void downloadImage(Context ctx, String mediaURL, String filePath) {
		try {
			ApiRequestFactory apiRequestFactory = new ApiRequestFactory(ctx);
			NetworkRequest request = apiRequestFactory.buildMediaRequest(mediaURL);
			request.setUrl(mediaURL);
			NetworkManager.execute(request, new InboxResponseCallback(mediaURL, filePath));
		} catch (Exception e) {
			e.printStackTrace();
			BKUtilLogger.showErrorLog("bk_test", e.getMessage());
		}
	}

	/**
	 * The 501 result advances the walk in InboxDbCallback, so each save keeps the chain going.
	 */
	void saveMessage(InboxMessage theInboxData) {
		dbOperations.insertInbox(theInboxData, 501, dbCallback);
		dbOperations.insertBadges(theInboxData, 505, dbCallback);
	}

	/**
	 * Depth-first, because a directory can only be deleted once it is empty. A failed delete is
	 * only logged.
	 */
	static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File childFile : file.listFiles()) {
				deleteRecursively(childFile);
				BKUtilLogger.showDebugLog("bk_test","deleted file");
			}
		}
		if (!file.delete()) {
			BKUtilLogger.showErrorLog("bk_test", "Failed to delete file:",
		                new FileNotFoundException("Failed to delete file: " + file));
		}
	}

	/**
	 * Without a usable network nothing is sent and no callback follows.
	 */
	void fetchMessage(String msgID) {
		if (NetworkUtils.isNetworkUsable(context)) {
			ApiRequestFactory apiRequestFactory = new ApiRequestFactory(context);

			NetworkRequest request = apiRequestFactory.buildNotificationRequest(msgID);
			NetworkManager.execute(request, new InboxUpdateCallback(this));
		}
	}

	/**
	 * Requests an activity of any type for the tag through the QuadaVan singleton, using the
	 * stored context; nothing happens if the singleton is absent.
	 */
	void performActivity(String tagId, Context context) {
		QuadaVan quadaVan = QuadaVan.getBKInstance();
		if (quadaVan != null) {
			quadaVan.getActivity(this.context.getApplicationContext(), BKActivityTypes.ACTIVITY_ANY, tagId, new ActivityCallbackAdapter(this));
		}
	}

	/**
	 * Result 0 means the body holds notifications and badges; any other result skips parsing and
	 * only reloads the stored inbox when a refresh is pending. A missing key or bad JSON reports
	 * the error to the listener and ends the chain.
	 */
	void handleInboxResponse(final String responseData, int result, final Context context) {
		try {
			JSONObject response = new JSONObject(responseData);
			if (result == 0) {
				notifications = (JSONArray) response.get("notifications");

				Set<String> serverMessageIds = getMessageIds(notifications);

				if (dbOperations == null) {
					dbOperations = new InboxOperations(context);
				}
				// Handled apart from the walk below: NewMessageIdsCallback removes stored messages
				// whose ids are not in this set.
				dbOperations.queryInboxMessageIds(new NewMessageIdsCallback(this, serverMessageIds));

				JSONArray badgeInfoArray = response.getJSONArray("badges");
				// This loop's index shadows the field, so the message cursor is untouched.
				for (int index = 0; index < badgeInfoArray.length(); index++) {
					// Each query gets its own callback holding the badge it asked about.
					badge = badgeInfoArray.getJSONObject(index);
					if (badge != null) {
						String theID = badge.getString("id");
						dbOperations.queryBadge(theID, 507, new InboxDbCallback(this, badge));
					} else {
					    BKUtilLogger.showErrorLog("bk_test","No badges available");
					}
				}
				// Starts the walk; each message's database result calls processNextMessage again,
				// so messages are handled strictly one after another.
				if (notifications.length() > 0) {
					count = notifications.length();
					processNextMessage();
				} else {
					// With no notifications, the listener gets the in-memory list flagged as empty
					// and no database reload happens.
					if (listener != null) {
						listener.onInboxLoaded(true, messages, dateHeaders, messagesByDate);
					}
				}
			} else {
				if (fetchPending) {
					fetchInboxFromDb();
				}
			}
		} catch (JSONException notifException) {
			notifException.printStackTrace();
			if (listener != null) {
				listener.onInboxError(notifException.getMessage());
			}
		}
	}

	/**
	 * If any of the six fields is missing, the whole save stops with only a printed trace.
	 */
	void saveBadge(JSONObject badge) {
		if (badge != null) {
			try {
				String badgeID = badge.getString("id");
				String badgeName = badge.getString("name");
				String badgeImage = badge.getString("image");
				String badgeDescription = badge.getString("description");
				String badgeTitle = badge.getString("title");
				String badgeImageName = badge.getString("imageName");

				String badgeDirPath = getInboxPath(context) + File.separator + "bkBadge";
				String badgeImageIconPath = badgeDirPath + File.separator + badgeImageName;
				// E.g. imageName "../x.png" resolves outside bkBadge and the badge is neither
				// downloaded nor stored.
				if (!isWithinDirectory(new File(badgeDirPath), new File(badgeImageIconPath))) {
					BKUtilLogger.showErrorLog("bk_test", "Invalid badge image name");
					return;
				}
				if (!(new File(badgeImageIconPath).exists())) {
					// Downloads only when the file is missing.
					downloadImage(context, badgeImage, badgeImageIconPath);
				}

				ContentValues values = new ContentValues();
				values.put("badgeId", badgeID);
				values.put("name", badgeName);
				values.put("badgeImage", badgeImage);
				values.put("badgeDesc", badgeDescription);
				values.put("title", badgeTitle);
				// The column receives the full local path, not just the file name.
				values.put("badgeImageName", badgeImageIconPath);
				values.put("status", 2);

				dbOperations.insertBadge(values, 505, dbCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Builds a dot-prefixed folder named after the app label under the external storage root,
     * creating it when missing, on every call.
     */
    public static String getAppStoragePath(Context context) {

		String extStorage = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		String appLabel = getAppLabel(context);
		String appRootPath = extStorage + File.separator + "." + appLabel;
		File appRootFile = new File(appRootPath);
		if (!appRootFile.exists() || !appRootFile.isDirectory()) {
			appRootFile.mkdirs();
		}
		return appRootPath;
    }

    /**
     * Joins without any check; callers that need it test containment themselves.
     */
    public static String getInboxFilePath(Context context, String fileName) {
    	return getInboxPath(context) + File.separator + fileName;
    }

    /**
     * Sorts newest first, then builds headers: older dates in first-seen order, with today and
     * yesterday inserted at the front. Headers and groups are rebuilt on each call.
     */
    final void groupMessagesByDate() {
		dateHeaders.clear();
		messagesByDate.clear();
		ArrayList<ArrayList<InboxMessage>> messagesGroupedByDate = new ArrayList<>();
		Collections.sort(messages, new InboxItemComparator());
		Collections.reverse(messages);
		int inboxHostMessageSize = messages.size();
		String todayDate = "";
		String yesterdayDate = "";
		for (int i = 0; i < inboxHostMessageSize; i++) {
			// Stored dates are in seconds; multiplying by 1000 gives milliseconds, e.g. 90 becomes
			// 90000, to compare with the day boundaries.
			long messageReceivedDate = Long.parseLong(messages.get(i).getDate()) * 1000;
			long todayDateInMilli = TimeUtils.getTodayStartMillis();
			long yesterdayInMilli = TimeUtils.getYesterdayStartMillis();
			String messageParsedReceivedDate;
			// Older messages get one header per formatted date, added only if not yet present.
			if (messageReceivedDate < yesterdayInMilli) {
				messageParsedReceivedDate = TimeUtils.formatDate(new Date(messageReceivedDate));
				if (!dateHeaders.contains(messageParsedReceivedDate)) {
					dateHeaders.add(messageParsedReceivedDate);
				}
			} else if (messageReceivedDate >= yesterdayInMilli && messageReceivedDate < todayDateInMilli) {
				yesterdayDate = TimeUtils.formatDate(new Date(messageReceivedDate));
			} else if (messageReceivedDate > todayDateInMilli) {
				todayDate = TimeUtils.formatDate(new Date(messageReceivedDate));
			}
		}
		// E.g. messages from today, yesterday and two older days end up with headers [today,
		// yesterday, older1, older2].
		if (!TextUtils.isEmpty(todayDate)) {
			dateHeaders.add(0, todayDate);

			if (!TextUtils.isEmpty(yesterdayDate)) {
				dateHeaders.add(1, yesterdayDate);
			}
		} else if (!TextUtils.isEmpty(yesterdayDate)) {
			dateHeaders.add(0, yesterdayDate);
		}
		// Each header rescans all messages and matches on the formatted date, so each group keeps
		// the sorted message order.
		for (int headerIndex = 0; headerIndex < dateHeaders.size(); headerIndex++) {
			ArrayList<InboxMessage> hostMessagesGroupedByDate = new ArrayList<>();
			int inboxMessageSize = messages.size();
			for (int i = 0; i < inboxMessageSize; i++) {
				String parsedMessageReceivedDate = TimeUtils.formatDate(new Date(Long.parseLong(messages.get(i).getDate()) * 1000));
				if (dateHeaders.get(headerIndex).equals(parsedMessageReceivedDate)) {
					hostMessagesGroupedByDate.add(messages.get(i));
				}
			}
			messagesGroupedByDate.add(hostMessagesGroupedByDate);
		}
		for (int i = 0; i < dateHeaders.size(); i++) {
			messagesByDate.put(dateHeaders.get(i), messagesGroupedByDate.get(i));
		}
	}

	/**
	 * Queries the message's activities with op 123456; PushActivityCallback then runs the first
	 * tag. No row is deleted here.
	 */
	void deleteMessage(String msgId) {
		dbOperations.queryActivitiesByMessage(msgId, 123456, new PushActivityCallback(this));
	}

	/**
	 * Parses the current notification, then checks whether it is already stored (op 503). If
	 * parsing fails, the message is skipped and the chain goes on with the next one.
	 */
	private void processCurrentMessage() {
		String messageID = "";
		try {
			JSONObject messageInfo = new JSONObject(notifications.get(index).toString());
			if (null == inboxDir) {

			}
			currentMessage = InboxMessageParser.parseInboxMessage(messageInfo, inboxDir);
			BKUtilLogger.showErrorLog("bk_test"," inbox module message  mINBOXDATA:::::::::::::::::::= " + currentMessage);
		    messageID = currentMessage.getMessageId();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onInboxError("error");
			}
			// Skipping keeps the chain moving; without this call the walk would stop at a bad
			// entry.
			processNextMessage();
			return;
		}
		// The op 503 result decides what happens next: a stored message moves on, while a new one
		// is saved and its op 501 result moves on.
		dbOperations.queryInbox(messageID, 503, dbCallback);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator makes a sibling with
	 * the same prefix, and the base itself, fail the test. An I/O error counts as outside.
	 */
	private static boolean isWithinDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	private static String getAppLabel(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getApplicationLabel(applicationInfo).toString();
	}

	/**
	 * E.g. with count 3, calls move index from -1 to 0, 1 and 2 and process each; the fourth call
	 * reaches 3 and only reloads when a refresh is pending.
	 */
	final void processNextMessage() {
		index++;
		if (index < count) {
			processCurrentMessage();
		} else {
			if (fetchPending) {
				fetchInboxFromDb();
			}
		}
	}

	/**
	 * Expects a "tag" array in the activity JSON. A missing key throws JSONException, and a
	 * non-string first element throws ClassCastException.
	 */
	String getFirstTag(String activityData) throws JSONException {
		JSONObject activityDataObj = new JSONObject(activityData);
		return (String) activityDataObj.getJSONArray("tag").get(0);
	}

	/**
	 * Sets the context, listener, database handle and storage path that the rest of the chain
	 * uses. The network refresh starts from DeleteExpiredCallback once expired rows are purged.
	 */
	public void initialize(Context ctx, InboxListener listener, boolean isForRefresh) {
		fetchPending = isForRefresh;
		this.context = ctx;
		this.listener = listener;
		dbOperations = new InboxOperations(context);
		inboxDir = getAppStoragePath(ctx);
		dbOperations.deleteExpiredInbox(0, new DeleteExpiredCallback(this));
		BKUtilLogger.showErrorLog("bk_test","after deleteExpiredMessages ");
	}

	/**
	 * Trace for an unstored id: op 502 returns null and fetchMessage saves the fetched message. Op
	 * 501 then calls processNextMessage, where index 1 is not below count 0, so at most a reload
	 * happens. Because the push flag is set, it also runs the message's first tag.
	 */
	public void retrievePushMessage(Context context, String msgId) {
		this.context = context;
		index = 0;
		count = 0;
		this.pushMsgId = msgId;
		AppState.getInstance().isFromPushNotification = true;
		BKUtilLogger.showErrorLog("bk_test","isFromPushNotification:: retrievePushMessage::" + AppState.getInstance().isFromPushNotification + "msgId:" + msgId);
		dbOperations = new InboxOperations(this.context);
		dbOperations.queryInbox(msgId, 502, dbCallback);
	}

	/**
	 * With no network, a screen refresh shows the stored messages instead.
	 */
	public void refreshInbox(final Context ctx) {
		// Offline with no pending refresh, nothing happens and the listener is not called.
		if (!NetworkUtils.isNetworkUsable(ctx)) {
			BKUtilLogger.showErrorLog("bk","No Network Available");
			if (fetchPending) {
				fetchInboxFromDb();
			}
			return;
		}

		// Push handling or a direct call may arrive without initialize, so the storage path is
		// filled in here.
		if (null == inboxDir) {
		    inboxDir = getAppStoragePath(ctx);
		}
		context = ctx;
		ApiRequestFactory apiRequestFactory = new ApiRequestFactory(ctx);
		NetworkRequest request = apiRequestFactory.buildInboxRequest();
		NetworkManager.execute(request, new InboxSyncCallback(this, ctx));
	}
}
