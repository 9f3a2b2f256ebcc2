/*
 * Loads one level of a tag tree into a ListView. When the chosen tag has no children, it instead
 * returns that tag to the caller and closes the screen. Before building the adapter, fillData adds
 * a first row: a back row pointing at backTagId below the root, or an "all" row at the root unless
 * requestCode is the new-post tag setting. Callers set isRoot and backTagId before execute. The
 * isRoot field only goes to TagAdapter, while the back-row choice is made from the response
 * itself. The request code is also used as the result code given to setResult.
 */
package com.utils.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.TagRespPack;
import com.json.models.vo.TagVO;

import frameworks.models.Constants;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.R;
import org.ralmedex.adapter.TagAdapter;

public class TagAsyncTask extends BaseHttpAsyncTask {
	private ListView lvTags;
	private Activity activity;
	private int requestCode;
	private boolean isRoot = false;
	/**
	 * Defaults to "root", so a back row built without a call to setBackTagId points at "root".
	 */
	private String backTagId = "root";

	public TagAsyncTask(List<NameValuePair> valuepair, String doAction,
			Activity activity, ListView lvTags, int requestCode) {
		super(activity, valuepair, doAction);
		this.lvTags = lvTags;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void callBack(String result) {
		if (result != null) {
			TagRespPack jsonResult = new Gson().fromJson(result,
					TagRespPack.class);
			fillData(jsonResult);
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.list_loading_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void fillData(TagRespPack jsonResult) {
		if (jsonResult.tags != null) {
			TagVO tag = new TagVO();

			// A level counts as root when any returned tag has a null parentTagId. For example,
			// tags whose parents are "a" and null make a root level.
			if (!isRoot(jsonResult)) {
				tag.name = activity.getResources().getString(R.string.tag_back);
				tag.tagId = backTagId;
				jsonResult.tags.add(0, tag);
			} else {
				// The new post's tag setting gets no "all" row at the root level.
				if (requestCode != Constants.ACTIVITY_CODE_POST_NEW_TAG_SETTING) {
					tag.name = activity.getResources()
							.getString(R.string.tag_all);
					tag.tagId = "all";
					jsonResult.tags.add(0, tag);
				}
			}

			TagAdapter adapter = new TagAdapter(activity, jsonResult.tags,
					isRoot);
			lvTags.setAdapter(adapter);
		} else {
			// 沒有子tag時，回傳目前的tag並回上一頁
			if (requestCode == Constants.ACTIVITY_CODE_TAG_SETTING) {
				// For the footer's tag setting the chosen tag is also saved in "tagPref". Each
				// commit writes synchronously.
				SharedPreferences settings = activity.getSharedPreferences(
						"tagPref", Activity.MODE_PRIVATE);
				settings.edit().putString("tagName", jsonResult.currentTag.name)
						.commit();
				settings.edit()
						.putString("tagId", jsonResult.currentTag.tagId)
						.commit();
			}

			Intent intent = new Intent();
			intent.putExtra("tagName", jsonResult.currentTag.name);
			intent.putExtra("tagId", jsonResult.currentTag.tagId);
			// The request code is passed as the result code, so the caller's onActivityResult sees
			// the same value in both.
			activity.setResult(requestCode, intent);
			activity.finish();
		}
	}

	/**
	 * Returns false for an empty list because the loop never runs, so an empty non-null tag list
	 * still gets a back row.
	 */
	public boolean isRoot(TagRespPack jsonResult) {
		boolean isRootParent = false;
		for (TagVO t : jsonResult.tags) {
			if (t.parentTagId == null) {
				isRootParent = true;
				break;
			}
		}

		return isRootParent;
	}

	/**
	 * TagAdapter receives this flag, not the result of isRoot(TagRespPack).
	 */
	public void setIsRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public void setBackTagId(String tagId) {
		this.backTagId = tagId;
	}
}
