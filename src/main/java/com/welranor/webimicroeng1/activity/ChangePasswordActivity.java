/*
 * A BaseActivity that opens the change-password step; its onCreate defers wholly to the base.
 */
package com.welranor.webimicroeng1.activity;

import android.os.Bundle;

public class ChangePasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
