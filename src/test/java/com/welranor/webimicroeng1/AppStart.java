/*
 * Runs the app from its manifest entry point against a local BackendServer and prints where it
 * ends up. TestServer.start points requests at that server before any activity exists. The launch
 * intent is then resolved to its activity class, driven through setup, and the main looper is run
 * on for 2500 ms so that any delayed start can fire. Nothing is asserted: the output is the two
 * printed lines.
 */
package com.welranor.webimicroeng1;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The app's start, not a test: the backend stand-in, then the manifest's launcher activity started
 * as a launcher starts it, run past the splash delay; prints the screen it lands on.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Must come first so that requests made while the launcher starts already go to the local
		// server.
		BackendServer backend = TestServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("started " + launcher.getClass().getName());
		// 2500 ms is past the splash delay, which SplashActivityTest places between 2400 and 2500
		// ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// If nothing was started, the launcher's own class is printed as the place the app lands
		// on.
		System.out.println("lands on " + (next == null ? launcher.getClass().getName() : next.getComponent().getClassName()));
		backend.stop();
	}
}
