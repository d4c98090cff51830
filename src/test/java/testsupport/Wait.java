package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Robolectric keeps the main looper paused: background work posts back to it, so it is idled while waiting. */
public final class Wait {
	private Wait() {
	}

	/** Idles the main looper until the condition holds; false when it still does not after the timeout. */
	public static boolean until(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idles before the first check, so pending main-looper work runs even when the
			// condition already holds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			// Checked after the condition, so the condition gets one last look past the deadline.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for a while, for work that gives no sign of its end. */
	public static void idleFor(long ms) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Never true, so the looper is idled for the whole time.
				return false;
			}
		}, ms);
	}
}
