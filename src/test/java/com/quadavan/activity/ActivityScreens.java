package com.quadavan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltevel.TenetBaseActivity;
import com.quadavan.AppState;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.InboxOperations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/**
 * Starts the SDK as the app does (a TenetBaseActivity authenticates it and sets the app's UI preferences), waits for
 * the inbox sync to store the survey, rating and poll campaigns (inbox/survey_rating_poll.json), then opens an
 * activity by tag as the app's screens ask for it and builds the BKActivity screen the SDK starts.
 */
public final class ActivityScreens {
	/** What the host callback heard. */
	public static final class Host implements BKActivityCallback {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void quadaVanActivityPerformedActionWithParams(BKActivityTypes type, Map<String, Object> params) {
			heard.add("action");
		}

		@Override
		public void onActivityError(int code) {
			heard.add("error " + code);
		}

		@Override
		public void onActivityCreated() {
			heard.add("created");
		}

		@Override
		public void onActivityDestroyed() {
			heard.add("destroyed");
		}

		@Override
		public boolean repeatUserSkippedActivity(BKActivityTypes type) {
			return false;
		}

		@Override
		public boolean quadaVanShouldRedirectForActivityType(BKActivityTypes type) {
			return true;
		}

		@Override
		public boolean quadavanShouldEnableTapGusture(BKActivityTypes type) {
			return true;
		}
	}

	private ActivityScreens() {
	}

	/** How many responses the server held before this test: it runs for every test of the JVM. */
	private static int responsesBefore;

	static SdkServer startSdk() throws Exception {
		final SdkServer server = SdkServer.start();
		// Taken before the reset and the SDK start, so every response the new SDK sends falls
		// after this mark. The server keeps its list for the whole JVM, and responses() reads only
		// past it.
		responsesBefore = server.responses.size();
		// The reset must come before TenetBaseActivity is built, because building it starts the
		// SDK.
		SdkReset.newProcess();
		Robolectric.buildActivity(TenetBaseActivity.class).setup();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both must be set before going on. Gives up after 10 s.
				return QuadaVan.getBKInstance() != null && AppState.getInstance().uiPreferences != null;
			}
		}, 10000);
		// A one-element array lets the anonymous callback set a value that call() reads. A result
		// that arrives after call() returns is seen by a later poll.
		final boolean[] stored = new boolean[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One stored row with this id is taken as the sign that the inbox sync stored the
				// campaigns.
				new InboxOperations(RuntimeEnvironment.getApplication()).queryActivityById("ui8-poll-pie", 1, new DatabaseCallback() {
					@Override
					public void onResult(ArrayList<ContentValues> rows, byte status, int requestId) {
						stored[0] = rows != null && !rows.isEmpty();
					}
				});
				return stored[0];
			}
		}, 10000);
		return server;
	}

	/** Asks for the activity tagged for a screen, as TenetBaseActivity.showActivity does, and builds the screen. */
	static ActivityController<BKActivity> open(String tag, Host host) throws Exception {
		QuadaVan.getBKInstance().getActivity(RuntimeEnvironment.getApplication(), BKActivityTypes.ACTIVITY_ANY, tag, host);
		return started();
	}

	static ActivityController<BKActivity> started() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] intent = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each read takes the start off the queue, so starts of other screens polled here
				// are dropped.
				intent[0] = shadowOf(app).getNextStartedActivity();
				return intent[0] != null && intent[0].getComponent() != null
						&& intent[0].getComponent().getClassName().equals(BKActivity.class.getName());
			}
		}, 5000);
		// Null when no BKActivity start was seen within 5 s.
		return intent[0] == null ? null : Robolectric.buildActivity(BKActivity.class, intent[0]).setup();
	}

	/** The shown views of a type under the screen's content, in layout order. */
	static <T extends View> List<T> shown(Activity screen, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(screen.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// isShown() also checks the ancestors, so a hidden view hides its whole subtree. The walk
		// is depth-first, parent before children, which gives layout order.
		if (!view.isShown()) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** The shown view of a type that reads the text; null when there is none. */
	static <T extends TextView> T withText(Activity screen, Class<T> type, String text) {
		for (T view : shown(screen, type)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		return null;
	}

	/** Taps the shown button that reads the text, then lets the screen settle. */
	static void tap(Activity screen, String text) throws Exception {
		Button button = withText(screen, Button.class, text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		button.performClick();
		Wait.idleFor(50);
	}

	/** Lets the screen's clock run (delays and animations), as time passing on a device. */
	/** The first star bar shown, once its stars are checked to lie inside it and it inside its panel, off padding. */
	static RatingBar starsInsidePanel(Activity screen) throws Exception {
		// Idles first so that layout has run and the widths below are not zero.
		Wait.idleFor(50);
		RatingBar bar = shown(screen, RatingBar.class).get(0);
		View panel = (View) bar.getParent();
		// The progress drawable's intrinsic width counts as one star. For example, 5 stars of 48
		// px is 240 px, which must fit the bar's width less its padding.
		int stars = bar.getNumStars() * bar.getProgressDrawable().getIntrinsicWidth();
		assertTrue(stars + " px of stars, bar " + bar.getWidth(), stars <= bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		assertTrue(bar.getLeft() >= panel.getPaddingLeft() && bar.getRight() <= panel.getWidth() - panel.getPaddingRight());
		return bar;
	}

	static void later(long ms) throws Exception {
		// Moves the main looper's clock on by ms, running the delays that fall due in that time.
		// The short idle after it lets the work those delays posted run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		Wait.idleFor(50);
	}

	/** True when the SDK asked for another screen of its own. */
	static boolean startedAny() throws Exception {
		// Waits 200 ms so that a start the SDK posts shortly afterwards is recorded. It then
		// drains the whole queue, dropping starts of other screens.
		Wait.idleFor(200);
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BKActivity.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/** The activity responses the server received in this test. */
	static List<JSONObject> responses(SdkServer server) {
		// The list is locked because the server adds to it. The copy gives the caller a fixed
		// snapshot.
		synchronized (server.responses) {
			return new ArrayList<JSONObject>(server.responses.subList(responsesBefore, server.responses.size()));
		}
	}

	/** Waits for the server to hold this many responses from this test, and returns them. */
	static List<JSONObject> awaitResponses(final SdkServer server, final int count) throws Exception {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// At least, not exactly, so extra responses still end the wait. Callers pick
				// responses by position.
				return responses(server).size() >= count;
			}
		}, 5000);
		// After the 5 s timeout this may hold fewer than count, and a caller's get(i) then throws.
		return responses(server);
	}
}
