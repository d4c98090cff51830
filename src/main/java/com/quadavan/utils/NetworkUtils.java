package com.quadavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public NetworkUtils() {
        super();
    }

    /**
     * Returns false for a null context, no active network, or a network that is not yet fully
     * connected.
     */
    public static boolean isNetworkUsable(Context context) {
        boolean flag;
        if (context == null) {
            flag = false;
        } else {
            // Cellular use defaults to allowed when the preference has never been set.
            boolean flag1 = new PreferenceStore(context).getBoolean("bkUseCellularData", true);
            ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkinfo = connectivitymanager != null ? connectivitymanager.getActiveNetworkInfo() : null;
            if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
                if (!(networkinfo.isConnected())) {
                    flag = false;
                } else if (networkinfo.getState() != NetworkInfo.State.CONNECTED || networkinfo.getState() == NetworkInfo.State.CONNECTING) {
                    flag = false;
                } else if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                    // Wi-Fi is always usable; mobile data only when allowed in preferences.
                    if (networkinfo.getType() == 1) {
                        flag = true;
                    } else if (networkinfo.getType() == 0 && flag1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
