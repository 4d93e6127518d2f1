/*
 * Receives push broadcasts and, for data messages, decides whether to show a unit-open
 * notification. onReceive picks a path by action: message payloads go to handleMessage, while the
 * RECEIVE and notification-click actions are only logged. handleMessage drops pushes that do not
 * list this device's app key or whose push_id was already seen, then records the id, and for WEP1
 * ge_unit_open messages builds a GEPushNotification. loadLatestHistory refetches the conversation
 * history, stores it in UserPreference, and only then shows the notification.
 */
package com.welranor.webimicroeng1.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welranor.webimicroeng1.activity.NotifHandlerActivity;
import com.welranor.webimicroeng1.manager.UserPreference;
import com.welranor.webimicroeng1.model.GEPushNotification;
import com.welranor.webimicroeng1.model.GERecordHistory;
import com.welranor.webimicroeng1.tools.InternetConnectionListener;
import com.welranor.webimicroeng1.tools.PostInternetTask;
import com.welranor.webimicroeng1.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	AlertDialog.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// The text under message_string is the JSON payload that handleMessage parses.
			String message = intent.getExtras().getString("message_string");
			Log.i(TAG, "onMessage: " + message);
			Log.d(TAG,
					"EXTRA_EXTRA = "
							+ intent.getStringExtra("extra_extra_custom_content"));
			handleMessage(context, message);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			int result = intent.getIntExtra("error_msg", 0);
			// content arrives as bytes and is decoded with the platform default charset, only for
			// logging.
			String content = new String(intent.getByteArrayExtra("content"));
			Log.i(TAG, "method : " + method + " result: " + result
					+ " content = " + content);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.d(TAG, "intent=" + intent.toUri(0));
			Log.d(TAG,
					"EXTRA_EXTRA = "
							+ intent.getStringExtra("extra_extra_custom_content"));
		}
	}

	/**
	 * Expected payload: push_id, app_key as a JSON array read as text and parsed again,
	 * conversation, type, and data as another JSON text. A missing field or malformed JSON ends in
	 * the catch, and nothing is shown.
	 */
	private void handleMessage(final Context context, String data) {
		System.out.println("data pushed");
		final JSONObject obj;
		JSONArray arrAppKey;
		String conversation;
		String app_key;
		String push_id;
		try {
			obj = new JSONObject(data);
			push_id = obj.getString("push_id");
			app_key = obj.getString("app_key");
			List<String> listAppKey = new ArrayList<String>();
			arrAppKey = new JSONArray(app_key);
			for (int i = 0; i < arrAppKey.length(); i++) {
				System.out.println("appkey data received");
				listAppKey.add(arrAppKey.getString(i));
			}
			// Example: with stored key k2 and app_key ["k1","k2"] the key check passes, and the
			// push still stops here if its push_id was stored earlier.
			if (!contains(context, listAppKey)
					|| UserPreference.getInstance(context).isPushIdExist(
							push_id)) {
				return;
			}
			// The id is saved before the rest of the payload is parsed, so a later parse error
			// still marks this push as handled and a redelivery is dropped.
			UserPreference.getInstance(context).addPushId(push_id);
			conversation = obj.getString("conversation");
			conversation = conversation == null ? "" : conversation;
			String type = obj.getString("type");
			String raw = obj.getString("data");

			// Any other conversation or type is recorded as seen but produces no notification.
			if (conversation.equals("WEP1")
					&& type.equals("ge_unit_open")) {
				System.out.println("start parse data");
				final GEPushNotification notif = new GEPushNotification();
				final JSONObject dataObj = new JSONObject(raw);
				notif.setConversation(conversation);
				notif.setType(type);
				notif.setMessage(dataObj.getString("message"));
				notif.setConversationId(dataObj.getInt("conversation_id"));
				notif.setUnitId(dataObj.getInt("unit_id"));
				notif.setLessonId(dataObj.getInt("lesson_id"));
				loadLatestHistory(notif, context);
			}
		} catch (JSONException e) {
			System.out.println("error parsing push data: ");
			e.printStackTrace();
		}
	}

	/**
	 * The notification appears only after a true meta.status, so NotifHandlerActivity opens
	 * against refreshed history. A false status, a JSON error or a connection error shows nothing.
	 */
	private void loadLatestHistory(final GEPushNotification pushNotif,
			final Context context) {
		PostInternetTask request = new PostInternetTask(context,
				new InternetConnectionListener() {

					@Override
					public void onStart() {
						System.out.println("start load history");
					}

					@Override
					public void onDone(String json) {
						System.out.println("response history on push: " + json);
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							JSONObject metaJSON = new JSONObject(obj
									.getString("meta"));
							boolean status = metaJSON.getBoolean("status");
							if (status) {
								System.out
										.println("response update histroy: "
												+ json);
								List<GERecordHistory> listResult = GERecordHistory
										.parseHistory(json);
								UserPreference.getInstance(context).setHistory(
										listResult);

								NotificationUtil.getInstance().show(context,
										pushNotif, NotifHandlerActivity.class);
							}
						} catch (JSONException e) {
							System.out.println("error parse data: "
									+ e.getMessage());
							e.printStackTrace();
						}

					}

					@Override
					public void onConnectionError(String message) {
					}
				});
		request.addPair("app_key", UserPreference.getInstance(context)
				.getAppKey());
		request.addPair("conversation", "WEP1");
		request.execute(new String[] { "https://mobile.example/wep/index.php/api/v1/conversation/history" });
	}

	/**
	 * Linear scan that stops at the first entry equal to the stored app key; an empty list gives
	 * false.
	 */
	private boolean contains(Context context, List<String> listAppKey) {
		boolean status = false;
		for (int i = 0; i < listAppKey.size(); i++) {
			System.out.println("start checking contain");
			if (UserPreference.getInstance(context).getAppKey()
					.equals(listAppKey.get(i))) {
				status = true;
				break;
			}
		}
		return status;
	}
}
