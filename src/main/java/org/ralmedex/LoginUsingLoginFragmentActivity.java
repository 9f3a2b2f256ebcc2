/*
 * A tap on the Facebook button shows a progress dialog and opens the active Facebook session. When
 * the callback reports an open session, FBAuthUtils.getFBUserInfo gets the session, this activity,
 * the LOGIN_FROM_FBLOGIN code and the dialog. This class never dismisses the dialog itself.
 */
package org.ralmedex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.Session;
import com.facebook.SessionState;
import com.utils.FBAuthUtils;

import frameworks.models.StateCode;

/**
 * Facebook登入畫面: once the session is open, the user info is fetched and the app login runs.
 */
public class LoginUsingLoginFragmentActivity extends BaseActivity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.B_fb_login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	public void login() {
		// Each tap makes a new dialog and replaces the field, so a dialog from an earlier tap is
		// no longer referenced here.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.progress_message));
		progressDialog.show();
		// true allows the login UI to be shown; the callback is called on session state changes,
		// and only an opened session goes on to fetch the user.
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					FBAuthUtils.getFBUserInfo(session, LoginUsingLoginFragmentActivity.this,
							StateCode.LOGIN_FROM_FBLOGIN, progressDialog);
				}
			}
		});
	}
}
