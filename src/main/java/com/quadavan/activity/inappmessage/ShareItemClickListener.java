/*
 * Handles a tap in the share picker's grid. The entry at the tapped position in the activity's
 * resolveInfos gives the target package, class and label. A copy of the share intent is aimed at
 * that component and started. The share is tracked only when the start succeeds; the picker
 * finishes either way.
 */
package com.quadavan.activity.inappmessage;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

import com.quadavan.utils.BKUtilLogger;

/**
 * Sends the share intent to the app picked in the grid, reports the share under that app's label
 * and closes the picker.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final BKIAMShareActivity activity;
	final Intent shareIntent;

	ShareItemClickListener(BKIAMShareActivity activity, Intent shareIntent) {
		this.activity = activity;
		this.shareIntent = shareIntent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityInfo target = activity.resolveInfos.get(position).activityInfo;
		String label = activity.resolveInfos.get(position).loadLabel(activity.getPackageManager()).toString();
		// Works on a copy, so the template intent stays unchanged for any later tap.
		Intent intent = new Intent(shareIntent);
		intent.setComponent(new ComponentName(target.packageName, target.name));
		try {
			activity.startActivity(intent);
			activity.trackShareEvent(activity.element, activity.activityType, label, 1);
		} catch (ActivityNotFoundException e) {
			BKUtilLogger.showErrorLog("bk_test", "Exception:", e);
		}
		activity.finish();
	}
}
