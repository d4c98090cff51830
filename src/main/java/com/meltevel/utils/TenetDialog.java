package com.meltevel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meltevel.DialogClickCallBack;

/**
 * Modal message dialogs. They cannot be cancelled, so a callback given to them always runs when
 * the user answers.
 */
public class TenetDialog {

	public static void showDialog(Context context, String message) {
		showDialog(context, message, null);
	}

	/**
	 * Shows the message with an OK button; OK calls the callback when one is given.
	 */
	public static void showDialog(Context context, String message, final DialogClickCallBack callBack) {
		// The context must be able to show a window, e.g. a running activity.
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed before the callback runs.
						dialog.dismiss();
						if (callBack != null) {
							callBack.jobDone();
						}
					}
				}).show();
	}

	/**
	 * Shows the message with Yes and No buttons; only Yes calls the callback.
	 */
	public static void showOptionsDialog(Context context, String message, final DialogClickCallBack onYes) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// onYes must not be null, unlike the callback of showDialog.
						onYes.jobDone();
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}
}
