/*
 * Handles Facebook sign-in after a session opens: it requests the user's profile asynchronously,
 * saves the token and profile fields to the fbPref preferences, then starts LoginAsyncTask to post
 * the Facebook id and token to the login URL. The progress dialog passed in is dismissed when the
 * callback finishes, whether or not a user came back.
 */
package com.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.utils.asynctask.LoginAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ralmedex.R;

/**
 * FB登入相關處理
 */
public class FBAuthUtils {
	
	/**
	 * 取得FB User資訊
	 * 
	 * @param session
	 * @param activity
	 * @param loginFrom
	 * @param pd
	 */
	public static void getFBUserInfo(final Session session, final Activity activity, final int loginFrom, final ProgressDialog pd) {
		Request.executeMeRequestAsync(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						// A null user means the profile request failed, so only a failure toast is
						// shown and no login task starts.
						if (user != null) {
							Log.e("", user.toString());
							
							SharedPreferences settings = activity.getSharedPreferences("fbPref", Activity.MODE_PRIVATE);
							settings.edit().putString("fbAccessToken", session.getAccessToken()).commit();
							settings.edit().putString("fbUserId", user.getId()).commit();
							// Missing email, username or real name are stored as empty strings, so
							// all five keys exist after a successful fetch.
							settings.edit().putString("fbEmail", user.getProperty("email") != null ? user.getProperty("email").toString() : "").commit();
							settings.edit().putString("fbUserName", user.getUsername() != null ? user.getUsername() : "").commit();
							settings.edit().putString("fbRealName", user.getName() != null ? user.getName() : "").commit();
							
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("fbUserId", user.getId()));
							params.add(new BasicNameValuePair("accessToken", session.getAccessToken()));
							// The task gets the id and token twice: as POST form fields and set
							// directly on its public fields.
							LoginAsyncTask task = new LoginAsyncTask(params, Cfg.POST, activity, loginFrom);
							task.fbAccessToken = session.getAccessToken();
							task.fbUserId = user.getId();
							task.execute(Cfg.getLogin());
						} else {
							Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
						}
						// Runs on both branches, so the dialog closes only after the response has
						// been handled.
						if (pd != null && pd.isShowing())
							pd.dismiss();
					}
				});
	}
}
