package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.database.DatabaseCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Removes a message's files for non-badge activities, then deletes the message row.
 */
class DeleteActivityCallback implements DatabaseCallback {
    final NewMessageIdsCallback parent;
    final String messageId;

    DeleteActivityCallback(NewMessageIdsCallback parent, String messageId) {
        this.parent = parent;
        this.messageId = messageId;
    }

    @Override
    public void onOperationComplete(ArrayList<ContentValues> activityData, byte resultCode, int operationCode) {
        if (null != activityData) {
            for (ContentValues data: activityData) {
                int activityType = Integer.parseInt(data.getAsString("ActType"));
                // Check if this activity type is BADGE ACTIVITY or some other.
                if (activityType != BKActivityTypes.ACTIVITY_BADGES.getValue()) {
                    String activityId = data.getAsString("ActID");
                    // Files are named by activity id under the inbox directory; the containment
                    // check keeps a crafted id from reaching outside it.
                    String message = InboxManager.getInboxFilePath(parent.inbox.context, activityId);
                    File messageFile = new File(message);
                    if (isWithinDirectory(new File(InboxManager.getInboxPath(parent.inbox.context)), messageFile)) {
                        InboxManager.deleteRecursively(messageFile);
                    }
                }
            }
            // The row is deleted only when activityData is non-null; a null result keeps the
            // message.
            parent.inbox.dbOperations.deleteInboxMessage(messageId);
        }
    }

    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
