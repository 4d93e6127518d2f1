/*
 * Checks what UnitShareActivity shows for the unit stored in LessonManager, and what its share
 * menu hands on. open sets the unit first because the activity reads it while it is created.
 * Sharing is driven through the latest alert dialog. The first choice picks the target and, for
 * shareToWechat, a second choice picks the scene. For shareToWechat the test reads what the SDK
 * printed to standard output; for the other target it reads the chooser intent the activity
 * started.
 */
package com.welranor.webimicroeng1.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.manager.LessonManager;
import com.welranor.webimicroeng1.model.GEMainMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnitShareActivityTest {

	private UnitShareActivity open(String unitCode) {
		// Must come before setup, because the activity reads the current unit when it is created.
		LessonManager.getInstance().setCurrentUnit(new GEMainMenu(unitCode));
		return Robolectric.setupActivity(UnitShareActivity.class);
	}

	private static String text(UnitShareActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void choose(int item) {
		// Always acts on the newest dialog, so a second call picks from the dialog the first
		// choice opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idling lets the chosen item's work finish before the next step or assertion.
		shadowOf(getMainLooper()).idle();
	}

	/** Shares to WeChat and returns what the WeChat SDK was handed. */
	private String shareToWechat(UnitShareActivity activity, int scene) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured because the SDK in the test run reports what it was given by printing
		// it.
		System.setOut(new PrintStream(printed, true));
		try {
			activity.findViewById(R.id.btnShare).performClick();
			choose(0);
			choose(scene);
		} finally {
			// Restored in finally, so a failing click does not leave the rest of the run writing
			// into the buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void showsTheCompletedUnit() {
		UnitShareActivity activity = open("U3");
		// A one-digit unit such as "U3" shows its number in the header and uses the drawable named
		// unit_3.
		assertEquals("第3", text(activity, R.id.txtUnitNo));
		assertEquals("Unit 3单元课程全部完成！", text(activity, R.id.txtCompleted));
		assertEquals("新课程将在12小时内开启。", text(activity, R.id.txtWaitUnit));
		ImageView image = (ImageView) activity.findViewById(R.id.imgUnitNo);
		assertEquals(R.drawable.unit_3, shadowOf(image.getDrawable()).getCreatedFromResId());

		activity = open("U12");
		// A two-digit unit such as "U12" gets different header and completion texts, as these
		// assertions set out.
		assertEquals("Unit 12", text(activity, R.id.txtUnitNo));
		assertEquals("第单元课程全部完成!", text(activity, R.id.txtCompleted));
		assertTrue(text(activity, R.id.textView1).endsWith("2了， 加油!"));
	}

	@Test
	public void sharesToWechatTimelineAndFriends() {
		UnitShareActivity activity = open("U3");
		String timeline = shareToWechat(activity, 0);
		// The message is checked in the assertion, so a failure shows what was printed.
		assertTrue(timeline, timeline.contains("scene=timeline"));
		// The image and its thumbnail are expected in two fixed sizes, whatever size the source
		// image is.
		assertTrue(timeline, timeline.contains("image=200x200, thumb=150x150"));
		assertTrue(timeline, timeline.contains(" Unit 3，") && timeline.contains(" Unit 3课程"));
		// Scene 0 picks the timeline and scene 1 a single chat.
		assertTrue(shareToWechat(activity, 1).contains("scene=session"));
	}

	@Test
	public void sharesToWeiboThroughAChooser() {
		UnitShareActivity activity = open("U3");
		activity.findViewById(R.id.btnShare).performClick();
		// Item 1 of the share dialog goes through the system chooser rather than through the SDK.
		choose(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("第单元课程全部完成！", share.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我完成了") && text.contains(" Unit 3，") && text.contains(" Unit 3课程"));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// A file with any content shows that the image was written before the chooser started.
		assertTrue(new File(image.getPath()).length() > 0);
	}
}
