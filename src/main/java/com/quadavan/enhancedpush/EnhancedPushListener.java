/*
 * Receives every tap that EnhancedPushNotifier wires up: the body, the banner image or a gallery
 * button. Each tap carries the push's "bk" string, its app data, an action and the notification
 * id. It cancels that notification and passes the "bk" string to the SDK when the SDK is running
 * and the string is non-empty. It then closes the notification shade and rebroadcasts the tap as
 * this app's BkPushAction, adding the tapped button's id.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadavan.QuadaVan;
import com.quadavan.pushnotifications.BKPushListener;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.PreferenceStore;

public class EnhancedPushListener extends BroadcastReceiver {
    /**
     * Rewritten on each broadcast; body and image taps put no buttonId extra, so for them it is
     * null.
     */
    String buttonId = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        QuadaVan bkInstance = QuadaVan.getBKInstance();
        String bundle = intent.getStringExtra("bundle");
        // An intent without a notifId extra cancels notification id 0.
        int notifId = intent.getIntExtra("notifId", 0);
        String appData = intent.getStringExtra("appData");
        String action = intent.getStringExtra("action");
        buttonId = intent.getStringExtra("buttonId");

        BKUtilLogger.showErrorLog("bk_test", "ActionButtonListener called notify bundle::" + bundle + action + appData);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        mNotificationManager.cancel(notifId);
        BKUtilLogger.showErrorLog("bk_test", "NotificationManager notify" + notifId);
        // The SDK opens the activity of the tapped push's message.
        if (bkInstance != null && !TextUtils.isEmpty(bundle)) {
            bkInstance.handlePushNotification(context, bundle, new BKPushListener() {
                @Override
                public void onPushReceived(boolean handled) {
                    BKUtilLogger.showDebugLog("bk_test", "push tap handled: " + handled);
                }
            });
        }


        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);
        Intent pushactionIntent = new Intent();
        String pushActionStr = context.getPackageName() + ".BkPushAction";
        pushactionIntent.setAction(pushActionStr);
        // Only this app's receivers get the push's data.
        pushactionIntent.setPackage(context.getPackageName());
        pushactionIntent.putExtra("appData", appData);
        pushactionIntent.putExtra("actionData", action);
        // Unlike the animated tap's broadcast, this one also carries the raw "bk" string and the
        // button id.
        pushactionIntent.putExtra("bk", bundle);
        pushactionIntent.putExtra("actionId", buttonId);
        pushactionIntent.putExtra("BkLaunchOption", new PreferenceStore(context).getString("Session_Event_ID", ""));
        context.sendBroadcast(pushactionIntent);
        BKUtilLogger.showErrorLog("bk_test", "pushactionIntent   " + pushActionStr);

    }


}
