/*
 * Completes the inbox zip download used by InboxMessageParser. After a successful unzip, it
 * renames the folder at extractedPath to the same path with the suffix after the last '-' removed;
 * failures are only logged.
 */
package com.quadavan.apirequests;

import com.quadavan.inbox.pojos.InboxActivity;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;

final class ZipExtractTask extends InboxMessageParser.ZipDownloadTask {
    final String extractedPath;

    ZipExtractTask(String url, String downloadPath, String extractDir, String extractFolderName, String summaryFileName, InboxActivity message, String extractedPath) {
        super(url, downloadPath, extractDir, extractFolderName, summaryFileName, message);
        this.extractedPath = extractedPath;
    }


    @Override
    public void onZipExtracted() {
        // rename the extracted folder to its name without the suffix after the last '-'
        int theVersionIndex = extractedPath.lastIndexOf('-');
        // For example, .../bkInbox/promo-3 is renamed to .../bkInbox/promo, the folder
        // InboxMessageParser checks before downloading again. A false result from renameTo is only
        // logged.
        if (theVersionIndex != -1) {
            String strippedPath = extractedPath.substring(0, theVersionIndex);
            File extractFile = new File(extractedPath);
            boolean succes = extractFile.renameTo(new File(strippedPath));
            BKUtilLogger.showErrorLog("bk_test", "on Zip Extracted: " + succes + " ::" + strippedPath);
        }
    }

    @Override
    public void onZipFailed() {
        BKUtilLogger.showErrorLog("bk_test", "Zip failed");
    }
}
