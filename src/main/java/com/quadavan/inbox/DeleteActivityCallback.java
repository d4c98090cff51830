/*
 * Removes a stale inbox message once its activity rows arrive. For each non-badge activity it
 * deletes the extracted package directory named in the activity data, then deletes the message
 * record. NewMessageIdsCallback creates one instance per stale message id, so each instance
 * handles exactly one message.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.database.DatabaseCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

class DeleteActivityCallback implements DatabaseCallback {
    final NewMessageIdsCallback parent;
    final String messageId;

    DeleteActivityCallback(NewMessageIdsCallback parent, String messageId) {
        this.parent = parent;
        this.messageId = messageId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> activityData, byte resultCode, int operationCode) {
        // A null row list leaves both the files and the message record in place.
        if (null != activityData) {
            for (ContentValues data: activityData) {
                // ActType is stored as text; a non-numeric value throws NumberFormatException and
                // stops the loop.
                int activityType = Integer.parseInt(data.getAsString("ActType"));
                // Check if this activity type is BADGE ACTIVITY or some other.
                if (activityType != BKActivityTypes.ACTIVITY_BADGES.getValue()) {
                    String packageName = getPackageDirName(data.getAsString("ActivityData"));
                    // Packages are extracted under the inbox directory as their file name without
                    // the -version suffix; the containment check keeps a crafted name inside it.
                    String packagePath = InboxManager.getInboxFilePath(parent.inbox.context, packageName);
                    File packageDir = new File(packagePath);
                    if (isWithinDirectory(new File(InboxManager.getInboxPath(parent.inbox.context)), packageDir)) {
                        InboxManager.deleteRecursively(packageDir);
                    }
                }
            }
            // Runs after every package directory is handled, whether or not any was deleted.
            parent.inbox.dbOperations.deleteInboxMessage(messageId);
        }
    }

    /**
     * Takes "filename" from the activity JSON and cuts at the last '-', e.g. "summer-sale-12"
     * gives "summer-sale". A name without '-' is kept whole, and an unparsed body or missing key
     * yields an empty name.
     */
    private static String getPackageDirName(String activityData) {
        // String.valueOf turns a null argument into the text "null", so the parser always receives
        // a string.
        JSONObject data = InboxMessageParser.parseJson(String.valueOf(activityData));
        String fileName = (data != null) ? data.optString("filename") : "";
        int versionIndex = fileName.lastIndexOf('-');
        return (versionIndex != -1) ? fileName.substring(0, versionIndex) : fileName;
    }

    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            // The trailing separator stops a sibling such as bkInbox2 passing for bkInbox, and a
            // name that resolves to the inbox directory itself does not match. An I/O error counts
            // as outside.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
