package com.meltevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.CmsServer;
import stubs.PhysicianServer;
import stubs.SdkServer;
import testsupport.Host;

/**
 * The start command (a run, not a test; surefire's default patterns leave it out): does the host's part of starting
 * the app in Robolectric against the local servers, prints what the home screen shows and writes a screenshot.
 * Run with: mvn -B -ntp test -Dtest=TenetStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TenetStart {

	@Test
	public void run() throws Exception {
		System.out.println("CMS server: " + CmsServer.start().baseUrl());
		System.out.println("Physician server: " + PhysicianServer.start().host());
		System.out.println("SDK server: " + SdkServer.start().baseUrl());
		// The three servers are started before the host, so the app has them to talk to from its
		// first screen.
		TenetHomeScreenActivity home = Host.start();
		View root = home.getWindow().getDecorView();
		System.out.println("Home screen shows:");
		print(root);
		// The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
		// side is 0, so the view must already be laid out.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The start.screenshot system property replaces the default path; a relative path resolves
		// against the working directory.
		File png = new File(System.getProperty("start.screenshot", "target/home-screen.png"));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is not visible is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
