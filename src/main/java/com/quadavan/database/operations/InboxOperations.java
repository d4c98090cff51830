/*
 * Stores inbox messages with their activities, activity tags and badges, and runs the lookups and
 * status updates over them. insertInbox spreads one message across many inserts and uses
 * PendingCountCallback to merge them into a single completion signal. Activities link to messages
 * through MessageID, and to their tags through a per-activity ActSLNo UUID that the join queries
 * match on. Status columns move forward through fixed values. New activities start at ActStatus 0
 * and move to 1, and messages and badges are set to status 2 when updated.
 */
package com.quadavan.database.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.database.AdapterProvider;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.inbox.pojos.InboxActivity;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.TimeUtils;

import java.util.ArrayList;
import java.util.UUID;

public class InboxOperations implements DatabaseSchema {

    /**
     * Counts insertInbox calls across all instances. It is used only in log lines.
     */
    private static int insertCount = 0;
    private DatabaseAdapter database = null;

    public InboxOperations(Context con) {
        database = AdapterProvider.getAdapter(con);
    }

    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void queryInboxMessageIds(DatabaseCallback callback) {
        String sSQL = "Select MessageID from Inbox";
        // Uses a fixed request code rather than one from the caller.
        database.executeQuery(sSQL, 1111111, callback);
    }

