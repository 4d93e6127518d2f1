/*
 * Gives tests a running BackendServer, sends every PostInternetTask request to it, and provides a
 * shared way to fill in and submit the sign-up form. start has to run before any activity posts a
 * request. submitSignUp then drives RegisterActivity's views and idles the main looper so that the
 * form's answer has been handled before it returns.
 */
package com.welranor.webimicroeng1;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welranor.webimicroeng1.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

/**
 * Starts the backend stand-in for a test and points the app's requests at it. The app's
 * background tasks then run as they are started, and their results arrive when the main looper
 * idles.
 */
public class TestServer {

	public static BackendServer start() throws Exception {
		// The server answers history requests from the named file; the port it actually uses is
		// read back from port().
		BackendServer server = new BackendServer(0, "stubs/server/history.json");
		// PostInternetTask swaps this server in for the host of every URL, keeping the path; a
		// test can set the property again to send requests elsewhere.
		System.setProperty("api.server", "http://localhost:" + server.port());
		// Background work then runs on the calling thread, so the request is done by the time the
		// click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return server;
	}

	/** Fills the sign-up form, submits it and lets the answer arrive. */
	public static RegisterActivity submitSignUp(String account, String password, String name) {
		// A new RegisterActivity is made for each call, so each submission starts from an empty
		// form.
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) activity.findViewById(R.id.txtEmail)).setText(account);
		((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
		((EditText) activity.findViewById(R.id.txtName)).setText(name);
		activity.findViewById(R.id.btnSubmit).performClick();
		// Idling delivers the post's result to the activity, so toasts and dialogs can be checked
		// right away.
		shadowOf(getMainLooper()).idle();
		return activity;
	}
}
