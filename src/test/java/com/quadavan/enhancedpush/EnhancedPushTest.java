/*
 * Robolectric tests of enhanced push notifications, built through the public SDK call with a stub
 * server that serves each push's zip package. setUp starts that server, resets SDK state and
 * starts the SDK as the host app. build then posts a push bundle naming a package and polls the
 * shadow NotificationManager until a notification appears. apply inflates RemoteViews so their
 * images and buttons can be checked and clicked, actions collects the SDK's action broadcasts, and
 * assertTapOpensTheMessage waits for the BKActivity a tap starts.
 */
package com.quadavan.enhancedpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activitymanager.BKActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.Wait;

/** Enhanced push notifications (icon, big image with buttons, banner, animated GIF) built through QuadaVan's public call, as a host app makes it. */
@RunWith(RobolectricTestRunner.class)
public class EnhancedPushTest {
	/**
	 * Stub server; its baseUrl is where the push bundles point for their packages.
	 */
	private SdkServer sdk;
	private Application app;
	/**
	 * Read through its Robolectric shadow, which keeps every posted notification.
	 */
	private NotificationManager manager;

	@Before
	public void setUp() throws Exception {
		sdk = SdkServer.start();
		// Resets SDK state for a fresh run, then start-up must succeed before any push is built.
		SdkReset.newProcess();
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(SdkReset.startAsApp(app));
		// Clears started activities left over from start-up, so getNextStartedActivity later sees
		// only the activity a tap opens.
		shadowOf(app).clearNextStartedActivities();
	}

	/** Builds the push of a package (served with its files at the zip's root) and waits for its notification. */
	private Notification build(String packageName) throws Exception {
		// "bk" carries the message id, "Alert" the text, "appData" the payload handed back on
		// taps, and bundle_url plus fileName the package to fetch.
		Bundle push = new Bundle();
		push.putString("bk", "push_m1");
		push.putString("Alert", "Flu shots are here");
		push.putString("appData", "clinic=3");
		push.putString("bundle_url", sdk.baseUrl() + "packages/flat/" + packageName + ".zip");
		push.putString("fileName", packageName);
		QuadaVan.getBKInstance().buildEnhancedPushNotification(app, push, true);
		// Package download and notification building happen off the test thread, so this polls for
		// up to 10 seconds.
		assertTrue(Wait.until(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000));
		return shadowOf(manager).getAllNotifications().get(0);
	}

	private View apply(RemoteViews views) {
		// Inflating into a fresh FrameLayout parent gives a real view tree whose children can be
		// read and clicked.
		return views.apply(app, new FrameLayout(app));
	}

	private static Bitmap image(View root) {
		// The image view must hold a BitmapDrawable, or the cast fails.
		return ((BitmapDrawable) ((ImageView) root.findViewById(R.id.push_image)).getDrawable()).getBitmap();
	}

