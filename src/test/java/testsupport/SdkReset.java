package testsupport;

import android.content.Context;
import android.os.Bundle;

import com.meltevel.bk.TenetAuthenticateBK;
import com.meltevel.bk.TentBKAuthCallback;
import com.quadavan.QuadaVan;
import com.quadavan.callback.BKAuthCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK keeps its state in static fields, which outlive a Robolectric test in the same sandbox. Clearing them
 * starts the SDK as a new process would, on the files and preferences the test's application holds.
 * The start calls answer the last result the SDK's auth callback gave.
 */
public final class SdkReset {
	/**
	 * Read when this class is first loaded. newProcess puts this handler back, dropping any set
	 * since.
	 */
	private static final Thread.UncaughtExceptionHandler ORIGINAL = Thread.getDefaultUncaughtExceptionHandler();

	private SdkReset() {
	}

	public static void newProcess() throws Exception {
		// The timer is stopped while this instance can still be reached. Once the field below is
		// null, nothing here can stop it.
		Object analytics = get("com.quadavan.analytics.AnalyticsManager", "instance");
		if (analytics != null) {
			analytics.getClass().getMethod("stopDispatchTimer").invoke(analytics);
		}
		for (String[] field : new String[][] { { "com.quadavan.QuadaVan", "instance" },
				{ "com.quadavan.QuadaVan", "authHandler" }, { "com.quadavan.QuadaVanBase", "lastPageViewData" },
				{ "com.quadavan.AppState", "instance" }, { "com.quadavan.analytics.AnalyticsManager", "instance" },
				{ "com.quadavan.database.AdapterProvider", "adapter" } }) {
			// Every named field must exist, or NoSuchFieldException ends the reset partway
			// through.
			field(field[0], field[1]).set(null, null);
		}
		// SDK screens a test left open hold their ids here and would keep the next test's screens from showing
		((List<?>) get("com.quadavan.activitymanager.BKActivity", "activeActivityIds")).clear();
		((List<?>) get("com.quadavan.activitymanager.BkScreenTipActivity", "activeActivityIds")).clear();
		Thread.setDefaultUncaughtExceptionHandler(ORIGINAL);
	}

	/** Starts the SDK as the app does, through TenetAuthenticateBK. */
	public static boolean startAsApp(Context context) throws Exception {
		final List<Boolean> answers = new ArrayList<Boolean>();
		new TenetAuthenticateBK(context, new TentBKAuthCallback() {
			@Override
			public void onBKAuthneticationDone(boolean isDone) {
				answers.add(isDone);
			}
		});
		return await(answers);
	}

	/** Starts the SDK with a host app's own configuration. */
	public static boolean start(Context context, Bundle config) throws Exception {
		final List<Boolean> answers = new ArrayList<Boolean>();
		QuadaVan.initialiseQuadaVan(context, config, new BKAuthCallback() {
			@Override
			public void onAuthenticationComplete(boolean ok, QuadaVan instance) {
				answers.add(ok);
			}
		});
		return await(answers);
	}

	private static boolean await(final List<Boolean> answers) throws Exception {
		// Allows 10 s for the first answer, then 300 ms more for work the SDK posts after
		// answering.
		if (!Wait.until(() -> !answers.isEmpty(), 10000)) {
			throw new AssertionError("no answer from the SDK's auth callback");
		}
		Wait.idleFor(300);
		return answers.get(answers.size() - 1);
	}

	private static Object get(String type, String name) throws Exception {
		return field(type, name).get(null);
	}

	private static Field field(String type, String name) throws Exception {
		Field field = Class.forName(type).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
