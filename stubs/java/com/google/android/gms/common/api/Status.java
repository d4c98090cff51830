/*
 * Plain stand-in for the Google Play services class of the same name: the outcome of a call.
 */
package com.google.android.gms.common.api;

public final class Status {

	private final boolean mSuccess;

	public Status(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
