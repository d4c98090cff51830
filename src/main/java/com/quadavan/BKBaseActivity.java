/*
 * Gives each SDK screen a broadcast receiver that finishes it when the package-scoped close action
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, so it lives
 * exactly as long as the screen.
 */
package com.quadavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's own screens. Each one finishes itself when QuadaVan.terminate broadcasts
 * getCloseAction.
 */
public abstract class BKBaseActivity extends FragmentActivity {

	private BroadcastReceiver closeReceiver;

	/**
	 * The app's package name prefixes the action, so each app using the SDK has its own close
	 * action.
	 */
	public static String getCloseAction(Context context) {
		return context.getPackageName() + ".bkclose";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter filter = new IntentFilter(getCloseAction(this));
		// From API 33 a receiver registered in code must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(closeReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws, so the null check and reset
		// guard a repeated call.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		super.onDestroy();
	}
}
