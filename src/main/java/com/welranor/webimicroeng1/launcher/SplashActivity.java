/*
 * Splash screen that waits 2.5 seconds and then routes the user: to the login screen when not
 * logged in, otherwise to Home once the conversation history has been fetched and stored in
 * UserPreference. On creation it also registers the messaging API and starts push registration
 * when no push id is stored. The delayed routing runs on a Handler owned by the activity, and
 * onDestroy clears that Handler so the routing cannot fire after the activity is gone.
 */
package com.welranor.webimicroeng1.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.activity.HomeFragmentActivity;
import com.welranor.webimicroeng1.activity.LoginActivity;
import com.welranor.webimicroeng1.gcm.MDAGCMRegistrar;
import com.welranor.webimicroeng1.manager.UserPreference;
import com.welranor.webimicroeng1.model.GERecordHistory;
import com.welranor.webimicroeng1.tools.InternetConnectionListener;
import com.welranor.webimicroeng1.tools.PostInternetTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SherlockActivity {
	private UserPreference pref;
	private IWXAPI wechatApi;
	/**
	 * Created together with the activity on the main thread, so the posted routing runs on that
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		pref = UserPreference.getInstance(this);
		wechatApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
		wechatApi.registerApp("WECHAT_APP_ID");
		// An empty stored push id means registration has not produced one yet, so registration is
		// requested again on each launch while it stays empty.
		if (UserPreference.getInstance(this).getGCMID().equals("")) {
			// register the GCM
			MDAGCMRegistrar.registerGCM(this);
		}

		// This is a 2500 ms hold. The logged-in branch does not finish here, because
		// loadLatestHistory leaves the splash only after the server answers with a true status.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (pref.isLoggedIn()) {
					loadLatestHistory();
				} else {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}
			}

		}, 2500);
	}

	/**
	 * Home opens only when the response has meta.status true. On a false status, a JSON error or a
	 * connection error, nothing navigates away from the splash screen; a connection error is shown
	 * in a toast.
	 */
	private void loadLatestHistory() {
		PostInternetTask request = new PostInternetTask(this,
				new InternetConnectionListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onDone(String json) {
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							// meta is read as a string and parsed again, which accepts it whether
							// the server sends a nested object or a JSON-encoded string.
							JSONObject metaJSON = new JSONObject(obj
									.getString("meta"));
							boolean status = metaJSON.getBoolean("status");
							if (status) {
								System.out
										.println("response update histroy: "
												+ json);
								List<GERecordHistory> listResult = GERecordHistory
										.parseHistory(json);
								// The history is stored before Home starts, so Home reads the
								// fresh list.
								pref.setHistory(listResult);
								startActivity(new Intent(SplashActivity.this,
										HomeFragmentActivity.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onConnectionError(String message) {
						Toast.makeText(SplashActivity.this, message + ", try again later.", Toast.LENGTH_SHORT).show();
					}
				});
		request.addPair("app_key", pref.getAppKey());
		request.addPair("conversation", "WEP1");
		request.execute(new String[] { "https://mobile.example/wep/index.php/api/v1/conversation/history" });
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message on this Handler, including the
		// delayed routing.
		handler.removeCallbacksAndMessages(null);
	}
}
