package com.quadavan.crash;

import android.util.Log;

/**
 * One uncaught crash; its text is the stack trace.
 */
class CrashInfo {
	private final Throwable throwable;

	CrashInfo(Throwable throwable) {
		this.throwable = throwable;
	}

	Throwable getThrowable() {
		return throwable;
	}

	@Override
	public String toString() {
		// The full stack trace, including causes, as android.util.Log formats it.
		return Log.getStackTraceString(throwable);
	}
}
