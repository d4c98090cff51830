/*
 * Returns device identifiers as strings: the Android ID from secure settings, plus the
 * manufacturer, model and SDK level from Build.
 */
package com.quadavan.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    public DeviceInfo() {
        super();
    }

    public static String getAndroidId(Context context) {
        // Concatenating with "" turns a null ANDROID_ID into the text "null" rather than returning
        // null.
        return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceManufacturer() {
        return "" + Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return "" + Build.MODEL;
    }

    public static String getSdkVersion() {
        return "" + Build.VERSION.SDK_INT;
    }
}
