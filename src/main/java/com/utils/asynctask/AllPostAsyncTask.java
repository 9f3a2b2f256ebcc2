/*
 * Fetches a page of posts over HTTP and shows it in a ListView, with its own loading spinner while
 * the request runs. The base class performs the request in the background. onPostExecute closes
 * the spinner, then hands the JSON to callBack. callBack parses it, stores the next-page flag on
 * the activity and passes the parsed pack to fillData. Page 0 installs a new adapter and later
 * pages append to the adapter already set, so a page above 0 needs an earlier load that installed
 * a PostListAdapter.
 */
package com.utils.asynctask;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.PostRespPack;
import com.json.models.vo.PostVO;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.BaseActivity;
import org.ralmedex.R;
import org.ralmedex.adapter.PostListAdapter;

public class AllPostAsyncTask extends BaseHttpAsyncTask {
	private ProgressDialog progressDialog;
	public BaseActivity activity;
	public ListView postList;

	public AllPostAsyncTask(List<NameValuePair> valuePair, String doAction,
			BaseActivity activity, ListView postList) {
		super(activity, valuePair, doAction);
		this.activity = activity;
		this.postList = postList;
	}

	@Override
	/* 在doInBackground開始之前執行 */
	protected void onPreExecute() {
		// This replaces the base spinner setup without calling super, so the base class's own
		// dialog is never created and its message string is not used.
		progressDialog = new ProgressDialog(activity);

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(activity.getResources().getString(
				R.string.progress_message_loading));
		progressDialog.show();
	}

	@Override
	/* 在doInBackground執行完成後執行 */
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		callBack(result);
	}

	@Override
	/* 完成後的callBack函式 */
	public void callBack(String result) {
		if (result != null) {
			PostRespPack jsonData = new Gson().fromJson(result,
					PostRespPack.class);
			// 判斷是否有下一頁資料的變數存回activity
			activity.hasNext = jsonData.page.hasNext;
			fillData(jsonData);
		} else {
			// 網路錯誤
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.list_loading_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void fillData(PostRespPack jsonResult) {
		if (jsonResult.page.currents != null) {
			// Page numbers start at 0. Page 0 builds a new adapter from the response's own list,
			// so any rows shown before are dropped.
			if (jsonResult.page.page > 0) {
				// 加入新的一頁資料至 Adapter
				PostListAdapter adapter = (PostListAdapter) postList
						.getAdapter();
				List<PostVO> postVOList = adapter.getPostVOList();
				// New rows go after the existing ones. For example, 20 shown rows plus 20 new ones
				// give 40 once notifyDataSetChanged redraws the list.
				postVOList.addAll(postVOList.size(), jsonResult.page.currents);
				adapter.notifyDataSetChanged();
			} else {
				List<PostVO> postVOList = jsonResult.page.currents;
				PostListAdapter adapter = new PostListAdapter(activity,
						postVOList);
				postList.setAdapter(adapter);
			}
		} else {
			// A null currents list on any page shows the no-posts toast and leaves the list as it
			// was.
			Toast.makeText(activity, "無相關文章", Toast.LENGTH_SHORT).show();
		}
	}
}
