/*
 * Shared base for the app's screens: subclasses call these helpers instead of reaching into the
 * action bar themselves.
 */
package com.welranor.webimicroeng1.activity;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the app's form screens: the header title is the action bar's title.
 */
public class BaseActivity extends SherlockActivity {

	public void setHeaderTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	public void disableHomeButton() {
		// Clears only the home button flag, so any up arrow set elsewhere is left as it is.
		getSupportActionBar().setHomeButtonEnabled(false);
	}

}
