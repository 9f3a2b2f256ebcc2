/*
 * Sends a registration request and reports the outcome with a toast. The response is parsed only
 * for its status code, which is compared with the general success value. Toasts use the context
 * passed to the constructor, their strings come from the activity's resources, and only the
 * activity is finished.
 */
package com.utils.asynctask;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.BaseRespPack;
import com.utils.StatusCode;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.R;

public class RegisterAsyncTask extends BaseHttpAsyncTask {
	private Activity activity;

	public RegisterAsyncTask(Context context, List<NameValuePair> valuepair,
			String doAction, Activity activity) {
		super(context, valuepair, doAction);
		this.activity = activity;
	}

	@Override
	public void callBack(String result) {
		super.callBack(result);
		if (result != null) {
			BaseRespPack jsonResult = new Gson().fromJson(result,
					BaseRespPack.class);
			// Only success closes the screen. Any other code, or a null response, leaves the form
			// open for another try.
			if (jsonResult.status.code != StatusCode.GENERAL_SUCCESS.value) {
				Toast.makeText(context,
						activity.getResources().getString(R.string.register_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				// The success message uses the long toast duration; both failure messages use the
				// short one.
				Toast.makeText(context,
						activity.getResources().getString(R.string.register_success),
						Toast.LENGTH_LONG).show();
				activity.finish();
			}
		} else {
			Toast.makeText(context,
					activity.getResources().getString(R.string.register_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
