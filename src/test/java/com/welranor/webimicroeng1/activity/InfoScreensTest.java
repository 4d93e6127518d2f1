/*
 * Starts two activities under Robolectric, checking the policy screen's action bar title and
 * numbered terms, and that the welcome screen keeps running.
 */
package com.welranor.webimicroeng1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welranor.webimicroeng1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void policyShowsItsTitleAndTheTerms() {
		PolicyActivity activity = Robolectric.setupActivity(PolicyActivity.class);
		assertEquals("关于网站隐私条款", activity.getSupportActionBar().getTitle());
		// The cast and getText throw, failing the test, if txtContent is missing or not a
		// TextView.
		String text = ((TextView) activity.findViewById(R.id.txtContent)).getText().toString();
		assertTrue(text.contains("1、服务条款的确认和接纳"));
		assertTrue(text.contains("11、适用法律"));
	}

	@Test
	public void welcomeOpens() {
		// Passes only if setup did not call finish during creation.
		assertFalse(Robolectric.setupActivity(WelcomeActivity.class).isFinishing());
	}
}
