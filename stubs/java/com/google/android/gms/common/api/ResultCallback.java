/*
 * Plain stand-in for the Google Play services interface of the same name.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

	void onResult(R result);
}
