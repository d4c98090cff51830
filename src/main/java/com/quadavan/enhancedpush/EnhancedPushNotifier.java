/*
 * Turns one received push into a posted notification. The constructor's bundle supplies the alert
 * text, app data, the "bk" string and a sound name. downloadEnhancedPushPackage then finds the
 * push's package folder under the base directory's bkEnhancedPush folder. It reuses that folder if
 * it exists, or otherwise starts a PackageDownloader thread for the zip. loadAndShowNotification
 * reads the package's json.txt and, by its layoutType, posts one of these: a plain notification, a
 * large-icon one, or a banner or big-image gallery built from RemoteViews through
 * showEnhancedNotification and the two prepare methods. An animated one goes to AnimatedLoaderImpl
 * instead. Every click target is a broadcast to EnhancedPushListener, whose request code is the
 * notification id times 100 plus a fixed offset.
 */
package com.quadavan.enhancedpush;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.quadavan.R;
import com.quadavan.apirequests.InboxMessageParser;
import com.quadavan.downloadmanager.DownloadTask;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and posts QuadaVan push notifications (simple, banner, big-image gallery, animated)
 * from a downloaded package of json.txt plus images.
 */
public class EnhancedPushNotifier {
    /**
     * Static, so all notifiers share it; each posting path looks it up again from the context just
     * before it uses it.
     */
    public static NotificationManager notificationManager = null;
    /**
     * The folder of this push's package; each push has its own notifier, so a package loaded by a
     * background thread reads its own push's folder.
     */
    private String activityDirPath = "";
    private final String appDataKey = "appData";
    /**
     * The context given to the constructor; showSimpleNotification works on the application
     * context of whatever context it is handed.
     */
    public Context context = null;
    private final String alertKey = "Alert";
    /**
     * With animatedMsgKey, these are the layoutType values loadAndShowNotification recognises; any
     * other value falls back to the plain notification.
     */
    private String iconKey = "icon", bigImageKey = "big-image", bannerKey = "banner";
    String animatedMsgKey = "animated-msg";
    Bundle bundle;

    /**
     * Empty unless the bundle has an Alert entry; it is the text of every layout.
     */
    String alertMessage = "";
    /**
     * Goes into body, banner and image taps, while gallery buttons send an empty string instead.
     */
    String appData = "";

