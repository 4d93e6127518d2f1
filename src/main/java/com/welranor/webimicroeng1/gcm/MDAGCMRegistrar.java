/*
 * Gets a GCM registration id off the main thread and stores it through UserPreference, where
 * getGCMID then returns it. The caller only starts the work: the id appears in preferences once
 * the background task has finished, not when registerGCM returns.
 */
package com.welranor.webimicroeng1.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welranor.webimicroeng1.manager.UserPreference;

import java.io.IOException;

/**
 * Registers the device with GCM and stores the registration id.
 */
public class MDAGCMRegistrar {
	public static final String SENDER_ID = "GCM_SENDER_ID";

	/**
	 * GCM's register call blocks, so it runs in the background. On failure no id is stored, and
	 * the next launch tries again.
	 */
	public static void registerGCM(Context context) {
		// The application context outlives the calling screen, so the task keeps no activity alive
		// while it runs.
		final Context appContext = context.getApplicationContext();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The id is stored as soon as register returns it, replacing any id stored
					// before.
					String gcmId = GoogleCloudMessaging.getInstance(appContext).register(SENDER_ID);
					UserPreference.getInstance(appContext).setGCMID(gcmId);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
}