    public void deleteExpiredInbox(int requestCode, DatabaseCallback callback) {
        String sSQL = "DELETE FROM Inbox WHERE Date < " + TimeUtils.getCurrentDate();
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void queryInbox(String msgId, int requestCode, DatabaseCallback callback) {
        String sSQL = "SELECT * FROM Inbox WHERE MessageID = " + sqlLiteral(msgId);
        database.executeQuery(sSQL, requestCode, callback);
    }

    // Forwards a single completion to the wrapped callback once every counted insert
    // has reported back and setFinished(true) has been called.
    private static final class PendingCountCallback implements DatabaseCallback {

        /**
         * Number of inserts queued so far. insertInbox raises it after each insert call.
         */
        private int expected;
        /**
         * Number of insert results received, counted whatever their status.
         */
        private int completed;
        private DatabaseCallback callback;

        /**
         * Set once every insert has been queued. Before that, equal counts do not mean the message
         * is done, because more inserts may follow.
         */
        private boolean finished;

        public PendingCountCallback(DatabaseCallback callback) {
            this.callback = callback;
        }

        public void addExpected() {
            expected++;
        }

        @Override
        public void onResult(ArrayList<ContentValues> aValues, byte status, int requestCode) {
            completed++;
            // Fires when this is the last outstanding result after queuing has ended. Example: a
            // message with two activities, the first with three tags, gives expected 1 + 2 + 3 =
            // 6, so the sixth result triggers it if setFinished(true) came earlier.
            if (finished && expected == completed) {
                // Reports status 0 and request code 501 whatever the inserts reported, so the
                // caller sees neither their statuses nor its own request code.
                callback.onResult(null, (byte) 0, 501);
            }
        }

        public void setFinished(boolean finish) {
            finished = finish;
            // Covers the case where every result arrived before queuing ended, such as an adapter
            // that reports synchronously. Otherwise the last onResult fires instead. Either way
            // the wrapped callback runs once, provided each insert reports exactly once.
            if (finish && expected == completed) {
                callback.onResult(null, (byte) 0, 501);
            }
        }

    }

    public void insertInbox(InboxMessage message, int requestCode, DatabaseCallback inboxInsertCallback) {
        ArrayList<InboxActivity> activity = message.getActivities();
        insertCount++;

        PendingCountCallback pendingCountCallback = new PendingCountCallback(inboxInsertCallback);
        BKUtilLogger.showDebugLog("bk_test", "insertIntoInbox" + insertCount);
        ContentValues contentValues = new ContentValues();
        contentValues.put("Date", message.getDate());
        contentValues.put("MessageID", message.getMessageId());
        contentValues.put("Title", message.getTitle());
        contentValues.put("MsgStatus", message.getStatus());
        contentValues.put("InsertedDate", String.valueOf(TimeUtils.getCurrentDate()));
        database.insert("Inbox", contentValues, requestCode, pendingCountCallback);
        // The count is raised just after each insert call. If the adapter reports before that,
        // completed briefly exceeds expected, but nothing fires because finished is still false.
        pendingCountCallback.addExpected();

        for (int i = 0; i < activity.size(); i++) {
            BKUtilLogger.showDebugLog("bk_test", "insertIntoInbox for" + insertCount);
            // Generated per activity and written to both the Activities row and each of its
            // ActivityTags rows, which the join queries match on.
            String actSlNo = UUID.randomUUID().toString();
            ContentValues cv = new ContentValues();
            cv.put("ActSLNo", actSlNo);
            cv.put("MessageID", message.getMessageId());
            cv.put("CampaignID", message.getCampaignId());
            cv.put("ActID", activity.get(i).getActivityId());
            cv.put("ActType", activity.get(i).getActivityType());
            // Each new activity starts as pending. queryPendingActivities selects ActStatus 0, and
            // updateActivityStatus moves it to 1.
            cv.put("ActStatus", "0");
            cv.put("ActivityData", activity.get(i).getActivityData());
            cv.put("CurrentSession", activity.get(i).getCurrentSession());
            cv.put("RepeatCount", activity.get(i).getRepeatCount());
            cv.put("SkipCount", activity.get(i).getSkipCount());
            cv.put("ConsiderSkip", activity.get(i).isConsiderSkip() ? 1 : 0);
            cv.put("ActName", message.getTitle());

            BKUtilLogger.showErrorLog("bk_test",
                    "act status=== insertIntoInbox" + activity.get(i).getStatus() + activity.get(i).getStatusDetail());
			// These fixed request codes do not affect completion, because PendingCountCallback
			// ignores the request code.
			database.insert("Activities", cv, 15467, pendingCountCallback);
            pendingCountCallback.addExpected();

            // A null or empty tag list adds no tag rows, which leaves this activity out of every
            // inner-join query on ActivityTags.
            if (activity.get(i).getTags() != null && !activity.get(i).getTags().isEmpty()) {
                for (int j = 0; j < activity.get(i).getTags().size(); j++) {
                    ContentValues tagValues = new ContentValues();
                    tagValues.put("TagSLNo", UUID.randomUUID().toString());
                    tagValues.put("ActSLNo", actSlNo);
                    tagValues.put("ActID", "" + activity.get(i).getActivityId());
                    tagValues.put("ActTag", "" + activity.get(i).getTags().get(j));
					database.insert("ActivityTags", tagValues, 15477,
                            pendingCountCallback);
                    pendingCountCallback.addExpected();
                }
            }
            BKUtilLogger.showErrorLog("bk_test", "inbox insert into inbox ==" + insertCount + "==data======"
                    + activity.get(i).getActivityData() + "repeatCount:" + activity.get(i).getRepeatCount());
        }
        // Must come after the loop, so completion cannot fire before every insert is queued.
        pendingCountCallback.setFinished(true);
    }

    public void deleteInboxMessage(String messageId) {

        String sWhereClause = "MessageID = " + sqlLiteral(messageId);
        // Targets the Inbox table only, with a fixed request code and a null callback.
        database.delete("Inbox", sWhereClause, 12345677, null);

    }

    public void insertBadge(ContentValues values, int requestCode, DatabaseCallback callback) {
        // A null values object inserts nothing, and the callback is never invoked.
        if (values != null) {
            database.insert("Badges", values, requestCode, callback);
        }
    }

    public void updateActivityValues(ContentValues values, String activityId, String campaignId, int requestCode,
                                     DatabaseCallback callback) {
        // The caller's values may change any Activities columns in rows that match both ids.
        String whereClause = "ActID=" + sqlLiteral(activityId) + " AND CampaignID="
                + sqlLiteral(campaignId);

        database.update("Activities", whereClause, values, requestCode, callback);
    }

    public void queryBadge(String badgeId, int requestCode, DatabaseCallback callback) {
        String sSQL = "SELECT * FROM Badges WHERE badgeId = " + sqlLiteral(badgeId);
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void queryActivities(String actId, String campaignId, int requestCode, DatabaseCallback callback) {
        String sSQL = "SELECT * FROM Activities where ActID = " + sqlLiteral(actId) + " AND "
                + "CampaignID = " + sqlLiteral(campaignId);
        database.executeQuery(sSQL, requestCode, callback);

    }

    public void updateActivityData(String activityId, String campaignId, String activityData, int requestCode,
                                   DatabaseCallback callback) {

        ContentValues vals = new ContentValues();
        vals.put("ActivityData", activityData);
        String sWhere = "ActID = " + sqlLiteral(activityId) + " AND CampaignID = " + sqlLiteral(campaignId);
        database.update("Activities", sWhere, vals, requestCode, callback);

    }

    public void queryInboxWithActivities(int requestCode, DatabaseCallback callback) {
        // The inner joins keep only messages that have activities, and only activities with at
        // least one tag. Each result row is one message, activity and tag combination.
        String sSQL = "SELECT * FROM Inbox inb " + "INNER JOIN Activities act on " + "inb.MessageID = "
                + "act.MessageID " + "INNER JOIN ActivityTags tags on act.ActSLNo = tags.ActSLNo";
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void insertBadges(InboxMessage message, int requestCode, DatabaseCallback callback) {
        ArrayList<InboxActivity> activity = message.getActivities();
        // A null activity list, or one with no badge activities, makes no insert and never invokes
        // the callback.
        if (activity != null) {
            for (int i = 0; i < activity.size(); i++) {
                if (activity.get(i).getActivityType() == BKActivityTypes.ACTIVITY_BADGES.getValue()) {
                    BKUtilLogger.showErrorLog("bk_test", "insert into badge table:");
                    ContentValues values = new ContentValues();
                    values.put("badgeDesc", activity.get(i).getBadge().getBadgeDesc());
                    values.put("badgeId", activity.get(i).getBadge().getBadgeId());
                    values.put("badgeImage", activity.get(i).getBadge().getBadgeImage());
                    values.put("name", activity.get(i).getBadge().getName());
                    values.put("title", activity.get(i).getBadge().getTitle());
                    values.put("badgeImageName", activity.get(i).getBadge().getBadgeImageName());
                    // New badges get status 1, and updateBadgeStatus later sets 2.
                    values.put("status", 1);
                    database.insertOrReplace("Badges", values, requestCode, callback, true);

                } else {
                    BKUtilLogger.showErrorLog("bk_test", "insertIntoBadge Not a badge activity");
                }
            }
        }
    }

    public void updateBadgeStatus(String badgeId, int requestCode, DatabaseCallback callback) {
        ContentValues vals = new ContentValues();
        vals.put("status", 2);
        String sWhere = "badgeId = " + sqlLiteral(badgeId);
        database.update("Badges", sWhere, vals, requestCode, callback);
    }

    public void updateActivityStatus(String actId, String campaignId, int requestCode, DatabaseCallback callback) {
        ContentValues vals = new ContentValues();
        vals.put("ActStatus", "1");
        String sWhere = "ActID=" + sqlLiteral(actId) + " AND CampaignID=" + sqlLiteral(campaignId);
        database.update("Activities", sWhere, vals, requestCode, callback);
    }

    public void queryAllBadges(int requestCode, DatabaseCallback callback) {
        String sSQL = "SELECT * FROM Badges";
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void updateInboxStatus(String messageId, int requestCode, DatabaseCallback callback) {
        ContentValues vals = new ContentValues();
        // Sets the message to status 2 whatever its previous status was.
        vals.put("MsgStatus", "2");
        String sWhere = "MessageID=" + sqlLiteral(messageId);

        database.update("Inbox", sWhere, vals, requestCode, callback);
    }

    public void queryActivity(String activityId, String campaignId, int requestCode, DatabaseCallback callback) {
        String sQuery = "SELECT * FROM Activities where ActID=" + sqlLiteral(activityId) + " AND "
                + "CampaignID=" + sqlLiteral(campaignId);

        database.executeQuery(sQuery, requestCode, callback);
    }

    public void queryActivityStatus(String activityId, String campaignId, int requestCode, DatabaseCallback callback) {
        String sQuery = "select ActStatus from Activities where ActID=" + sqlLiteral(activityId)
                + " AND CampaignID=" + sqlLiteral(campaignId);
        database.executeQuery(sQuery, requestCode, callback);

    }

    public void queryActivitiesByMessage(String messageId, int requestCode, DatabaseCallback callback) {
        String sQuery = "SELECT * FROM Activities where MessageID = " + sqlLiteral(messageId);
        database.executeQuery(sQuery, requestCode, callback);
    }

    public void queryPendingActivities(int requestCode, DatabaseCallback callback) {

        // Matches activities still at the status 0 that insertInbox wrote.
        String sSQL = "SELECT * FROM Activities WHERE ActStatus = 0";
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void queryActivitiesByTag(String actType, String sTags, int requestCode, DatabaseCallback callback) {
        String sSQL = null;
        // There are four cases. Any type with no tag returns every tagged activity, a tag with any
        // type filters by tag, a tag with a type filters by both, and a type with no tag filters
        // by type. Since every combination is covered, sSQL is never left null. Integer.parseInt
        // throws on a non-numeric actType before any query runs.
        if ((Integer.parseInt(actType) == BKActivityTypes.ACTIVITY_ANY.getValue()) && TextUtils.isEmpty(sTags)) {
            sSQL = "SELECT * FROM Activities INNER JOIN ActivityTags ON Activities.ActSLNo = ActivityTags.ActSLNo";

        } else if (!TextUtils.isEmpty(sTags)) {

            if (Integer.parseInt(actType) == BKActivityTypes.ACTIVITY_ANY.getValue()) {
                sSQL = "SELECT * FROM Activities INNER JOIN ActivityTags ON Activities.ActSLNo = ActivityTags.ActSLNo WHERE ActivityTags.ActTag = "
                        + sqlLiteral(sTags);
            } else {
                // actType is appended as given, and the parseInt checks above have already
                // confirmed it is integer text.
                sSQL = "SELECT * FROM Activities INNER JOIN ActivityTags ON Activities.ActSLNo = ActivityTags.ActSLNo WHERE ActivityTags.ActTag = "
                        + sqlLiteral(sTags) + " AND Activities.ActType=" + actType;
            }

        } else if (Integer.parseInt(actType) != BKActivityTypes.ACTIVITY_ANY.getValue()) {
            sSQL = "SELECT * FROM Activities INNER JOIN ActivityTags ON Activities.ActSLNo = ActivityTags.ActSLNo WHERE Activities.ActType="
                    + actType;
        }
        database.executeQuery(sSQL, requestCode, callback);
    }

    public void queryActivityById(String actId, int requestCode, DatabaseCallback callback) {
        String sQuery = "SELECT * FROM Activities WHERE ActID = " + sqlLiteral(actId);
        database.executeQuery(sQuery, requestCode, callback);
    }

}