    /**
     * @param ctx
     *            - application context
     * @param bundle
     *            when a BK push notification is received, this bundle contains the key-value pairs associated to the
     *            push notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public EnhancedPushNotifier(Context ctx, Bundle bundle) {
        // A null bundle leaves alertMessage and appData empty, as an absent key does for its own
        // field.
        this.bundle = bundle;
        this.context = ctx;
        if (this.bundle != null) {
            if (this.bundle.containsKey(alertKey)) {
                alertMessage = this.bundle.getString(alertKey);
            }
            if (this.bundle.containsKey(appDataKey)) {
                appData = this.bundle.getString(appDataKey);
            }

        }
    }

    Uri resolveSoundUri(String custSound, Context context) {
        Uri sound = null;
        if (custSound != null) {
            int resID = context.getResources().getIdentifier(custSound, "raw", context.getPackageName());
            BKUtilLogger.showErrorLog("bk_test", "Sound file" + custSound + " Uri:" + sound);

            // getIdentifier returns 0 when no raw resource has that name.
            if (resID == 0) {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + resID);
            }
        }
        return sound;
    }


    /**
     * Reads json.txt from the package directory and posts the notification for its layoutType. A
     * missing file, bad JSON or an unknown layoutType posts the plain notification instead.
     */
    final void loadAndShowNotification() {

        // The package folder holds json.txt beside the images it names by file name.
        String jsonFilePath = activityDirPath + File.separator + "json.txt";
        File jsonFile = new File(jsonFilePath);
        FileInputStream fin = null;

        BKUtilLogger.showDebugLog("bk_test", "notification data:::" + activityDirPath + ":" + jsonFilePath + ":" + jsonFile.exists());

        JSONObject jsonFileData = null;
        JSONObject unitObj = null;
        String layoutType = "", imageName = "";
        JSONArray unitArray = null;

        if (jsonFile.exists()) {
            try {

                fin = new FileInputStream(jsonFile);

                // A null parse result skips straight to the layout check with layoutType still
                // empty.
                jsonFileData = InboxMessageParser.parseJson(InboxMessageParser.readStream(fin));
                if (jsonFileData != null) {

                    BKUtilLogger.showDebugLog("bk_test", "notification data:::" + jsonFileData);

                    // getJSONObject and getString throw JSONException on a missing key, so reading
                    // stops at the first missing one. For example, with Unit and layoutType
                    // present but imageName absent, layoutType is kept, imageName stays empty and
                    // unitArray stays null.
                    unitObj = jsonFileData.getJSONObject("Unit");

                    if (unitObj != null) {

                        BKUtilLogger.showDebugLog("bk_test", "notification unit data:::" + unitObj);

                        layoutType = unitObj.getString("layoutType");
                        imageName = unitObj.getString("imageName");
                        // A missing actionButtons array leaves unitArray null, which the big-image
                        // branch counts as zero buttons.
                        unitArray = unitObj.getJSONArray("actionButtons");

                    }

                }
            } catch (FileNotFoundException | JSONException e) {
                // Only a missing file or bad JSON is caught; the layout chosen below uses whatever
                // fields were read before the exception.
                BKUtilLogger.showErrorLog("bk_test", "Exception::", e);
            }
        }

        // A missing json.txt, unparsable JSON or missing layoutType all leave layoutType empty and
        // end here with the plain notification and the app icon.
        if (!layoutType.equals(iconKey) && !layoutType.equals(bigImageKey) && !layoutType.equals(bannerKey)
                && !layoutType.equals(animatedMsgKey)) {
            showSimpleNotification(bundle, context, null);
            return;
        }

        // The icon layout falls back to the app icon when its image does not decode.
        if (layoutType.equals(iconKey)) {

            File imgFile = new File(activityDirPath + File.separator + imageName);

            Bitmap myBitmap = null;
            if (imgFile.exists()) {

                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
            // None of the branches below match the icon layout, so nothing more is posted after
            // this call.
            showSimpleNotification(bundle, context, myBitmap);

        }

        RemoteViews remoteViews = null;

        if (layoutType.equals(bigImageKey)) {

            // Picks the layout by button count: 1 to 4 buttons choose the layout with that many
            // slots, e.g. 3 buttons use big_image_new_3.
            int btnCount = (unitArray != null) ? unitArray.length() : 0;

            switch (btnCount) {
                case 1:
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_image_new_1);
                    break;
                case 2:
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_image_new_2);
                    break;
                case 3:
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_image_new_3);
                    break;
                case 4:
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_image_new_4);
                    break;

