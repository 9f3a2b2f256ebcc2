/*
 * Runs one HTTP request off the main thread and hands its response text to an overridable callBack
 * on the main thread. The constructor fixes the parameters and the HTTP method name, and execute
 * must be given the URI as its first argument. onPreExecute shows a spinner unless
 * setShowProgress(false) was called first. onPostExecute runs callBack and then dismisses that
 * spinner. Subclasses override callBack to parse the result, and some replace the pre and post
 * hooks with their own dialog.
 */
package com.utils.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.utils.Cfg;
import com.utils.HttpRestful;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.R;

public class BaseHttpAsyncTask extends AsyncTask<String, Integer, String> {
	private List<NameValuePair> valuePair;
	private String doAction;
	protected Context context;
	private String jsonResult;
	private ProgressDialog progressDialog = null;
	private boolean showProgress = true;

	public BaseHttpAsyncTask(Context context, List<NameValuePair> valuePair,
			String doAction) {
		this.valuePair = valuePair;
		this.doAction = doAction;
		this.context = context;
	}

	@Override
	/* 這邊是非同步執行緒真正執行的地方 */
	protected String doInBackground(String... params) {
		// Only params[0] is read; any further arguments passed to execute are ignored.
		return sendPostDataToInternet(params[0]);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask停止時執行
		super.onCancelled();
		Toast.makeText(context, "Timeout Test", Toast.LENGTH_LONG).show();
	}

	@Override
	/* 在doInBackground執行完成後執行 */
	protected void onPostExecute(String result) {
		callBack(result);
		// callBack runs while the spinner is still showing, so screens it starts or toasts it
		// shows appear before the dialog closes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	/* 在doInBackground開始之前執行 */
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(
					R.string.progress_message));
			progressDialog.show();
		}
	}

	@Override
	/* 回報目前進度時執行 */
	protected void onProgressUpdate(Integer... values) {
	}

	private String sendPostDataToInternet(String URI) {
		HttpRestful httprestful = new HttpRestful();
		jsonResult = null;

		// The constant is compared first, so a null doAction falls through every branch. A method
		// matching none of the four returns null, which the subclasses handle the same way as a
		// failed request.
		if (Cfg.POST.equals(doAction)) {
			jsonResult = httprestful.Post(URI, valuePair);
		} else if (Cfg.GET.equals(doAction)) {
			jsonResult = httprestful.Get(URI, valuePair);
		} else if (Cfg.PUT.equals(doAction)) {
			jsonResult = httprestful.Put(URI, valuePair);
		} else if (Cfg.DELETE.equals(doAction)) {
			jsonResult = httprestful.Delete(URI, valuePair);
		}

		return jsonResult;
	}

	/**
	 * Empty by default, so subclasses that call super.callBack get no extra behaviour from it.
	 */
	public void callBack(String result) {
	}

	/* 設定是否需要show progress dialog */
	public void setShowProgress(boolean value) {
		// Must be called before execute, because onPreExecute reads the flag only once, at start.
		showProgress = value;
	}
}
