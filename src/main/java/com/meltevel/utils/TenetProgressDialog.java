/*
 * Builds and shows a ProgressDialog only when showDialog is called, using the context, message and
 * cancelable flag given to the constructor. showDialog does nothing when the context is null or
 * the message is null or empty.
 */
package com.meltevel.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class TenetProgressDialog {

	private ProgressDialog mProgressDialog;
	private Context mContext;
	private String message;
	private boolean isCancelable;
	/**
	 * Static, so one flag is shared by every instance and reflects the most recent show or dismiss
	 * on any of them.
	 */
	private static boolean isShowing;
	
	public TenetProgressDialog(Context context, String messgae, boolean isCancelable){
		mContext = context;
		message = messgae;
		this.isCancelable = isCancelable;
	}
	
	public void showDialog(){
		if (mContext != null && !TextUtils.isEmpty(message)) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(isCancelable);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
			isShowing = true;
		}
	}
	
	public void dismissProgressDialog(){
		if (mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			isShowing = false;
		}
	}
	
	public boolean isShowing() {
		return isShowing;
	}
}
