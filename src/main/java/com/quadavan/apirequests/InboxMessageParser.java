/*
 * Parses an inbox message JSON object into an InboxMessage with one InboxActivity per entry of
 * customData.bk.activity. For activities that name a url and filename, it starts a background zip
 * download into a bkInbox folder under filePath. Each activity's data text supplies its tags,
 * variables and metadata, and the matching repeatActivities entry, when present, supplies repeat
 * and skip settings. ZipDownloadTask ties the DownloadTask callbacks to unzipping:
 * onDownloadStarted creates a .lock file, and onDownloadCompleted extracts the zip, removes it and
 * the lock, then calls onZipExtracted or onZipFailed, which subclasses such as ZipExtractTask
 * supply.
 */
package com.quadavan.apirequests;

import com.quadavan.activity.ActivityJsonUtils;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.downloadmanager.DownloadTask;
import com.quadavan.downloadmanager.ZipExtractor;
import com.quadavan.inbox.pojos.InboxActivity;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.inbox.pojos.InboxMetadata;
import com.quadavan.utils.BKUtilLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageParser implements DatabaseSchema {

    /**
     * Used for parsing the inbox messages
     *
     * @param jsonObject
     * @param filePath
     * @return Inbox message object
     * @throws org.json.JSONException
     */

    public static InboxMessage parseInboxMessage(JSONObject jsonObject, String filePath) throws JSONException {
        // customData and its bk object are required: a missing key throws JSONException and a
        // non-object value throws ClassCastException.
        JSONObject customDataJsonObject = (JSONObject) jsonObject.get("customData");
        JSONObject jsonbkObject = (JSONObject) customDataJsonObject.get("bk");

        InboxMessage quadaVanMessage = new InboxMessage();
        quadaVanMessage.setDate(getStringOrEmpty(jsonObject, "date"));
        quadaVanMessage.setMessageId(getStringOrEmpty(jsonObject, "msgId"));
        quadaVanMessage.setOthers(getStringOrEmpty(jsonObject, "others"));
        // msgStatus must be an integer string; if it is missing, getStringOrEmpty returns "" and
        // parseInt throws NumberFormatException.
        quadaVanMessage.setMessageStatus(Integer.parseInt(getStringOrEmpty(jsonObject, "msgStatus")));
        quadaVanMessage.setMessage(getStringOrEmpty(jsonObject, "message"));
        quadaVanMessage.setCampaignId(getStringOrEmpty(jsonbkObject, "campaignId"));

        JSONArray activityArray = (JSONArray) jsonbkObject.get("activity");
        JSONArray repeatActivityArray;
        // repeatActivities is optional, but when present it is indexed in step with activity, so
        // entry k configures activity k and it needs at least as many entries.
        if (jsonbkObject.has("repeatActivities")) {
            repeatActivityArray = (JSONArray) jsonbkObject.get("repeatActivities");
        } else {
            repeatActivityArray = null;
        }

        ArrayList<InboxActivity> activitiesList = new ArrayList<InboxActivity>();
        for (int k = 0; k < activityArray.length(); k++) {
            InboxActivity inboxActivity = new InboxActivity();

            JSONObject activity = (JSONObject) activityArray.get(k);
            if (repeatActivityArray != null) {
                JSONObject repeatActivity = (JSONObject) repeatActivityArray.get(k);
                inboxActivity.setRepeatCount(ActivityJsonUtils.getInt(repeatActivity, "repeatCount"));
                BKUtilLogger.showErrorLog("bk_test", "repeatCount:::" + ActivityJsonUtils.getInt(repeatActivity, "repeatCount"));
                inboxActivity.setThisSession(ActivityJsonUtils.getInt(repeatActivity, "thisSession"));
                int considerSkip = ActivityJsonUtils.getInt(repeatActivity, "considerSkip");
                inboxActivity.setConsiderSkip(considerSkip);
                // Skip is only ever turned on here, for a positive considerSkip; zero or a
                // negative value leaves the InboxActivity default.
                if (considerSkip > 0) {
                    inboxActivity.setSkipEnabled(true);
                }
            }
            inboxActivity.setActivityId(getStringOrEmpty(activity, "id"));
            inboxActivity.setActivityType(Integer.parseInt(getStringOrEmpty(activity, "type")));
            inboxActivity.setActivityTaken(Integer.parseInt(getStringOrEmpty(activity, "activityTaken")));
            // The data field may hold a nested object or a string of JSON, and both reach
            // parseJson as text. Unparsable text gives null, and the activity is then left out of
            // the list entirely.
            JSONObject jsondata = parseJson(getStringOrEmpty(activity, "data"));
            if (jsondata != null) {
                if (jsondata.has("name")) {
                    inboxActivity.setName(getStringOrEmpty(jsondata, "name"));
                }

                ArrayList<String> tagslist = new ArrayList<>();
                // A tag value that is not an array leaves tags unset. Tags are collected from
                // screentips only when no tag key exists.
                if (jsondata.has("tag") && jsondata.get("tag") != null) {
                    if (jsondata.get("tag") instanceof JSONArray) {
                        JSONArray tagjasonArray = ((JSONArray) jsondata.get("tag"));
                        for (int j = 0; j < tagjasonArray.length(); j++) {
                            tagslist.add(tagjasonArray.get(j).toString());
                        }
                        inboxActivity.setTags(tagslist);
                    }
                } else {
                    tagslist = parseScreenTips(jsondata);
                    inboxActivity.setTags(tagslist);
                }

                if (jsondata.has("inboxVariables")) {
                    inboxActivity.setInboxVariables(getStringOrEmpty(jsondata, "inboxVariables"));
                }
                if (jsondata.has("metadata")) {
                    getStringOrEmpty(jsondata, "metadata");
                    JSONObject metaDataObject = jsondata.getJSONObject("metadata");
                    inboxActivity.setMetadata(new InboxMetadata(metaDataObject, filePath));
                }
                // The whole data object is kept as text. The activity is added before the download
                // step, so it stays in the list even if its download never starts or fails.
                inboxActivity.setData(jsondata.toString());
                activitiesList.add(inboxActivity);

                if (jsondata.has("url") && jsondata.has("filename")) {
                    String url = jsondata.getString("url");
                    String fileName = jsondata.getString("filename");
                    inboxActivity.setFileName(fileName);
                    File activityFileDir;
                    // Downloads go to filePath/bkInbox, and badge activities, whose type equals
                    // the ACTIVITY_BADGES value, go to filePath/bkInbox/bkBadge.
                    String downloadDir = filePath + File.separator + "bkInbox";
                    activityFileDir = new File(downloadDir);
                    if (!activityFileDir.exists()) {
                        activityFileDir.mkdirs();
                    }
                    // For a fileName of "promo-3", zipFilePath is .../bkInbox/promo-3 and
                    // zipFileName is .../bkInbox/promo-3.zip.
                    String zipFilePath;
                    String zipFileName;
                    if (Integer.parseInt(getStringOrEmpty(activity, "type")) == BKActivityTypes.ACTIVITY_BADGES.getValue()) {
                        downloadDir = downloadDir + File.separator + "bkBadge";
                        activityFileDir = new File(downloadDir);
                        if (!activityFileDir.exists()) {
                            activityFileDir.mkdirs();
                        }
                        zipFilePath = downloadDir + File.separator + fileName;
                        zipFileName = zipFilePath + ".zip";
                    } else {
                        zipFilePath = downloadDir + File.separator + fileName;
                        zipFileName = zipFilePath + ".zip";
                    }
                    // the extracted directory name drops the suffix after the last '-'
                    int theVersionIndex = zipFilePath.lastIndexOf('-');

                    String extractedPath;
                    // For example, .../bkInbox/promo-3 gives an extractedPath of
                    // .../bkInbox/promo.
                    if (theVersionIndex != -1) {
                        extractedPath = zipFilePath.substring(0, theVersionIndex);
                    } else {
                        extractedPath = zipFilePath;
                    }
                    File extractFile = new File(extractedPath);
                    BKUtilLogger.showErrorLog("bk_test", "activity dir path:" + extractedPath);

                    // Both paths must resolve inside downloadDir. A fileName such as "../x"
                    // canonicalizes outside it, so the activity is only logged and nothing is
                    // downloaded.
                    if (!isInsideDirectory(downloadDir, zipFilePath) || !isInsideDirectory(downloadDir, zipFileName)) {
                        BKUtilLogger.showErrorLog("bk_test", "Invalid filename: " + fileName);
                    } else if (!extractFile.exists() || !extractFile.isDirectory()) {
                        // The task receives zipFilePath, the name without .zip, as its
                        // extractedPath, which ZipExtractTask renames to its stripped form after
                        // extraction.
                        ZipDownloadTask zipDownloadTask = new ZipExtractTask(url, zipFileName, downloadDir, fileName, "inAppMessages.txt", inboxActivity, zipFilePath);

                        // Each download runs on its own thread named after fileName, and this
                        // method returns without waiting for it.
                        new Thread(zipDownloadTask, fileName).start();
                    }
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "No url & filename");
                }
            }
        }
        quadaVanMessage.setActivities(activitiesList);
        return quadaVanMessage;
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes "." and ".." and follows symbolic
     * links, then requires the target to lie strictly under the base. For example, /d/a passes for
     * base /d, while /d2/a fails because the separator is appended, and the base itself fails too.
     * An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Concatenates the lines with their terminators dropped, so "a\nb" becomes "ab". A read error
     * is printed and the text read so far is returned, and the stream is left open.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Registers itself as its own DownloadListener, so the callbacks below run for this task's own
     * download.
     */
    abstract static class ZipDownloadTask extends DownloadTask implements DownloadTask.DownloadListener {

        private String extractDir;
        private String fileName;
        private String summaryFileName;
        private InboxActivity message;

        public ZipDownloadTask(String url, String downloadPath, String extractDir, String extractFolderName, String summaryFileName, InboxActivity message) {
            super(url, downloadPath);
            this.extractDir = extractDir;
            this.fileName = extractFolderName;
            this.summaryFileName = summaryFileName;
            this.message = message;
            setDownloadListener(this);
        }

        @Override
        public void onDownloadStarted(String url, boolean alredyExists) {
            BKUtilLogger.showErrorLog("bk_test", "onDownloadStarted");
            // The lock file sits beside the download path with .lock appended. An existing lock is
            // only logged and does not stop the download here.
            File file = new File(this.getDownloadPath() + ".lock");
            if (file.exists()) {
                BKUtilLogger.showErrorLog("bk_test", "File already exists" + url);
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    BKUtilLogger.showErrorLog("bk_test", "exception::" + e.getMessage());
                }
            }

        }

        @Override
        public void onDownloadProgress(String url, int percentageCompleted, int downloadedVersion) {

        }

        @Override
        public void onDownloadCompleted(String url, String filePath) {
            BKUtilLogger.showErrorLog("bk_test", "onDownloadCompleted");

            try {
                // A missing file is only logged; opening it next then throws, which is handled as
                // a failed extraction below.
                if (!new File(filePath).exists()) {
                    BKUtilLogger.showErrorLog("bk_test", "file not exists", new IOException(filePath));
                }
                ZipExtractor.unzip(new ZipInputStream(new FileInputStream(filePath)), this.extractDir);
                ((new File(filePath))).delete();
                File lockFile = new File(filePath + ".lock");
                if (lockFile.exists()) {
                    lockFile.delete();
                }
                // Called only after extraction succeeds; an IOException removes the zip and lock
                // file and calls onZipFailed instead.
                onZipExtracted();
            } catch (IOException e1) {
                e1.printStackTrace();
                new File(filePath).delete();
                new File(filePath + ".lock").delete();
                onZipFailed();
            }
            BKUtilLogger.showErrorLog("bk_test", "ZipDownloaderTask completed");
        }

        @Override
        public void onDownloadError(Exception exception) {
            BKUtilLogger.showErrorLog("bk_test", "onDownload onError");
            // A download error goes straight to onZipFailed, and no extraction is attempted.
            onZipFailed();

        }

        public abstract void onZipExtracted();

        public abstract void onZipFailed();
    }

    /**
     * Collects every tag of every screentips entry into one flat list, in order. Any
     * JSONException, including a missing screentips key, is logged and the tags gathered so far
     * are returned, so an activity with neither tag nor screentips gets an empty list.
     */
    private static ArrayList<String> parseScreenTips(JSONObject customjsonData) {
        JSONArray screenTipsArray = null;
        ArrayList<String> tagslist = new ArrayList<>();
        try {
            if (customjsonData != null) {
                screenTipsArray = customjsonData.getJSONArray("screentips");
                if (screenTipsArray != null) {
                    for (int i = 0; i < screenTipsArray.length(); i++) {
                        JSONObject screenTipObject = screenTipsArray.getJSONObject(i);
                        JSONArray tagslistArray = screenTipObject.getJSONArray("tag");
                        for (int j = 0; j < tagslistArray.length(); j++) {
                            tagslist.add(tagslistArray.get(j).toString());
                        }
                    }
                }
            } else {
                BKUtilLogger.showErrorLog("bk_test", "Json data null");
            }

        } catch (JSONException e) {
            BKUtilLogger.showErrorLog("bk_test", "Exception", e);
        }
        return tagslist;
    }

    /**
     * Swallows JSONException and returns null when the text is not a JSON object, so callers must
     * check for null.
     */
    public static JSONObject parseJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e1) {
        }
        return jsonObject;
    }

    /**
     * Returns the text of a value of any JSON type, so 5 gives "5", and returns "" for a missing
     * key, which Integer.parseInt callers then reject.
     */
    public static String getStringOrEmpty(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) && jsonObject.get(key) != null ? jsonObject.get(key).toString() : "";
    }
}
