/*
 * Converts a numeric string into a BKActivityTypes value and checks whether this app's own process
 * is the first entry in the running-process list and is in the foreground. Both methods are static
 * and independent of each other.
 */
package com.quadavan.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.quadavan.activitymanager.BKActivityTypes;

import java.util.List;

public class ActivityUtils {
    public ActivityUtils() {
        super();
    }

    public static BKActivityTypes getActivityType(String typeValue) {
        // The string is read as an ordinal into BKActivityTypes.values(), so "0" picks the first
        // declared constant. A non-numeric string throws NumberFormatException, and a negative or
        // too-large number throws ArrayIndexOutOfBoundsException before the switch runs.
        switch (BKActivityTypes.values()[Integer.parseInt(typeValue)]) {
            case ACTIVITY_BADGES:
                return BKActivityTypes.ACTIVITY_BADGES;
            case ACTIVITY_RATINGS:
                return BKActivityTypes.ACTIVITY_RATINGS;
            case ACTIVITY_SURVEY:
                return BKActivityTypes.ACTIVITY_SURVEY;
            case ACTIVITY_TUTORIAL:
                return BKActivityTypes.ACTIVITY_TUTORIAL;
            case ACTIVITY_SCREEN_TIPS:
                return BKActivityTypes.ACTIVITY_SCREEN_TIPS;
            case ACTIVITY_OPINION_POLL:
                return BKActivityTypes.ACTIVITY_OPINION_POLL;
            case ACTIVITY_IN_APP_MESSAGE:
                return BKActivityTypes.ACTIVITY_IN_APP_MESSAGE;
            case ACTIVITY_ANY:
                return BKActivityTypes.ACTIVITY_ANY;
                // Any constant not named in the cases above maps to ACTIVITY_ANY.
                default:
                return BKActivityTypes.ACTIVITY_ANY;
        }
    }

    public static boolean isAppInForeground(Context context) {
        boolean inForeground = false;

        ActivityManager activitymanager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activitymanager.getRunningAppProcesses();

        // Only the first entry is inspected, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ActivityManager.RunningAppProcessInfo runningappprocessinfo = list.get(0);
        // If the first process is not this app's package, compared ignoring case, the result stays
        // false.
        if (runningappprocessinfo.processName.equalsIgnoreCase(context.getPackageName())) {
            inForeground = list.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return inForeground;
    }
}
