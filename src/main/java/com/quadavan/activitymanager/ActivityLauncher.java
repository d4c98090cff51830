/*
 * Finds a stored activity, builds its ActivityData and starts the screen that shows it. In the
 * fetch path, fetchActivitiesByType or fetchActivityById asks ActivityDataStore for rows.
 * ActivityReceiver gets them back and runs ActivityLoadTask, whose background step picks an unread
 * row. Its main-thread step then either reports an error code through AppState's activity callback
 * or builds the data and launches. The inbox constructor skips the lookup and builds and launches
 * directly from an InboxMessage. Selection writes the activityId, campaignId, activityTypeValue,
 * activityJson and activityType fields, and the later build and launch read them.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quadavan.database.DatabaseSchema;
import com.quadavan.inbox.InboxListener;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLauncher implements DatabaseSchema {

    /**
     * Set by buildActivityData. Null means the last build failed or returned early, and
     * launchActivity then starts nothing.
     */
    private ActivityData activityData;
    private Context context;
    private ActivityReceiveListener receiver;
    private com.quadavan.utils.RandomIndexGenerator helper;
    /**
     * activityTag and activityType filter rows during selection. ACTIVITY_ANY or an empty tag
     * turns the filter off.
     */
    private String activityTag = "";
    private BKActivityTypes activityType;
    private String activityId = "";
    private String campaignId = "";
    /**
     * activityJson and activityTypeValue hold the raw JSON and the type string of the selected
     * row. launchActivity parses activityTypeValue only when activityType is ACTIVITY_ANY.
     */
    private String activityJson = "";
    private String activityTypeValue = "";
    private String metadata = null;
    /**
     * Set only by the inbox constructor, and told onActivityOpened just before a launch.
     */
    private InboxListener callback;

    /**
     * Used for the fetch calls. The receiver is bound to this launcher, so loaded rows come back
     * to its ActivityLoadTask.
     */
    public ActivityLauncher(Context context) {
        this.receiver = new ActivityReceiver(this);
        this.context = context;
        helper = new com.quadavan.utils.RandomIndexGenerator();
    }

    /**
     * Builds and launches at once from the message's own fields, with no database lookup and no
     * unread selection. The numeric type is converted through its string form.
     */
    public ActivityLauncher(Context context, InboxMessage inboxMessage, InboxListener callback) {
        this.receiver = new ActivityReceiver(this);
        this.context = context;
        this.callback = callback;
        this.campaignId = inboxMessage.getCampaignId();
        this.activityId = inboxMessage.getActivityId();
        this.activityType = com.quadavan.utils.ActivityUtils
                .getActivityType("" + inboxMessage.getActivityType());
        String activityJSON = inboxMessage.getActivityData();
        metadata = inboxMessage.getMetadata();
        inboxMessage.getExtras();
        buildActivityData(activityJSON, activityId,
                "" + inboxMessage.getActivityType(), campaignId);
        launchActivity();

    }

    /**
     * Returns 1 when an unread activity was selected, 2 when there was nothing to match
     * and 0 when matching activities exist but none can be shown.
     */
    private int selectUnreadActivity(ArrayList<ContentValues> records) {
        int status = 0;
        ArrayList<ContentValues> unreadRecords = new ArrayList<ContentValues>();
        // An empty list goes straight to status 2.
        if (records.size() > 0) {
            ArrayList<ContentValues> matchedRecords = new ArrayList<ContentValues>();
            // Filtering needs both a specific type and a non-empty tag. A row matches when its
            // ActType string equals the type's number and its ActTag equals the tag. Example: type
            // value 3 with tag "home" keeps only rows with ActType "3" and ActTag "home".
            if (activityType != BKActivityTypes.ACTIVITY_ANY
                    && !TextUtils.isEmpty(activityTag)) {
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).get("ActType").equals("" + activityType.getValue())
                            && records.get(i).get("ActTag").equals(activityTag)) {
                        matchedRecords.add(records.get(i));
                    }
                }
                for (int j = 0; j < matchedRecords.size(); j++) {
                    // Rows whose ActStatus is "0" count as unread.
                    if (matchedRecords.get(j).get("ActStatus").toString()
                            .equals("0")) {
                        unreadRecords.add(matchedRecords.get(j));
                    }
                }
                // Replacing records with the matches makes the size check below count matches, not
                // all rows. So a tag with no matching rows gives 2 rather than 0.
                records = matchedRecords;
            } else {
                for (int j = 0; j < records.size(); j++) {
                    if (records.get(j).get("ActStatus").toString().equals("0")) {
                        unreadRecords.add(records.get(j));
                    }
                }
            }
            BKUtilLogger.showErrorLog("bk_test", " matched: " + records.size() + " unread:" + unreadRecords.size());
            // Status 2 when no row matched. When unread rows exist, the first one whose id is not
            // already in AppState's displayed ids is chosen. Matched rows with none unread leave
            // the status at 0.
            if (records.size() <= 0 || unreadRecords.size() > 0) {
                if (unreadRecords.size() > 0) {
                    for (int j = 0; j < unreadRecords.size(); j++) {
                        String activityIdTemp = unreadRecords.get(j).get("ActID").toString();
                        if (com.quadavan.AppState.getInstance().displayedActivityIds.contains(activityIdTemp))
                            continue;
                        // The chosen row's values are kept in fields for buildActivityData and
                        // launchActivity. AsyncTask makes these writes from doInBackground visible
                        // in onPostExecute.
                        activityId = unreadRecords.get(j).get("ActID").toString();
                        campaignId = unreadRecords.get(j).get("CampaignID").toString();
                        activityTypeValue = unreadRecords.get(j).get("ActType").toString();
                        activityJson = unreadRecords.get(j).get("ActivityData").toString();
                        activityType = com.quadavan.utils.ActivityUtils.getActivityType(activityTypeValue);
                        return 1;
                    }
                    // Every unread row had already been displayed, so the result is 0, not 2.
                    return status;
                }
                status = 2;
            }
        } else {
            status = 2;
        }
        return status;
    }

    private void launchActivity() {
        // Nothing is launched, and no callback fires, while the app is in the background or
        // when the data could not be built.
        if (activityData != null && com.quadavan.utils.ActivityUtils.isAppInForeground(context)) {
            if (callback != null)
                callback.onActivityOpened();
            int activityTypeValue;
            // With ACTIVITY_ANY, the number comes from the type string stored during selection.
            if (activityType.getValue() == BKActivityTypes.ACTIVITY_ANY.getValue()) {
                activityTypeValue = Integer.parseInt(this.activityTypeValue);
            } else {
                activityTypeValue = activityType.getValue();
            }
            BKUtilLogger.showErrorLog("bk_test", " activity ======= " + activityData);
            Bundle bundle = new Bundle();
            // The started screen reads ActivityType and activity from this bundle in onCreate. The
            // type decides its theme and its view.
            bundle.putInt("ActivityType", activityTypeValue);
            bundle.putSerializable("activity", activityData);
            Intent intent;
            // Screen tips get their own screen. Every other type goes to BKActivity.
            if (activityTypeValue == BKActivityTypes.ACTIVITY_SCREEN_TIPS.getValue()) {
                intent = new Intent(context,
                        BkScreenTipActivity.class);
            } else {
                intent = new Intent(context,
                        BKActivity.class);
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when the context starting the activity is
            // not itself an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle", bundle);
            // actTag lets BkScreenTipActivity pick which tip to show.
            intent.putExtra("actTag", activityTag);
            context.startActivity(intent);
        }
    }

    /**
     * Wraps the payload as {"activityType": type, "data": ...} and parses that wrapper into
     * activityData. The stored JSON gets id and campaignId added. For in-app messages, tutorials
     * and badges, the data is instead read from a file in a directory named after the stored
     * filename, and gets id, campaignId and actDirPath added. Any JSON error or missing file
     * leaves activityData null.
     */
    private void buildActivityData(String data, String activityId, String activityType, String campaignId) {
        // Reset first, so a failed build never leaves the previous activity in place to be
        // launched.
        activityData = null;
        try {
            JSONObject rootDataObj = new JSONObject();
            JSONObject dataObj = new JSONObject(data);

            dataObj.put("id", activityId);
            dataObj.put("campaignId", campaignId);

            rootDataObj.put("activityType", activityType);
            int typeValue = Integer.parseInt(activityType);
            if (typeValue == BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue()) {
                // The directory uses the file name without its last '-' suffix, while the lock
                // path uses the full name plus ".zip.lock".
                String fileName = stripFileSuffix(dataObj.getString("filename"));
                String lockFilePath = com.quadavan.inbox.InboxManager.getInboxFilePath(context, dataObj.getString("filename")) + ".zip" + ".lock";
                File lockFile = new File(lockFilePath);
                // Waits while the lock file exists, polling every 200 ms and giving up after about
                // 2000 ms (about ten polls). After that it goes on whether or not the lock is
                // gone.
                long waitTime = System.currentTimeMillis();
                long maxWaitTime = 2000;
                while (lockFile.exists()) {
                    BKUtilLogger.showErrorLog("bk_test", "zip file is downloading or extracting... :" + lockFile.getAbsolutePath());
                    SystemClock.sleep(200);
                    if (System.currentTimeMillis() - waitTime >= maxWaitTime) {
                        BKUtilLogger.showErrorLog("bk_test", "zip file not downloaded or not extracted yet:" + lockFile.getAbsolutePath());
                        break;
                    }
                }
                String activityDirPath = com.quadavan.inbox.InboxManager.getInboxFilePath(context, fileName);
                String dataFilePath = activityDirPath + File.separator + "inAppMessages.txt";
                File file = new File(dataFilePath);
                BKUtilLogger.showErrorLog("bk_test", "IAM activity data filepath:" + file.getAbsolutePath());
                // A missing data file or unparsable content returns early, leaving activityData
                // null.
                if (file.exists()) {
                    JSONObject restObj = com.quadavan.apirequests.InboxMessageParser.parseJson(
                            com.quadavan.apirequests.InboxMessageParser.readStream(new FileInputStream(file)));
                    if (restObj != null) {
                        BKUtilLogger.showErrorLog("bk_test", "IAM activity data from file:" + restObj);
                        // inboxVariables is copied from the stored JSON as a string. getString
                        // throws JSONException when the key is absent, and that exception is
                        // caught below.
                        restObj.put("inboxVariables", dataObj.getString("inboxVariables"));
                        restObj.put("campaignId", campaignId);
                        restObj.put("id", activityId);
                        restObj.put("actDirPath", activityDirPath);
                        rootDataObj.put("data", restObj);
                    } else {
                        BKUtilLogger.showErrorLog("bk_test", "IAM activity data from file:" + restObj);
                        // An early return leaves activityData null, so nothing is launched.
                        return;
                    }
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "IAM File doesn't exists");
                    return;
                }
            } else if (typeValue == BKActivityTypes.ACTIVITY_TUTORIAL.getValue()) {
                String fileName = stripFileSuffix(dataObj.getString("filename"));
                String activityDirPath = com.quadavan.inbox.InboxManager.getInboxFilePath(context, fileName);
                // Tutorials read tutorials.txt from the same directory layout, with no lock wait
                // and no inboxVariables.
                String dataFilePath = activityDirPath + File.separator + "tutorials.txt";
                BKUtilLogger.showErrorLog("bk_test", "Tutorial filename:" + dataFilePath);
                File file = new File(dataFilePath);
                if (file.exists()) {
                    JSONObject restObj = com.quadavan.apirequests.InboxMessageParser.parseJson(
                            com.quadavan.apirequests.InboxMessageParser.readStream(new FileInputStream(file)));
                    if (restObj != null) {
                        BKUtilLogger.showErrorLog("bk_test", "Tutorial activity data from file:" + restObj);
                        restObj.put("campaignId", campaignId);
                        restObj.put("id", activityId);
                        restObj.put("actDirPath", activityDirPath);
                        rootDataObj.put("data", restObj);
                    } else {
                        BKUtilLogger.showErrorLog("bk_test", "Tuorial activity data from file:" + restObj);
                        return;
                    }
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "Tutorial File doesn't exists");
                    return;
                }
            } else if (typeValue == BKActivityTypes.ACTIVITY_BADGES.getValue()) {
                String fileName = stripFileSuffix(dataObj.getString("filename"));
                // Badges live under a bkBadge folder of the inbox path rather than under
                // getInboxFilePath.
                String activityDirPath = com.quadavan.inbox.InboxManager.getInboxPath(context) + File.separator + "bkBadge"
                        + File.separator + fileName;
                String dataFilePath = activityDirPath + File.separator + "badges.txt";
                BKUtilLogger.showErrorLog("bk_test", "Badge filename:" + dataFilePath);
                File file = new File(dataFilePath);
                if (file.exists()) {
                    JSONObject restObj = com.quadavan.apirequests.InboxMessageParser.parseJson(
                            com.quadavan.apirequests.InboxMessageParser.readStream(new FileInputStream(file)));
                    // The stored metadata string is parsed and attached as a JSON object, not as
                    // text.
                    JSONObject badgesObject = com.quadavan.apirequests.InboxMessageParser.parseJson(dataObj.getString("metadata"));
                    if (restObj != null) {
                        BKUtilLogger.showErrorLog("bk_test", "Badges activity data from file:" + restObj);
                        restObj.put("inboxVariables", dataObj.getString("inboxVariables"));
                        restObj.put("campaignId", campaignId);
                        restObj.put("id", activityId);
                        restObj.put("actDirPath", activityDirPath);
                        restObj.put("metadata", badgesObject);
                        rootDataObj.put("data", restObj);
                    } else {
                        BKUtilLogger.showErrorLog("bk_test", "Badges activity data from file:" + restObj);
                        return;
                    }
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "Badges File doesn't exists");
                    return;
                }
            } else {
                // Other types use the stored JSON itself, which now carries id and campaignId.
                rootDataObj.put("data", dataObj);
            }
            BKUtilLogger.showErrorLog("bk_test", "parseActivityByType:" + rootDataObj.toString());
            activityData = com.quadavan.activitymanager.ActivityResponseParser.parseActivity(rootDataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts at the last '-': "promo-12" becomes "promo" and "a-b-c" becomes "a-b". A name without
     * '-' comes back unchanged.
     */
    private String stripFileSuffix(String fileName) {
        String stripped = fileName;
        int indexOfSep = fileName.lastIndexOf('-');
        if (indexOfSep != -1) {
            stripped = fileName.substring(0, indexOfSep);
        }
        return stripped;
    }

    /**
     * @param actType activity type to be loaded
     * @param actTag  tag associated with activities.
     */
    public void fetchActivitiesByType(BKActivityTypes actType, String actTag) {
        // Stored before the load starts, because selection reads them once the rows arrive through
        // the receiver.
        activityTag = actTag;
        activityType = actType;
        ActivityDataStore store = new ActivityDataStore(context, receiver);
        store.loadActivities(String.valueOf(activityType.getValue()), activityTag);
    }

    public void fetchActivityById(String id) {
        // The rows by id carry no tag: an earlier call's type and tag must not filter them.
        activityTag = "";
        activityType = BKActivityTypes.ACTIVITY_ANY;
        ActivityDataStore store = new ActivityDataStore(context, receiver);
        // The rows come back through the same receiver and ActivityLoadTask path as a fetch by
        // type.
        store.loadActivity(id);
    }

    /**
     * Runs the selection off the main thread, then acts on its status on the main thread, where
     * building and starting the screen happen.
     */
    public class ActivityLoadTask extends AsyncTask<Void, Void, Integer> {

        private ArrayList<ContentValues> records;

        public ActivityLoadTask(ArrayList<ContentValues> records) {
            this.records = records;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return selectUnreadActivity(records);
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // 0 means matches exist but all are read or already displayed, and reports -2. 1
            // builds and launches. 2 means nothing matched and reports -1, the same code
            // ActivityReceiver uses for a failed load.
            if (status == 0) {
                if (com.quadavan.AppState.getInstance().activityCallback != null)
                    com.quadavan.AppState.getInstance().activityCallback.onActivityError(-2);
            } else if (status == 1) {
                buildActivityData(activityJson, activityId, activityTypeValue, campaignId);
                launchActivity();
            } else if (status == 2) {
                if (com.quadavan.AppState.getInstance().activityCallback != null)
                    com.quadavan.AppState.getInstance().activityCallback.onActivityError(-1);
            }
        }

    }
}
