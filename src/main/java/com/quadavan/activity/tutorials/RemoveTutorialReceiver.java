/*
 * Registers itself for the package-scoped action when the tutorial view is attached and
 * unregisters when it is detached. Any matching broadcast received in between becomes
 * onActivityDismissed on the callback given at construction.
 */
package com.quadavan.activity.tutorials;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.quadavan.activity.survey.SurveyCallback;

/**
 * Closes the tutorial on screen when the host calls QuadaVan.removeTutorial, which broadcasts
 * "<package>.removetutorial". Listens while the tutorial view is attached to its window.
 */
public class RemoveTutorialReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

	private SurveyCallback surveyCallback;

	public RemoveTutorialReceiver(SurveyCallback surveyCallback) {
		this.surveyCallback = surveyCallback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		surveyCallback.onActivityDismissed();
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// The action is prefixed with the app's own package name.
		IntentFilter filter = new IntentFilter(v.getContext().getPackageName() + ".removetutorial");
		// From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			v.getContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			v.getContext().registerReceiver(this, filter);
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// This must pair with the registration on attach; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		v.getContext().unregisterReceiver(this);
	}
}