                // Any other count, 0 or more than 4, uses the one-button layout with its button
                // row hidden.
                default:
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_image_new_1);
                    remoteViews.setViewVisibility(R.id.one_button_layout, View.GONE);
                    break;
            }

        } else if (layoutType.equals(bannerKey)) {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_banner_layout);
        }

        if (layoutType.equals(bannerKey) || layoutType.equals(bigImageKey)) {
            Bitmap myBitmap;

            try {

                // The same image file feeds both layouts' push_image view; if the file is missing
                // or does not decode, the view keeps what its layout defines.
                File imgFile = new File(activityDirPath + File.separator + imageName);

                if (imgFile.exists()) {

                    myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    if (myBitmap != null) {
                        if (remoteViews != null) {
                            remoteViews.setImageViewBitmap(R.id.push_image, myBitmap);
                        }
                        BKUtilLogger.showDebugLog("bk_test", "remote views set bitmap");

                    } else {
                        BKUtilLogger.showErrorLog("bk_test", "remote views set bitmap status::");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Unit object, not the whole file, goes on as jsonFileData, because
            // prepareGalleryNotification reads actionButtons straight from it.
            showEnhancedNotification(unitObj, remoteViews, layoutType);
        }

        if (layoutType.equals(animatedMsgKey)) {
            // The animated layout gets no RemoteViews here; AnimatedLoaderImpl receives this
            // notifier and the manager, and loadAnimation gets the GIF's path and the push_image
            // view id.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            BKUtilLogger.showDebugLog("bk_test", "remote views animated");

            String gifPath = activityDirPath + File.separator + imageName;
            AnimatedLoader loader = new AnimatedLoaderImpl(this, notificationManager);
            try {
                loader.loadAnimation(gifPath, R.id.push_image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A GIF that cannot be opened falls back to the plain notification with the app
                // icon.
                showSimpleNotification(bundle, context, null);
            }
        }
    }

    /**
     * Wires the banner: a tap on its image sends an empty action with the app data to
     * EnhancedPushListener under request code id*100+11 (notification 7 gives 711). It then posts
     * the notification under the id it was built for.
     */
    private void prepareBannerNotification(int notifId, Notification notification, RemoteViews remoteViews) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent actionIntent = new Intent(context, EnhancedPushListener.class);
        String bundleStr = bundle.getString("bk");
        actionIntent.putExtra("notifId", notifId);
        actionIntent.putExtra("bundle", bundleStr);
        actionIntent.putExtra("appData", appData);
        actionIntent.putExtra("action", "");
        // The notification id in the request code keeps each notification's PendingIntents apart,
        // so FLAG_UPDATE_CURRENT does not give another notification's tap these extras.
        PendingIntent pbanner = PendingIntent.getBroadcast(context, notifId * 100 + 11, actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.push_image, pbanner);

        // Posting comes last because notify sends the notification with the state its RemoteViews
        // have at that moment, so a click intent set afterwards would not reach the shown banner.
        notificationManager.notify(notifId, notification);

        BKUtilLogger.showDebugLog("bk_test", "prepareBannerNotification notify ");


    }

    /**
     * Fills one action-button slot. btnIndex 0 to 3 makes button1 to button4 visible with its
     * text, plus its icon when the named image file decodes. Any other index changes no view,
     * though the image is still decoded.
     */
    private void setActionButton(String btnText, int btnIndex, RemoteViews remoteView, String imgName) {

        Bitmap myBitmap = null;
        // Button icons are read from the package folder, like the main image.
        File imgFile = new File(activityDirPath + File.separator + imgName);
        if (imgFile.exists()) {

            myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());


        }

        switch (btnIndex) {

            case 0:

                remoteView.setViewVisibility(R.id.button1_layout, View.VISIBLE);
                if (myBitmap != null)
                    remoteView.setImageViewBitmap(R.id.button1, myBitmap);
                remoteView.setTextViewText(R.id.button1_text, btnText);
                break;

            case 1:

                remoteView.setViewVisibility(R.id.button2_layout, View.VISIBLE);

                if (myBitmap != null)
                    remoteView.setImageViewBitmap(R.id.button2, myBitmap);

                remoteView.setTextViewText(R.id.button2_text, btnText);

                break;

            case 2:
                remoteView.setViewVisibility(R.id.button3_layout, View.VISIBLE);

                if (myBitmap != null)
                    remoteView.setImageViewBitmap(R.id.button3, myBitmap);

                remoteView.setTextViewText(R.id.button3_text, btnText);
                break;

            case 3:

                remoteView.setViewVisibility(R.id.button4_layout, View.VISIBLE);

                if (myBitmap != null)
                    remoteView.setImageViewBitmap(R.id.button4, myBitmap);

                remoteView.setTextViewText(R.id.button4_text, btnText);
                break;
        }

    }

    /**
     * Fills the big-image header with the title, alert text and app icon, and sets up to four
     * action buttons from jsonFileData's actionButtons. It gives the buttons and the body their
     * own broadcasts to EnhancedPushListener, then posts the notification. For notification 7, the
     * buttons use request codes 711 to 714, and the body and image share 715.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void prepareGalleryNotification(JSONObject jsonFileData, int notifId, Notification notification, RemoteViews remoteViews) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.getPackageManager();
        Resources res = context.getResources();

        Bitmap appIconBitmap = BitmapFactory.decodeResource(res, NotificationUtils.getAppIconResId(context));

        String appName = NotificationUtils.getNotificationTitle(bundle, context);

        remoteViews.setTextViewText(R.id.push_title_text, appName);
        remoteViews.setTextViewText(R.id.push_msg_text, alertMessage);

        remoteViews.setImageViewBitmap(R.id.app_icon_image, appIconBitmap);

        String bundleStr = bundle.getString("bk");
        // Kept index-aligned with the slots: entry i holds the action and id of the button shown
        // in slot i.
        List<String> buttonAction = new ArrayList<String>();
        List<String> buttonID = new ArrayList<String>();

        try {
            JSONArray actionButtonArray = jsonFileData.getJSONArray("actionButtons");
            // A button missing any of its four fields throws and ends the loop, so only the
            // buttons before it are shown and wired; e.g. if the third lacks btnId, only two
            // buttons get intents.
            for (int i = 0; i < actionButtonArray.length(); i++) {

                JSONObject buttonObj = actionButtonArray.getJSONObject(i);

                String btnName = buttonObj.getString("buttonName");
                String btnAct = buttonObj.getString("Action");
                String imgName = buttonObj.getString("imageName");
                String btnId = buttonObj.getString("btnId");

                setActionButton(btnName, i, remoteViews, imgName);

                buttonAction.add(btnAct);
                buttonID.add(btnId);
                BKUtilLogger.showDebugLog("bk_test", "buttonName:" + btnName + "  buttonAction" + btnAct);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Button taps send their own action and button id with empty app data, unlike the body tap
        // further down.
        if (buttonAction.size() > 0) {
            Intent actionIntent = new Intent(context, EnhancedPushListener.class);
            actionIntent.putExtra("action", buttonAction.get(0));
            actionIntent.putExtra("buttonId", buttonID.get(0));
            BKUtilLogger.showDebugLog("bk_test", "buttonactionvalue:::::" + buttonAction.get(0));
            actionIntent.putExtra("bundle", bundleStr);
            actionIntent.putExtra("appData", "");
            actionIntent.putExtra("notifId", notifId);
            // Request codes of the notification id times 100 plus 11–14 give each button its own
            // PendingIntent; equal codes would merge them and every button would send the same action.
            PendingIntent pbutton1 = PendingIntent.getBroadcast(context, notifId * 100 + 11, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.button1_layout, pbutton1);

        }


        if (buttonAction.size() > 1) {

            Intent actionIntent = new Intent(context, EnhancedPushListener.class);
            actionIntent.putExtra("action", buttonAction.get(1));
            actionIntent.putExtra("buttonId", buttonID.get(1));
            actionIntent.putExtra("appData", "");
            actionIntent.putExtra("bundle", bundleStr);
            actionIntent.putExtra("notifId", notifId);
            PendingIntent pbutton2 = PendingIntent.getBroadcast(context, notifId * 100 + 12,
                    actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.button2_layout, pbutton2);

        }


        if (buttonAction.size() > 2) {

            Intent actionIntent = new Intent(context, EnhancedPushListener.class);
            actionIntent.putExtra("action", buttonAction.get(2));
            actionIntent.putExtra("buttonId", buttonID.get(2));
            actionIntent.putExtra("bundle", bundleStr);
            actionIntent.putExtra("appData", "");
            actionIntent.putExtra("notifId", notifId);
            PendingIntent pbutton3 = PendingIntent.getBroadcast(context, notifId * 100 + 13,
                    actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.button3_layout, pbutton3);

        }


        if (buttonAction.size() > 3) {

            Intent actionIntent = new Intent(context, EnhancedPushListener.class);
            actionIntent.putExtra("action", buttonAction.get(3));
            actionIntent.putExtra("buttonId", buttonID.get(3));
            actionIntent.putExtra("bundle", bundleStr);
            actionIntent.putExtra("appData", "");
            actionIntent.putExtra("notifId", notifId);
            PendingIntent pbutton4 = PendingIntent.getBroadcast(context, notifId * 100 + 14,
                    actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.button4_layout, pbutton4);

        }

        Intent openapp = new Intent(context, EnhancedPushListener.class);
        openapp.putExtra("notifId", notifId);
        openapp.putExtra("bundle", bundleStr);
        openapp.putExtra("appData", appData);
        openapp.putExtra("action", "");
        // One code is shared by body and image taps; both send an empty action with the app data.
        PendingIntent pDefaultAction = PendingIntent.getBroadcast(context, notifId * 100 + 15, openapp, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.push_image, pDefaultAction);
        remoteViews.setOnClickPendingIntent(R.id.main_push_layout, pDefaultAction);


        // Posted after every click intent is on the RemoteViews, for the same reason as the banner
        // path.
        notificationManager.notify(notifId, notification);

        BKUtilLogger.showDebugLog("bk_test", "prepare Gallery Notification notify ");


    }

    /**
     * Prepare a simple notification with essential parameters. This notification display image which is configured from
     * QuadaVan - portal/web
     *
     * @param bundle   Extras from the BK push received
     * @param context  Context
     * @param bitmap   Large icon image, or null to use the app icon
     */
    public void showSimpleNotification(Bundle bundle, Context context, Bitmap bitmap) {

        // From here on the builder, resources and manager use the application context rather than
        // the context passed in.
        context = context.getApplicationContext();

        Notification notification;

        BKUtilLogger.showDebugLog("bk_test", "entered notify");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.getPackageManager();

        // This one id is used for notify, the tap intent and the delete intent.
        int notificationID = NotificationUtils.newNotificationId();

        Intent actionIntent = new Intent(context, EnhancedPushListener.class);
        // The title and sound come from the bundle argument, but the text and app data come from
        // this notifier's own fields.
        String soundName, bundleStr = bundle.getString("bk");

        soundName = bundle.getString("sound");

        // The tap sends an empty action; for notification 3, its PendingIntent uses request code
        // 390.
        actionIntent.putExtra("appData", appData);
        actionIntent.putExtra("action", "");
        actionIntent.putExtra("bundle", bundleStr);
        actionIntent.putExtra("notifId", notificationID);

        // The notification id in the request code keeps each notification's extras its own.
        PendingIntent pbanner = PendingIntent.getBroadcast(context, notificationID * 100 + 90,
                actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap img = null;

        // A null bitmap, as the plain and fallback paths pass, shows the app icon as the large
        // icon.
        if (bitmap == null)
            img = BitmapFactory.decodeResource(context.getResources(), NotificationUtils.getAppIconResId(context));
        else
            img = bitmap;

        // Auto-cancel removes the notification when its content is tapped; the delete intent comes
        // from NotificationUtils with an empty first argument and this id.
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(NotificationUtils.getAppIconResId(context))
                .setLargeIcon(img).setAutoCancel(true).setContentIntent(pbanner)
                .setContentTitle(NotificationUtils.getNotificationTitle(bundle, context))
                .setContentText(alertMessage).setSound(resolveSoundUri(soundName, context))
                .setDeleteIntent(NotificationUtils.getDeleteIntent("", notificationID, context))
                .setOngoing(false);

        // On Lollipop and later, the notification is tagged as a message and expands to show the
        // whole alert text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory("msg");
            Notification.BigTextStyle bigText = new Notification.BigTextStyle();
            bigText.bigText(alertMessage);
            builder.setStyle(bigText);
        }

        // build() exists only from Jelly Bean on; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else
            notification = builder.getNotification();


        notificationManager.notify(notificationID, notification);

        BKUtilLogger.showDebugLog("bk_test", "prepare simple Notification notify " + notificationID + context.getPackageName());

    }

    /**
     * Decides how to show a push that names a package. With both the activity name and the URL
     * empty, it posts the plain notification. Otherwise it keeps the package in a folder named
     * after the activity under bkEnhancedPush. It loads that folder at once if it exists, or else
     * downloads the zip on a new thread.
     */
    public void downloadEnhancedPushPackage(String activityName, String downloadURL) {

        BKUtilLogger.showDebugLog("bk_test", "downloadEnhancedPushPackageNew  :: appStatus::");

        // Only both being empty skips the package; an empty name with a URL, or the reverse, goes
        // on.
        if (activityName.isEmpty() && downloadURL.isEmpty()) {
            showSimpleNotification(bundle, context, null);
            return;
        }
        String dirPath = NotificationUtils.getBaseDirectory(context) + File.separator + "bkEnhancedPush";
        File dirFile = new File(dirPath);
        // The result of mkdirs is only logged.
        if (false == dirFile.exists()) {
            boolean dirFileStatus = dirFile.mkdirs();
            BKUtilLogger.showErrorLog("bk_test", "file directory status:::" + dirFileStatus);
        }
        // An activity name such as "../other" resolves outside bkEnhancedPush; such a push gets
        // the plain notification and no path is set or written.
        if (!isWithinDirectory(dirFile, new File(dirPath + File.separator + activityName))) {
            BKUtilLogger.showErrorLog("bk_test", "activity name outside package directory:" + activityName);
            showSimpleNotification(bundle, context, null);
            return;
        }
        // loadAndShowNotification reads every file relative to this path, so it must be set before
        // either branch below.
        activityDirPath = dirPath + File.separator + activityName;
        BKUtilLogger.showErrorLog("bk_test", "activityDirpath:" + activityDirPath);
        // The zip sits next to the folder it unpacks into, e.g. bkEnhancedPush/promo.zip for
        // bkEnhancedPush/promo.
        final String activityDirPathZip = activityDirPath + ".zip";
        File activityDirFile = new File(activityDirPath);
        // An existing extracted folder is used as is, with no download.
        if (activityDirFile.exists() && activityDirFile.isDirectory()) {
            loadAndShowNotification();
        } else {
            // Package not extracted yet: download and unpack it on a background thread
            Runnable downloader = new PackageDownloader(this, downloadURL, activityDirPathZip, dirPath, activityName, "json.txt");
            // The thread is named after the activity, and this method returns without waiting for
            // the download.
            Thread thread = new Thread(downloader, activityName);
            thread.start();
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links, and accepts the base
     * itself or anything beneath it.
     */
    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended before the prefix test. So with base /x/bkEnhancedPush,
            // /x/bkEnhancedPushOld is rejected while /x/bkEnhancedPush/promo is accepted.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Builds the notification shared by the banner and big-image layouts, like the plain one but
     * without the big-text style. It hands the notification and the RemoteViews to the matching
     * prepare method, which wires the clicks and posts it.
     */
    @SuppressLint("NewApi")
    public void showEnhancedNotification(JSONObject jsonFileData, RemoteViews remoteViews,
                                         String layoutType) {

        Intent actionIntent = new Intent(context, EnhancedPushListener.class);
        // The id chosen here is used by the tap and delete intents and passed on to the prepare
        // method, which notifies under it.
        int notificationID = NotificationUtils.newNotificationId();
        String soundName, bundleStr = bundle.getString("bk");

        soundName = bundle.getString("sound");

        actionIntent.putExtra("appData", appData);
        actionIntent.putExtra("action", "");
        actionIntent.putExtra("bundle", bundleStr);
        actionIntent.putExtra("notifId", notificationID);

        PendingIntent pbanner = PendingIntent.getBroadcast(context, notificationID * 100 + 90,
                actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = context.getResources();

        Bitmap largeIconBitmap = BitmapFactory.decodeResource(res, NotificationUtils.getAppIconResId(context));

        Notification notification;

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(NotificationUtils.getAppIconResId(context), 3)
                .setLargeIcon(largeIconBitmap).setAutoCancel(true).setContentIntent(pbanner)
                .setContentTitle(NotificationUtils.getNotificationTitle(bundle, context))
                .setContentText(alertMessage)
                .setSound(resolveSoundUri(soundName, context))
                .setDeleteIntent(NotificationUtils.getDeleteIntent("", notificationID, context))
                .setOngoing(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory("msg");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else
            notification = builder.getNotification();


        // big-image sets only the expanded view and keeps the standard collapsed one, while banner
        // replaces the collapsed view. Any other layoutType returns without posting.
        if (layoutType.equals(bigImageKey)) {
            notification.bigContentView = remoteViews;
            prepareGalleryNotification(jsonFileData, notificationID, notification, remoteViews);

        } else if (layoutType.equals(bannerKey)) {
            notification.contentView = remoteViews;
            prepareBannerNotification(notificationID, notification, remoteViews);
        }


    }

    /**
     * Utility Class to download and extract a zip file
     *
     */
    abstract static class ZipDownloadTask extends DownloadTask implements DownloadTask.DownloadListener {

        private String jsonFileName, baseDir, extractDir;

        /**
         * Downloads downloadURL to activityDirPathZip and registers itself as its own listener, so
         * the callbacks below run for this download. Subclasses supply onFailure and onUnzipped,
         * and extractDir is where the archive is unpacked.
         */
        public ZipDownloadTask(String downloadURL, String activityDirPathZip,
                               String zipExtractNewDir, String baseDir, String jsonFileName) {
            super(downloadURL, activityDirPathZip);
            this.extractDir = zipExtractNewDir;
            this.baseDir = baseDir;
            this.jsonFileName = jsonFileName;
            setDownloadListener(this);
        }

        /**
         * Called after a download error or a failed unzip.
         */
        public abstract void onFailure();

        /**
         * Called once the zip has been extracted into extractDir and deleted.
         */
        public abstract void onUnzipped();

        @Override
        public void onDownloadError(Exception e) {
            BKUtilLogger.showErrorLog("bk_test", "onDownload onError =" + e.getLocalizedMessage());
            onFailure();
        }

        @Override
        public void onDownloadProgress(String downloadURL, int downloadedBytes, int totalBytes) {
            // Progress is only logged; nothing else uses it.
            BKUtilLogger.showErrorLog("bk_test", "onDownloadProgress: downloaded=" + downloadedBytes + " contentLen=" + totalBytes);
        }

        @Override
        public void onDownloadCompleted(String downloadURL, String localFileName) {
            BKUtilLogger.showErrorLog("bk_test", "onDownloadCompleted");
            // The zip is deleted only after extraction succeeds; an IOException leaves it in place
            // and calls onFailure instead of onUnzipped.
            try {
                ZipInputStream fin = new ZipInputStream(new FileInputStream(localFileName));
                com.quadavan.downloadmanager.ZipExtractor.unzip(fin, extractDir);
                File file = new File(localFileName);
                file.delete();
                onUnzipped();
            } catch (IOException e) {
                e.printStackTrace();
                onFailure();
            }
            BKUtilLogger.showErrorLog("bk_test", "ZipDownloaderTask completed");
        }

        @Override
        public void onDownloadStarted(String downloadURL,boolean alreadyExists) {
            BKUtilLogger.showErrorLog("bk_test", "onDownloadStarted");
        }
    }
}
