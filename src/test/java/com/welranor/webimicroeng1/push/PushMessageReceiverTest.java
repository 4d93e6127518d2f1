/*
 * Robolectric tests that drive the app's handling of a push broadcast the way the push service
 * sends it. Each test starts the local backend, stores an app key in the shared preferences, then
 * broadcasts a JSON message. It runs the main looper until idle and counts the notifications
 * posted. The first test checks that a unit-open push for the stored key gives one notification,
 * with the message's text and a tap intent for NotifHandlerActivity, and leaves three history
 * records in the preferences. The second checks that a repeated push id, another app key and
 * another type each show nothing, while the last push id is still recorded.
 */
package com.welranor.webimicroeng1.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import com.welranor.webimicroeng1.TestServer;
import com.welranor.webimicroeng1.activity.NotifHandlerActivity;
import com.welranor.webimicroeng1.manager.UserPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
	private BackendServer server;
	private Context context;
	private SharedPreferences prefs;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences(UserPreference.PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the key is stored before any broadcast handler reads
		// it; apply() could leave it pending.
		prefs.edit().putString(UserPreference.KEY_APP_KEY, "demo-app-key").commit();
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Broadcasts a message as the push service does, and returns how many notifications show. */
	private int push(String pushId, String appKey, String type) throws Exception {
		// The given key goes second in app_key, after a different key, so the first test passes
		// only if matching looks past the first entry.
		JSONObject message = new JSONObject()
				.put("push_id", pushId)
				.put("app_key", new JSONArray().put("other-app-key").put(appKey))
				.put("conversation", "WEP1")
				.put("type", type)
				.put("data", new JSONObject().put("message", "Unit 2 is open")
						.put("conversation_id", 3).put("unit_id", 2).put("lesson_id", 1));
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.putExtra("message_string", message.toString()));
		// Robolectric queues the broadcast on the main looper, and idle() runs it, so the handler
		// has finished before the count below.
		shadowOf(getMainLooper()).idle();
		return shadowOf(notifications).size();
	}

	@Test
	public void unitOpenStoresHistoryAndNotifies() throws Exception {
		assertEquals(1, push("p1", "demo-app-key", "ge_unit_open"));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Unit 2 is open", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotifHandlerActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(3, new JSONArray(prefs.getString(UserPreference.KEY_HISTORY, null)).length());
	}

	@Test
	public void repeatedForeignOrOtherPushesShowNothing() throws Exception {
		push("p1", "demo-app-key", "ge_unit_open");
		// Clears the first notification so the next count covers only the repeated push.
		notifications.cancelAll();
		assertEquals(0, push("p1", "demo-app-key", "ge_unit_open"));
		// Fresh id and right type, but the only key in app_key other than the decoy is not the
		// stored one.
		assertEquals(0, push("p2", "second-app-key", "ge_unit_open"));
		// Fresh id and stored key, but a type the first test does not use, so only the type keeps
		// it from showing.
		assertEquals(0, push("p3", "demo-app-key", "ge_lesson_open"));
		// The id of a push that showed nothing is still recorded.
		assertTrue(UserPreference.getInstance(context).isPushIdExist("p3"));
	}
}
