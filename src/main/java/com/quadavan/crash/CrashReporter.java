/*
 * Puts a handler in front of the existing default uncaught-exception handler, and at install
 * uploads any crash files left in the app's crashLogs directory. On a crash it creates crash
 * events through the QuadaVan instance when one exists, plus an OOM event for OutOfMemoryError. It
 * then writes a JSON report of storage, memory, root checks and app state to a new file and starts
 * its upload when a network is usable. Finally it passes the exception to the previous handler.
 * Files left in the directory are offered again at the next install.
 */
package com.quadavan.crash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.networking.NetworkManager;
import com.quadavan.networking.NetworkRequest;
import com.quadavan.utils.ActivityUtils;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.NetworkUtils;
import com.quadavan.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {

    public static void install(Context context) {
        // The type check keeps repeated install calls from wrapping the handler twice or
        // re-uploading pending files.
        Thread.UncaughtExceptionHandler rootHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(rootHandler instanceof CrashExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(rootHandler, context));
            uploadPendingCrashLogs(context);
        }
    }

    /**
     * Keeps only a weak reference to the application context, not to the context passed in.
     */
    private static class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler rootHandler;
        private WeakReference<Context> appContextRef;

        public CrashExceptionHandler(Thread.UncaughtExceptionHandler rootHandler, Context context) {
            this.rootHandler = rootHandler;
            appContextRef = new WeakReference<Context>(context.getApplicationContext());
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The events need a QuadaVan instance; the report file is written either way.
            CrashInfo crashInfo = new CrashInfo(e);
            QuadaVan bKinesis = QuadaVan.getBKInstance();
            if(null!=bKinesis) {
                String crashEvent = bKinesis.createEvent(BKProperties.BKEventType.BK_EVENT_SYSTEM, BKProperties.BKEventSubType.BK_EVENT_CRASH.getValue(), null, false);
                BKUtilLogger.showErrorLog("bk_test", "system crash event:"+crashEvent);
                if (e instanceof OutOfMemoryError) {
                    BKUtilLogger.showErrorLog("bk_test", "uncaughtException Out Of Memory");
                    HashMap<String, Object> exceptionMap = new HashMap<String, Object>();
                    exceptionMap.put("SuspendCount", "");
                    exceptionMap.put("VirtualSize", "");
                    exceptionMap.put("ResidentSize", "");
                    exceptionMap.put("UserTime", "");
                    exceptionMap.put("SystemTime", "");
                    bKinesis.createEvent(BKProperties.BKEventType.BK_EVENT_SYSTEM, BKProperties.BKEventSubType.BK_EVENT_OOM.getValue(), exceptionMap, false);
                }
            }
            // The report is written before delegating because the previous handler, on Android
            // usually the platform default, ends the process.
            writeCrashReport(crashInfo, appContextRef.get());
            rootHandler.uncaughtException(t, e);
        }
    }


    private static void uploadCrashFile(File crashReportFile, Context crashContext) {
        // Without a usable network nothing is sent, and the file stays in crashLogs for
        // uploadPendingCrashLogs at a later install.
        boolean isNetworkAvilable = NetworkUtils.isNetworkUsable(crashContext);
        if(!isNetworkAvilable) {
            BKUtilLogger.showErrorLog("bk", "No Network Available");
        } else {
            ApiRequestFactory requestFactory = new ApiRequestFactory(crashContext);
            NetworkRequest request = requestFactory.buildCrashLogRequest(crashReportFile, "crashFile");
            request.setFileName(crashReportFile.getName());
            NetworkManager.execute(request, new CrashUploadCallback(crashContext));
        }
    }

    /**
     * Reads the first two lines of /proc/meminfo, the Linux total and free memory in kB, and
     * stores bytes. "MemTotal:  2048000 kB" splits on the colon, drops "kB" and spaces, and
     * 2048000 x 1024 gives 2097152000. On IOException the fields keep their earlier values.
     */
    public static void readMemoryInfo(MemoryStats memStats) {
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            memStats.totalMemory = Long.parseLong(br.readLine().split("\\:")[1].replace("kB", "").trim());
            memStats.totalMemory = memStats.totalMemory * 1024;
            memStats.freeMemory = Long.parseLong(br.readLine().split("\\:")[1].replace("kB", "").trim());
            memStats.freeMemory = memStats.freeMemory * 1024;
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeExternalSpace() {
        long storageSpace = 0;
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // The long getters exist from API 18; the product is a long, so 4096-byte blocks x
            // 1,000,000 free blocks gives 4,096,000,000 without overflow. It stays 0 when storage
            // is not mounted.
            long blockSize = isSdkAtLeast18() ? stat.getBlockSizeLong() : stat.getBlockSize();
            long availableBlocks = isSdkAtLeast18() ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
            storageSpace = blockSize * availableBlocks;
        }
        return storageSpace;
    }

    private static void uploadPendingCrashLogs(Context context) {
        String pathName = getCrashLogDirectory(context);
        File file = new File(pathName);
        if (file.exists()) {
            // One upload request is made for each file CrashLogFilter accepts.
            File[] files = file.listFiles(new CrashLogFilter());
            for (File crashReportFile : files) {
                BKUtilLogger.showErrorLog("bk_test", "uploading Pending CrashLogs ");
                uploadCrashFile(crashReportFile, context);
            }
        }
    }

    /**
     * Writes the report to crashLogs/crash<millis>.txt, and the timestamp keeps separate crashes
     * in separate files. IO and JSON failures are logged rather than thrown, so they do not stop
     * the handler from delegating.
     */
    private static void writeCrashReport(CrashInfo crashInfo, Context crashContext) {
        JSONObject crashLog = new JSONObject();
        try {
            crashLog.put("timeStamp", TimeUtils.getCurrentTime());
            crashLog.put("jailBroken", isJailBroken());
            // Reports whole MB: 4,096,000,000 bytes / 1024 / 1024 = 3906.
            crashLog.put("space", getFreeExternalSpace() / 1024 / 1024);
            MemoryStats memStats = new MemoryStats();
            readMemoryInfo(memStats);

            // In whole MB, e.g. 2097152000 bytes gives 2000.
            crashLog.put("memory", memStats.freeMemory / 1024 / 1024);

            String errorReason = crashInfo.getThrowable().getMessage();

            // A null or empty message is reported as "unknown".
            if (errorReason != null && !TextUtils.isEmpty(errorReason))
                crashLog.put("reason", errorReason);
            else
                crashLog.put("reason", "unknown");
            crashLog.put("name", crashInfo.getThrowable().getClass().getSimpleName());
            JSONArray symbol = new JSONArray();
            // A single entry, the string form of the CrashInfo.
            symbol.put(String.valueOf(crashInfo));
            crashLog.put("symbols", symbol);
            // 0: app active, 2: app inactive
            if (ActivityUtils.isAppInForeground(crashContext)) {
                crashLog.put("applicationState", 0);
            } else {
                crashLog.put("applicationState", 2);
            }
            File crashReportFile = new File(getCrashLogDirectory(crashContext));
            // If the directory cannot be made, opening the file below throws
            // FileNotFoundException, which is logged.
            if (!crashReportFile.exists()) {
                crashReportFile.mkdirs();
            }
            crashReportFile = new File(crashReportFile, "crash" + System.currentTimeMillis() + ".txt");
            try {
                FileOutputStream outStream = new FileOutputStream(crashReportFile);
                try {
                    outStream.write(crashLog.toString().getBytes());
                    outStream.flush();
                    // The upload starts after flush so the request sees the full file; finally
                    // closes the stream even if the upload call throws.
                    uploadCrashFile(crashReportFile, crashContext);
                } finally {
                    outStream.close();
                }
            } catch (FileNotFoundException e) {
                BKUtilLogger.showErrorLog("bk_test","Crash FileNotFoundException", e);
            } catch (IOException e) {
                BKUtilLogger.showErrorLog("bk_test", "Crash report IOException", e);
            }
        } catch (JSONException e) {
            BKUtilLogger.showErrorLog("bk_test", "Crash report JSONException", e);
        }
    }

    @NonNull
    private static String getCrashLogDirectory(Context crashContext) {
        return crashContext.getFilesDir() + File.separator + "crashLogs";
    }

    public static boolean isJailBroken() {
        // Checks run cheapest first: build tags, then fixed paths, and a process is spawned only
        // if both are false.
        return hasTestKeys() || hasSuBinary() || hasSuExecutable();
    }

    private static boolean isSdkAtLeast18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};

        boolean isAvailable = false;
        for (String path : paths) {
            File suBinary = new File(path);
            if (suBinary.exists()) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    private static boolean hasSuExecutable() {
        Process process = null;
        try {
            // Any output line from "which su" means su was found. Any Throwable, such as a missing
            // which binary, gives false, and finally destroys the process either way.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Byte counts filled by readMemoryInfo; only freeMemory goes into the report.
     */
    private static final class MemoryStats {
        private long totalMemory;
        private long freeMemory;
    }
}
