package com.quadavan.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltevel.bk.TenetAuthenticateBK;
import com.meltevel.bk.TentBKAuthCallback;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.callback.BKDispatchCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/**
 * The SDK started as the app starts it, its inbox synced from SdkServer (data
 * inbox/message_badge_tutorial_tips_web.json and its packages), and an activity asked for by tag as the app asks
 * (TenetBKevents.showActivity), with a host callback that records what it is told.
 */
public abstract class SyncedActivities {
	protected SdkServer server;
	protected Application app;
	protected final List<Map<String, Object>> deepLinks = new ArrayList<Map<String, Object>>();
	protected final List<Integer> errors = new ArrayList<Integer>();
	protected int destroyed;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startSdk() throws Exception {
		server = SdkServer.start();
		SdkReset.newProcess();
		app = RuntimeEnvironment.getApplication();
		final boolean[] done = new boolean[1];
		new TenetAuthenticateBK(app, new TentBKAuthCallback() {
			@Override
			public void onBKAuthneticationDone(boolean ok) {
				done[0] = ok;
			}
		});
		// done is true only when authentication reports ok. Gives up after 10 s.
		assertTrue("auth", Wait.until(() -> done[0], 10000));
	}

	/** Asks for the tag's activity until the synced inbox holds it; the screen the launcher starts, created. */
	protected <T extends Activity> T show(String tag, Class<T> host) throws Exception {
		final Intent[] started = new Intent[1];
		long end = System.currentTimeMillis() + 15000;
		// An ask can end in an error before the sync has stored the tag, so asks repeat for up to
		// 15 s. Errors are cleared each round, so the failure message shows the last round's
		// errors.
		while (started[0] == null && System.currentTimeMillis() < end) {
			errors.clear();
			QuadaVan.getBKInstance().getActivity(app, BKActivityTypes.ACTIVITY_ANY, tag, callback);
			// Ends the round on any start or any error. The assignment inside the lambda keeps the
			// start, which the next read would otherwise drop.
			Wait.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null || !errors.isEmpty(), 3000);
			if (started[0] == null) {
				// A short pause before asking again.
				Thread.sleep(200);
			}
		}
		assertNotNull("no screen for " + tag + ", errors " + errors, started[0]);
		// The first start seen must be the expected screen class.
		assertTrue(started[0].toString(), started[0].getComponent().getClassName().equals(host.getName()));
		T screen = create(host, started[0]);
		Wait.idleFor(300);
		return screen;
	}

	/** The next screen a screen asked for, created. */
	protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertTrue(intent.toString(), intent.getComponent().getClassName().equals(type.getName()));
		return create(type, intent);
	}

	private <T extends Activity> T create(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent);
		// Kept so that end() and endScreens() can destroy it.
		screens.add(screen);
		return screen.setup().get();
	}

	/** Ends a screen that finished, as the system ends it. */
	protected void end(Activity screen) {
		for (java.util.Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext();) {
			ActivityController<?> controller = it.next();
			// Compared by identity, not equals().
			if (controller.get() == screen) {
				controller.pause().stop().destroy();
				// Removed through the iterator so the loop can go on without a
				// ConcurrentModificationException.
				it.remove();
			}
		}
	}

	/** Screens end as the system ends them, so that the SDK's one-screen-at-a-time lists are free again. */
	@After
	public void endScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		screens.clear();
	}

	/** Dispatches the SDK's events and returns the first one at the server whose text holds every word. */
	protected JSONObject event(final String... words) throws Exception {
		final JSONObject[] found = new JSONObject[1];
		// Sends the events now. The callback's result is ignored, and the wait below polls the
		// server instead.
		QuadaVan.getBKInstance().dispatchNow(app, true, new BKDispatchCallback() {
			@Override
			public void onDispatchComplete(boolean success) {
			}
		});
		// Gives up after 10 s.
		Wait.until(() -> (found[0] = find(words)) != null, 10000);
		assertNotNull("no event with " + java.util.Arrays.toString(words) + " in " + server.events, found[0]);
		return found[0];
	}

	private JSONObject find(String... words) {
		synchronized (server.events) {
			// A labelled continue drops an event at its first missing word. The words are matched
			// as substrings of the whole JSON text, keys included.
			outer: for (JSONObject event : server.events) {
				for (String word : words) {
					if (!event.toString().contains(word)) {
						continue outer;
					}
				}
				return event;
			}
		}
		return null;
	}

	/** The first view of the type (and text, when one is given) in the tree. */
	public static <T extends View> T find(View view, Class<T> type, String text) {
		// When text is given, the view is cast to TextView, so type must be a TextView type or
		// this throws. Unlike ActivityScreens.shown, hidden views are matched too.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected final BKActivityCallback callback = new BKActivityCallback() {
		@Override
		public void quadaVanActivityPerformedActionWithParams(BKActivityTypes type, Map<String, Object> params) {
			// Records the params of each action the SDK reports.
			deepLinks.add(params);
		}

		@Override
		public boolean quadaVanShouldRedirectForActivityType(BKActivityTypes type) {
			return true;
		}

		@Override
		public boolean repeatUserSkippedActivity(BKActivityTypes type) {
			return false;
		}

		@Override
		public void onActivityCreated() {
		}

		@Override
		public void onActivityDestroyed() {
			destroyed++;
		}

		@Override
		public void onActivityError(int errorCode) {
			errors.add(errorCode);
		}

		@Override
		public boolean quadavanShouldEnableTapGusture(BKActivityTypes type) {
			return true;
		}
	};
}
