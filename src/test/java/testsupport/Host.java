package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tagmanager.TagManager;
import com.meltevel.TenetBaseActivity;
import com.meltevel.TenetHomeScreenActivity;
import com.meltevel.TenetSplashActivity;
import com.meltevel.utils.TenetSingleton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The host's part of a start in Robolectric, which does not start the activities an app asks for: it launches the
 * launcher activity and, when a screen asks for the next one, creates and shows that one.
 */
public final class Host {
	private Host() {
	}

	/** Clears what the app and the SDK keep in static fields, as a new process of the app starts without it. */
	public static void newProcess() throws Exception {
		SdkReset.newProcess();
		TenetSingleton.getInstance().tenetBKTags.clear();
		TenetSingleton.getInstance().mUrls.clear();
		// Sets each named static field of TenetBaseActivity to the string paired with it. A
		// renamed field throws NoSuchFieldException here.
		String[][] fields = { { "startActivity", "0" }, { "stopActivity", "1" }, { "pauseActivity", "0" }, { "resumeActivity", "1" } };
		for (String[] field : fields) {
			Field f = TenetBaseActivity.class.getDeclaredField(field[0]);
			f.setAccessible(true);
			f.set(null, field[1]);
		}
		// TagManager.getInstance keeps the first instance and its context. Nulling it makes the
		// next test's application build a new one.
		Field tagManager = TagManager.class.getDeclaredField("sInstance");
		tagManager.setAccessible(true);
		tagManager.set(null, null);
	}

	/** Launches the splash screen and idles the main looper until it has opened the home screen. */
	public static TenetHomeScreenActivity start() throws Exception {
		final ActivityController<TenetSplashActivity> splash = Robolectric.buildActivity(TenetSplashActivity.class).setup();
		// The timeout is wall-clock time. The main looper is idled about every 20 ms until then.
		Intent next = next(splash.get(), 30000);
		if (next == null) {
			throw new AssertionError("the splash screen did not open the next screen");
		}
		TenetHomeScreenActivity home = open(TenetHomeScreenActivity.class, next);
		// Only a splash that finished itself is torn down. One still running is left as it is.
		if (splash.get().isFinishing()) {
			splash.pause().stop().destroy();
		}
		return home;
	}

	/** Idles the main looper until the activity asks for another one; that intent, or null after the timeout. */
	public static Intent next(final Activity from, long timeoutMs) throws Exception {
		final Intent[] next = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the system's own screens (a permission request) have no component of the app: the host answers none
				do {
					// Intents with no component are logged and dropped, and the loop takes the
					// next. One check can skip several.
					next[0] = shadowOf(from).getNextStartedActivity();
				} while (next[0] != null && next[0].getComponent() == null && skipped(next[0]));
				return next[0] != null;
			}
		}, timeoutMs);
		return next[0];
	}

	private static boolean skipped(Intent intent) {
		System.out.println("Host: not opened " + intent);
		return true;
	}

	/** Creates, starts and resumes the activity of the intent, as the system does when a screen asks for it. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// An intent with no component throws NullPointerException here, not an AssertionError.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("asked for " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Lets work that the new screen posts while starting run before the caller uses it.
		Wait.idleFor(50);
		return activity;
	}
}
