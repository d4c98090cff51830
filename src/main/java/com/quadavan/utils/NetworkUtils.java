/*
 * Decides whether the active network may be used. A null context or no active connection gives
 * false, Wi-Fi counts when fully connected, and mobile data counts only when the bkUseCellularData
 * preference (default true) is on. The preference is read through PreferenceStore on every call.
 */
package com.quadavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public NetworkUtils() {
        super();
    }

    public static boolean isNetworkUsable(Context context) {
        boolean usable;
        if (context == null) {
            usable = false;
        } else {
            boolean cellularAllowed = new PreferenceStore(context).getBoolean("bkUseCellularData", true);
            ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivitymanager != null ? connectivitymanager.getActiveNetworkInfo() : null;
            // A network that is only connecting passes this check but is rejected by the
            // isConnected test just below.
            if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
                if (!(networkinfo.isConnected())) {
                    usable = false;
                } else if (networkinfo.getState() != NetworkInfo.State.CONNECTED || networkinfo.getState() == NetworkInfo.State.CONNECTING) {
                    usable = false;
                } else if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                    // Wi-Fi is always usable; mobile data only when allowed in preferences.
                    if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        usable = true;
                    } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE && cellularAllowed) {
                        usable = true;
                    } else {
                        // Any other connection type, or mobile data with the preference turned
                        // off, is reported as unusable.
                        usable = false;
                    }
                } else {
                    usable = false;
                }
            } else {
                usable = false;
            }
        }
        return usable;
    }
}
