/*
 * Forwards loaded rows to its launcher. On success it starts a new ActivityLoadTask with them. On
 * failure it reports error -1 to AppState's activity callback, if one is set, the same code used
 * when no row matches.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class ActivityReceiver implements ActivityReceiveListener {

    final ActivityLauncher launcher;

    ActivityReceiver(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onActivityReceived(boolean result, ArrayList<ContentValues> activityDatas) {
        BKUtilLogger.showInfoLog("bk_test", "onActivityReceived:" + result);
        if (result) {
            launcher.new ActivityLoadTask(activityDatas).execute();
        } else {
            if (com.quadavan.AppState.getInstance().activityCallback != null)
                com.quadavan.AppState.getInstance().activityCallback.onActivityError(-1);
        }
    }

}
