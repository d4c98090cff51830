/*
 * Handles a tap on an animated-message notification. It stops that notification's animation and
 * schedules a DelayedLayoutTask for the same id 250 ms later. It then passes the push's "bundle"
 * string to the running SDK. If no SDK is running, it initialises the SDK from stored preferences
 * with a callback that carries that string. With or without extras, it then cancels the
 * notification, closes system dialogs such as the notification shade, and broadcasts this app's
 * BkPushAction with the app data, action and stored session event ID.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quadavan.QuadaVan;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;

public class AnimatedLayoutListener extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // These defaults reach the cancel and the final broadcast when the intent has no extras:
        // notification id 0, and an empty action and app data.
        String action = "";
        String appData = "";
        int notificationId = 0;
        QuadaVan bkInstance;
        if (intent.getExtras() != null) {
            BKUtilLogger.showDebugLog("bk_test", "animated listener");
            action = intent.getStringExtra("action");
            String bundleStr = intent.getStringExtra("bundle");
            String layoutType = intent.getStringExtra("layoutType");
            appData = intent.getStringExtra("appData");
            notificationId = intent.getIntExtra("notificationId", 0);
            // A missing layoutType extra is null and skips this branch, so only animated-msg taps
            // stop an animation.
            if (layoutType != null && layoutType.equals("animated-msg")) {
                GifNotificationDeleteReceiver.stopAnimation(notificationId);
                // The Handler is bound to the thread running onReceive, so the task runs on that
                // thread 250 ms after stopAnimation has returned.
                new Handler().postDelayed(new DelayedLayoutTask(this, context, notificationId), 250L);
            }
            bkInstance = QuadaVan.getBKInstance();
            if (bkInstance != null) {
                // The outcome is not used here, since AnimatedPushListener's callback has an empty
                // body.
                bkInstance.handlePushNotification(context, bundleStr, new AnimatedPushListener(this));
            } else {
                BKUtilLogger.showErrorLog("bk_test", "bk instance  null");
                Bundle bundle = new Bundle();

                // SDK not initialised yet: rebuild its settings from the stored preferences
                bundle.putString("bkApplicationID", new PreferenceStore(context).getString("bkApplicationID", ""));
                bundle.putString("bkApplicationOwnerID", new PreferenceStore(context).getString("bkApplicationOwnerID", ""));
                bundle.putBoolean("bkDemoRun", false);
                // The push is handed on once initialisation succeeds; it fails with an empty ID
                // and owner ID if none were ever stored.
                QuadaVan.initialiseQuadaVan(context, bundle, new InitializationCallback(this, context, bundleStr));
            }
        }


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
        BKUtilLogger.showErrorLog("bk_test", "mNotificationManager null");
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);
        // Sent to this app's package only, so receivers of other apps registered for the same
        // action name do not get the push's data.
        final String pushActionStr = context.getPackageName() + ".BkPushAction";
        Intent pushactionIntent = new Intent();
        pushactionIntent.setAction(pushActionStr);
        pushactionIntent.setPackage(context.getPackageName());
        pushactionIntent.putExtra("appData", appData);
        pushactionIntent.putExtra("actionData", action);
        // The session event ID is an empty string when none was stored.
        pushactionIntent.putExtra("BkLaunchOption", new PreferenceStore(context).getString("Session_Event_ID", ""));
        context.sendBroadcast(pushactionIntent);
    }
}
