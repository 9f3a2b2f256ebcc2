/*
 * Submits a new post and reacts to the server's status. A status code of -1001 shows a logout
 * toast, closes the active Facebook session, clears its token information and closes the screen.
 * Any other parsed status shows the success toast and closes the screen. A null response shows the
 * failure toast and keeps the screen open.
 */
package com.utils.asynctask;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.facebook.Session;
import com.google.gson.Gson;
import com.json.models.PostRespPack;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.R;

public class PostUploadAsyncTask extends BaseHttpAsyncTask {
	private Activity activity;

	public PostUploadAsyncTask(Context context, List<NameValuePair> valuepair,
			String doAction, Activity activity) {
		super(context, valuepair, doAction);
		this.activity = activity;
	}

	@Override
	public void callBack(String result) {
		super.callBack(result);
		if (result != null) {
			PostRespPack jsonResult = new Gson().fromJson(result,
					PostRespPack.class);
			if (jsonResult.status.code == -1001) {
				// 清除session並登出
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.upload_post_logout),
						Toast.LENGTH_SHORT).show();
				// closeAndClearTokenInformation also removes the cached token, so the next
				// Facebook login must start afresh.
				Session session = Session.getActiveSession();
				session.closeAndClearTokenInformation();
				activity.finish();
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.upload_post_success),
						Toast.LENGTH_SHORT).show();
				// Every parsed status other than -1001 counts as success here, with no further
				// code check.
				activity.finish();
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.upload_post_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
