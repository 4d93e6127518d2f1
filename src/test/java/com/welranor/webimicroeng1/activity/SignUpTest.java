/*
 * Drives sign-up through RegisterActivity and code entry through VerifyCodeActivity against a
 * fresh BackendServer for each test. The signUp helper takes the confirmation dialog and returns
 * the intent that opens verification. Tests then build VerifyCodeActivity from that intent, or
 * from one they make themselves, and read the right code from the server with codeFor. Outcomes
 * are checked through the latest toast, whether the activity is finishing, and the next activity
 * it started.
 */
package com.welranor.webimicroeng1.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Sign-up and the confirmation of its code, and of a forgot-password code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server, so accounts and codes from one test are gone in the next.
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		// Tests that change api.server leave it changed, but the next setUp points it at a new
		// server again.
		server.stop();
	}

	/** Signs up and takes the dialog's OK, which opens code verification. */
	private Intent signUp(String account) {
		RegisterActivity activity = TestServer.submitSignUp(account, "secret", "Lin");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog must name the account exactly, and appear only when the post
		// succeeded.
		assertEquals("验证码已发送至 " + account + "。", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's OK must finish RegisterActivity before verification starts, which the next
		// assertions check.
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent verify = shadowOf(activity).getNextStartedActivity();
		// The returned intent carries the server's user_id to VerifyCodeActivity.
		assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
		return verify;
	}

	private VerifyCodeActivity enterCode(VerifyCodeActivity activity, String code) {
		((EditText) activity.findViewById(R.id.txtCode)).setText(code);
		activity.findViewById(R.id.btnSubmit).performClick();
		// Idling lets the code check's answer arrive before the caller reads the toast or the
		// activity state.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	@Test
	public void newEmailAndPhoneAccountsReachVerification() {
		// The server numbers new accounts from 1, so in this order the email account gets "1" and
		// the phone account gets "2".
		assertEquals("1", signUp("lin@example.com").getStringExtra("user_id"));
		assertEquals("2", signUp("13800138000").getStringExtra("user_id"));
	}

	@Test
	public void formErrorsAreToastedAndNothingIsPosted() {
		// A password of one space is expected to count as missing, so it must be trimmed before
		// the check.
		TestServer.submitSignUp("lin@example.com", " ", "Lin");
		assertEquals("未填写密码.", ShadowToast.getTextOfLatestToast());
		TestServer.submitSignUp("lin@example.com", "secret", "");
		assertEquals("未填写姓名.", ShadowToast.getTextOfLatestToast());
		TestServer.submitSignUp("", "secret", "Lin");
		// An empty account gets a message covering both email and phone, since either kind is
		// accepted.
		assertEquals("未填写email地址 / 未填写手机号.", ShadowToast.getTextOfLatestToast());
		TestServer.submitSignUp("not an account", "secret", "Lin");
		// A value that is neither an email address nor a phone number is reported as an invalid
		// account.
		assertEquals("无效帐户", ShadowToast.getTextOfLatestToast());
		// All four submissions stopped before posting, so the server has no code for any of these
		// accounts, including the one they share.
		assertNull(server.codeFor("lin@example.com"));
		assertNull(server.codeFor(""));
		assertNull(server.codeFor("not an account"));
	}

	@Test
	public void serverAndConnectionErrorsAreToasted() {
		signUp("lin@example.com");
		// The same account a second time is refused by the server, and its answer is shown as a
		// toast.
		TestServer.submitSignUp("lin@example.com", "secret", "Lin");
		assertEquals("该帐户已注册", ShadowToast.getTextOfLatestToast());
		// Nothing listens on port 1, so the next post fails to connect.
		System.setProperty("api.server", "http://localhost:1");
		TestServer.submitSignUp("wang@example.com", "secret", "Wang");
		// The toast uses the activity's own text, not the fixed message from PostInternetTask.
		assertEquals("Connection error, try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpCodeIsConfirmedOnlyWhenRight() {
		Intent verify = signUp("lin@example.com");
		// The verification screen is built from the intent sign-up produced, so it has the user_id
		// the server gave.
		VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
		enterCode(activity, "wrong");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code must leave the screen open so the user can try again.
		assertFalse(activity.isFinishing());
		// codeFor gives the code the server issued for this account, which must be the one that
		// passes.
		enterCode(activity, server.codeFor("lin@example.com"));
		assertEquals("注册成功，请登录。", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgotPasswordCodeLeadsToChangePassword() {
		// Sign-up first, so that the server has issued a code for this phone account.
		signUp("13800138000");
		// Forgot-password reaches verification with just the flag and the account, without a
		// user_id.
		Intent verify = new Intent().putExtra("forgotPassword", true).putExtra("account", "13800138000");
		VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
		enterCode(activity, "wrong");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code must not move on to changing the password.
		assertNull(shadowOf(activity).getNextStartedActivity());
		enterCode(activity, server.codeFor("13800138000"));
		Intent change = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
		// Both extras must be passed on, so the change screen knows the mode and the account.
		assertTrue(change.getBooleanExtra("forgotPassword", false));
		assertEquals("13800138000", change.getStringExtra("account"));
	}
}
