/*
 * Sends a login request and routes the user by the server's answer. On a success code it opens the
 * registration screen when the response requires registration, and the video capture screen
 * otherwise. It closes the caller only when loginFrom marks the Facebook login screen. A
 * non-success code shows a failure toast and closes the caller. A null response shows the same
 * toast but leaves the caller open.
 */
package com.utils.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.LoginRespPack;
import com.utils.StatusCode;

import frameworks.models.StateCode;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.FBRegisterActivity;
import org.ralmedex.R;
import org.ralmedex.VideoCaptureActivity;

public class LoginAsyncTask extends BaseHttpAsyncTask {
	private Activity activity;
	private int loginFrom;
	/**
	 * callBack does not read these two public fields.
	 */
	public String fbUserId;
	public String fbAccessToken;

	public LoginAsyncTask(List<NameValuePair> valuepair, String doAction,
			Activity activity, int loginFrom) {
		super(activity, valuepair, doAction);
		this.activity = activity;
		this.loginFrom = loginFrom;
	}

	@Override
	public void callBack(String result) {
		super.callBack(result);
		if (result != null) {
			LoginRespPack jsonResult = new Gson().fromJson(result,
					LoginRespPack.class);
			if (jsonResult.status.code == StatusCode.GENERAL_SUCCESS.value) {
				if (jsonResult.regRequired) {
					activity.startActivity(new Intent(activity,
							FBRegisterActivity.class));
				} else {
					activity.startActivity(new Intent(activity,
							VideoCaptureActivity.class));
				}
				// From the Facebook login screen, that screen is closed after the next screen starts;
				// from elsewhere the caller stays in the back stack.
				if(loginFrom == StateCode.LOGIN_FROM_FBLOGIN)
					activity.finish();
			} else {
				Toast.makeText(
						activity,
						activity.getResources()
								.getString(R.string.login_failed),
						Toast.LENGTH_SHORT).show();
				// On a non-success code the caller is finished whatever loginFrom holds.
				activity.finish();
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
