/*
 * Checks where SplashActivity goes after its delay, depending on the stored app key and on the
 * server's answer. Each test starts a fresh BackendServer and writes to the preferences file
 * directly before launching. launchPastSplash shows that nothing is started at 2400 ms and then
 * runs on to 2500 ms, which places the delay between the two. Results are read from the next
 * started activity, from preferences and from toasts.
 */
package com.welranor.webimicroeng1.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;


import com.welranor.webimicroeng1.TestServer;
import com.welranor.webimicroeng1.activity.HomeFragmentActivity;
import com.welranor.webimicroeng1.activity.LoginActivity;
import com.welranor.webimicroeng1.manager.UserPreference;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private BackendServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Started first so that the splash's requests go to this server.
		server = TestServer.start();
		// The same file that UserPreference uses, so values written here are what the splash sees.
		prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(UserPreference.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity launchPastSplash() {
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		// Nothing may be started before 2400 ms have passed.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// By 2500 ms the delayed start must have run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		return splash;
	}

	@Test
	public void notLoggedInGoesToLoginAfterTheDelay() {
		Activity splash = launchPastSplash();
		// No app key is stored, so isLoggedIn is false and the splash goes to the login screen.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loggedInStoresTheHistoryAndGoesHome() throws Exception {
		// A key the server knows, which makes it answer with history.
		prefs.edit().putString(UserPreference.KEY_APP_KEY, "demo-app-key").commit();
		Activity splash = launchPastSplash();
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		JSONArray history = new JSONArray(prefs.getString(UserPreference.KEY_HISTORY, null));
		// The server's history file holds three records, and the third one is for unit 2.
		assertEquals(3, history.length());
		assertEquals(2, history.getJSONObject(2).getInt("unit_id"));
	}

	@Test
	public void anAppKeyTheServerDoesNotKnowKeepsTheSplash() {
		// A key the server does not know: the splash stays open and no history is stored.
		prefs.edit().putString(UserPreference.KEY_APP_KEY, "unknown-key").commit();
		Activity splash = launchPastSplash();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		assertFalse(prefs.contains(UserPreference.KEY_HISTORY));
	}

	@Test
	public void leavingWithinTheDelayOpensNothing() {
		// setup creates and resumes the activity, which starts the delay.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		// The activity is destroyed well before 2500 ms have passed.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Read on the application, since a start could come from any context once the splash is
		// gone.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noNetworkTellsTheUser() {
		prefs.edit().putString(UserPreference.KEY_APP_KEY, "demo-app-key").commit();
		// A stored key with the server stopped makes the history request fail to connect.
		server.stop();
		launchPastSplash();
		// The toast uses the activity's own text, not the fixed message from PostInternetTask.
		assertEquals("Connection error, try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheFirstLaunchRegistersWithGcm() {
		Robolectric.setupActivity(SplashActivity.class);
		// With background tasks run on the calling thread, the id is already stored when setup
		// returns.
		String gcmId = prefs.getString(UserPreference.KEY_GCM_ID, "");
		assertNotEquals("", gcmId);
		Robolectric.setupActivity(SplashActivity.class);
		// The second launch finds the stored id and leaves it unchanged.
		assertEquals(gcmId, prefs.getString(UserPreference.KEY_GCM_ID, ""));
	}
}
