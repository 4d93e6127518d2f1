/*
 * Stand-in for Simple Facebook, a sign-in service that is not served here: nobody is logged in, so
 * publishing fails as it does for a user who is not.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {

	public static SimpleFacebook getInstance(Activity activity) {
		return new SimpleFacebook();
	}

	public void publish(Photo photo, boolean showDialog, OnPublishListener listener) {
		listener.onFail("You are not logged in");
	}

	/** No login dialog is ever started, so there is no result to take. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
