/*
 * Small replacement for the Google Play services class of the same name: a result that is
 * delivered to its callback on the main thread. The work here is already done when the pending
 * result is made, so the callback comes on the next main-loop turn, well within any timeout.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {

	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public void setResultCallback(final ResultCallback<R> callback, long time, TimeUnit unit) {
		// The time and unit are ignored here, so the callback always gets the result. Play
		// services honours the timeout.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(mResult);
			}
		});
	}
}