	/** A tap hands the push to the SDK, which opens the message's activity, and dismisses the notification. */
	private void assertTapOpensTheMessage() throws Exception {
		// One-element array so the lambda can store the intent that ended the wait.
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the started intent, because each call to
		// getNextStartedActivity removes it from the queue.
		assertTrue(Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
		assertEquals(BKActivity.class.getName(), next[0].getComponent().getClassName());
		// "tgNews" is the tag of the message's activity that the tap opens.
		assertEquals("tgNews", next[0].getStringExtra("actTag"));
		// After the tap the notification must be gone from the manager.
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void iconPushShowsThePackageImageAndItsTapOpensTheMessage() throws Exception {
		Notification notification = build("push_icon");
		assertEquals("Flu shots are here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The large icon comes from the package image, which is 8 pixels wide.
		assertEquals(8, ((BitmapDrawable) notification.getLargeIcon().loadDrawable(app)).getBitmap().getWidth());
		// Sending the content intent stands for the user's tap on the notification.
		notification.contentIntent.send();
		assertTapOpensTheMessage();
	}

	@Test
	public void bigImagePushShowsImageAndButtonsAndAButtonTapForwardsItsAction() throws Exception {
		Notification notification = build("push_bigimage");
		// The big-image style uses the big content view with the big_image_new_2 layout.
		assertEquals(R.layout.big_image_new_2, notification.bigContentView.getLayoutId());
		View big = apply(notification.bigContentView);
		assertEquals(16, image(big).getWidth());
		assertEquals("Book", ((TextView) big.findViewById(R.id.button1_text)).getText().toString());
		assertEquals("Call", ((TextView) big.findViewById(R.id.button2_text)).getText().toString());
		assertEquals(View.VISIBLE, big.findViewById(R.id.button2_layout).getVisibility());

		// Tapping the second button sends an action broadcast asynchronously, hence the 5 second
		// poll.
		big.findViewById(R.id.button2_layout).performClick();
		assertTrue(Wait.until(() -> actions().size() > 0, 5000));
		Intent action = actions().get(0);
		assertEquals("call", action.getStringExtra("actionData"));
		assertEquals("b2", action.getStringExtra("actionId"));
		// The broadcast is limited to this app's package, so other apps do not receive it.
		assertEquals("only this app hears the push's action", app.getPackageName(), action.getPackage());
		assertTapOpensTheMessage();
	}

	private List<Intent> actions() {
		// Rebuilt from all broadcasts on every call, in sending order, so index 0 is the earliest
		// matching action.
		List<Intent> sent = new java.util.ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Only broadcasts whose action is the app's package name plus ".BkPushAction" count.
			if ((app.getPackageName() + ".BkPushAction").equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	@Test
	public void bannerPushShowsTheBannerImageAndItsTapOpensTheMessage() throws Exception {
		Notification notification = build("push_banner");
		assertEquals(R.layout.push_banner_layout, notification.contentView.getLayoutId());
		View banner = apply(notification.contentView);
		assertEquals(16, image(banner).getWidth());
		banner.findViewById(R.id.push_image).performClick();
		assertTapOpensTheMessage();
	}

	@Test
	public void animatedPushShowsTheGifFramesInTurnAndItsTapStopsAndOpensTheMessage() throws Exception {
		Notification first = build("push_gif");
		// Each frame is checked by the colour of pixel (1, 1): red in the first.
		assertEquals(Color.RED, image(apply(first.contentView)).getPixel(1, 1));
		// Robolectric's clock moves only when the test moves it: one frame's delay at a time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The notification is read again from the manager and reinflated, since each frame posts a
		// new content view; after one 200 ms delay the pixel is green with value 160.
		assertEquals(Color.rgb(0, 160, 0), image(apply(shadowOf(manager).getAllNotifications().get(0).contentView)).getPixel(1, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Color.BLUE, image(apply(shadowOf(manager).getAllNotifications().get(0).contentView)).getPixel(1, 1));
		// A tap during the animation must stop it as well as open the message.
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		assertTapOpensTheMessage();
		assertTrue(Wait.until(() -> actions().size() > 0, 5000));
		// The action broadcast carries the push's appData unchanged.
		assertEquals("clinic=3", actions().get(0).getStringExtra("appData"));
		assertEquals(app.getPackageName(), actions().get(0).getPackage());
	}

	@Test
	public void twoPushesAtOnceEachShowItsPackageAndEachTapSendsItsOwnPayload() throws Exception {
		Bundle[] pushes = new Bundle[2];
		// Both pushes share the message id but differ in appData and package, so each tap's
		// payload shows which push it came from.
		String[] packages = { "push_banner", "push_bigimage" };
		for (int i = 0; i < 2; i++) {
			pushes[i] = new Bundle();
			pushes[i].putString("bk", "push_m1");
			pushes[i].putString("Alert", "Flu shots are here");
			pushes[i].putString("appData", packages[i]);
			pushes[i].putString("bundle_url", sdk.baseUrl() + "packages/flat/" + packages[i] + ".zip");
			pushes[i].putString("fileName", packages[i]);
		}
		QuadaVan.getBKInstance().buildEnhancedPushNotification(app, pushes[0], true);
		QuadaVan.getBKInstance().buildEnhancedPushNotification(app, pushes[1], true);
		// Both are built concurrently; the test waits until both are posted instead of relying on
		// order.
		assertTrue(Wait.until(() -> shadowOf(manager).getAllNotifications().size() == 2, 10000));
		Notification banner = null, gallery = null;
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			// Each notification is identified by its layout, since posting order is not fixed.
			if (notification.contentView != null && notification.contentView.getLayoutId() == R.layout.push_banner_layout) {
				banner = notification;
			} else if (notification.bigContentView != null && notification.bigContentView.getLayoutId() == R.layout.big_image_new_2) {
				gallery = notification;
			}
		}
		assertNotNull("the banner push shows its own package", banner);
		assertNotNull("the gallery push shows its own package", gallery);

		View bannerView = apply(banner.contentView);
		View galleryView = apply(gallery.bigContentView);
		// Two content-intent taps, then the banner image and the gallery's first button, give four
		// action broadcasts in this order.
		banner.contentIntent.send();
		gallery.contentIntent.send();
		bannerView.findViewById(R.id.push_image).performClick();
		galleryView.findViewById(R.id.button1_layout).performClick();
		assertTrue(Wait.until(() -> actions().size() == 4, 5000));
		assertEquals("push_banner", actions().get(0).getStringExtra("appData"));
		assertEquals("push_bigimage", actions().get(1).getStringExtra("appData"));
		assertEquals("push_banner", actions().get(2).getStringExtra("appData"));
		// A plain tap on the banner image sends an empty actionData, unlike a button tap, which
		// sends its own actionData and actionId.
		assertEquals("", actions().get(2).getStringExtra("actionData"));
		assertEquals("book", actions().get(3).getStringExtra("actionData"));
		assertEquals("b1", actions().get(3).getStringExtra("actionId"));
	}

	@Test
	public void withTheAppInFrontThePushOpensItsMessageInsteadOfANotification() throws Exception {
		Bundle push = new Bundle();
		push.putString("bk", "{\"msgId\":\"push_m1\"}");
		push.putString("Alert", "Flu shots are here");
		// With false as the last flag and "bk" given as JSON, no notification is posted and the
		// message's activity opens directly.
		QuadaVan.getBKInstance().buildEnhancedPushNotification(app, push, false);
		assertTapOpensTheMessage();
	}

	@Test
	public void packageThatCannotBeFetchedOrReadPostsThePlainNotification() throws Exception {
		// The package push_missing cannot be fetched or read, so the test expects the plain
		// notification with the alert text and a tap intent.
		Notification notification = build("push_missing");
		assertEquals("Flu shots are here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notification.contentIntent);
	}
}
