/*
 * Covers signing in with Facebook and registering with the cloud, starting from the all-posts list
 * where the new-post tab asks for a login. The main path runs the login, the prefilled register
 * form and a repeated registration that is refused. It ends with the new-post tab reaching video
 * capture. The other tests check form validation, a refused or unanswered login, and a failed
 * profile request.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.Session;
import com.utils.Cfg;
import com.utils.asynctask.LoginAsyncTask;

import frameworks.models.PrefConstants;
import frameworks.models.StateCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends CloudTest {
	private PostAllActivity list;

	@Before
	public void openList() throws Exception {
		user("u1", "amis_lin", "200000000000001");
		startCloud();
		list = open(PostAllActivity.class);
	}

	/**
	 * Taps the new-post tab, presses the Facebook button on the login screen it opens, and lets
	 * the background login finish.
	 */
	private LoginUsingLoginFragmentActivity signIn() {
		list.findViewById(R.id.footer_post_new).performClick();
		LoginUsingLoginFragmentActivity login = next(list, LoginUsingLoginFragmentActivity.class);
		login.findViewById(R.id.B_fb_login).performClick();
		idle();
		return login;
	}

	/**
	 * Only the phone number is typed; the other fields keep whatever the form was prefilled with.
	 */
	private static void register(FBRegisterActivity form, String mobileNo) {
		((EditText) form.findViewById(R.id.ET_fb_rg_mobileNo)).setText(mobileNo);
		form.findViewById(R.id.B_fb_rg_register).performClick();
		idle();
	}

	@Test
	public void signInRegisterThenNewPostGoesToMediaChoice() {
		LoginUsingLoginFragmentActivity login = signIn();
		SharedPreferences fbPref = login.getSharedPreferences(PrefConstants.FBPREF, Context.MODE_PRIVATE);
		assertEquals(Request.USER_ID, fbPref.getString(PrefConstants.FBUSERID, null));
		assertEquals(Session.getActiveSession().getAccessToken(), fbPref.getString(PrefConstants.FBACCESSTOKEN, null));
		// Login closes itself and hands over to the register form, whose fields are prefilled from
		// the Facebook profile values.
		assertTrue(login.isFinishing());

		FBRegisterActivity form = next(login, FBRegisterActivity.class);
		assertEquals(Request.USER_EMAIL, ((EditText) form.findViewById(R.id.ET_fb_rg_email)).getText().toString());
		assertEquals(Request.USER_USERNAME, ((EditText) form.findViewById(R.id.ET_fb_rg_username)).getText().toString());
		assertEquals(Request.USER_NAME, ((EditText) form.findViewById(R.id.ET_fb_rg_realName)).getText().toString());
		register(form, "0912345678");
		assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		FBRegisterActivity again = open(FBRegisterActivity.class);
		// The same username and Facebook id are now taken, so this registration is refused and the
		// form stays open.
		register(again, "0912345678");
		assertEquals(text(R.string.register_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());

		// Now that the user is signed in and registered, the same tab leads to video capture
		// instead of login.
		list.findViewById(R.id.footer_post_new).performClick();
		idle();
		next(list, VideoCaptureActivity.class);
	}

	@Test
	public void theFormNamesTheFirstEmptyFieldAndSendsNothing() {
		FBRegisterActivity form = open(FBRegisterActivity.class);
		int[] fields = { R.id.ET_fb_rg_email, R.id.ET_fb_rg_username, R.id.ET_fb_rg_realName, R.id.ET_fb_rg_mobileNo };
		String[] alerts = { "電子郵件信箱填寫不完全", "使用者帳號填寫不完全", "真實姓名填寫不完全", "連絡電話填寫不完全" };
		int toasts = ShadowToast.shownToastCount();
		// Each round blanks exactly one field, in form order, and fills the rest; the toast must
		// name the blank field.
		for (int i = 0; i < fields.length; i++) {
			for (int field : fields) {
				((EditText) form.findViewById(field)).setText(field == fields[i] ? "" : "x");
			}
			form.findViewById(R.id.B_fb_rg_register).performClick();
			idle();
			assertEquals(alerts[i], ShadowToast.getTextOfLatestToast());
		}
		// One toast per click, and a form that is still open, show that each click stopped at
		// validation.
		assertEquals(toasts + 4, ShadowToast.shownToastCount());
		assertFalse(form.isFinishing());
	}

	@Test
	public void aRefusedLoginClosesTheScreenAndNoAnswerKeepsIt() throws Exception {
		LoginUsingLoginFragmentActivity login = open(LoginUsingLoginFragmentActivity.class);
		// This login carries the Facebook id but no access token, which the cloud refuses. The
		// screen shows login_failed and closes.
		List<NameValuePair> noToken = new ArrayList<NameValuePair>();
		noToken.add(new BasicNameValuePair("fbUserId", Request.USER_ID));
		new LoginAsyncTask(noToken, Cfg.POST, login, StateCode.LOGIN_FROM_FBLOGIN).execute(Cfg.getLogin());
		idle();
		assertEquals(text(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());

		// With no answer at all, the same toast appears but the login screen stays open.
		stopAnswering();
		login = signIn();
		assertEquals(text(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aFailedProfileRequestClosesTheDialogAndSaysSo() {
		LoginUsingLoginFragmentActivity login = open(LoginUsingLoginFragmentActivity.class);
		login.findViewById(R.id.B_fb_login).performClick();
		// Closing the session before the queued work runs makes the profile request fail. The
		// progress dialog must then be dismissed and login_failed shown.
		Session.getActiveSession().closeAndClearTokenInformation();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(text(R.string.login_failed), ShadowToast.getTextOfLatestToast());
	}
}
