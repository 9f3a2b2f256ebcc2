/*
 * Loads tags into a Spinner, with a "please choose" row first. setSpinner must be called before
 * execute, because fillData always writes to the spinner. A network failure shows a toast and
 * still fills the spinner with only the placeholder row.
 */
package com.utils.asynctask;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.TagRespPack;
import com.json.models.vo.TagVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.R;

public class NewPostTagAsyncTask extends BaseHttpAsyncTask {
	private String name;
	private Spinner spinner;
	private List<TagVO> tagList;
	
	public NewPostTagAsyncTask(Context context,
			List<NameValuePair> valuepair, String doAction) {
		super(context, valuepair, doAction);
	}
	
	public void setSpinner(Spinner spinner,String name){
		this.spinner = spinner;
		this.name = name;
	}

	@Override
	public void callBack(String result) {
		super.callBack(result);
		TagRespPack jsonResult;

		if (result != null) {
			jsonResult = new Gson().fromJson(result, TagRespPack.class);

			fillData(jsonResult);
		} else {
			// 網路錯誤
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.list_loading_failed), Toast.LENGTH_SHORT)
					.show();
			fillData(null);
		}
	}

	private void fillData(TagRespPack jsonResult) {
		if (jsonResult != null && jsonResult.tags != null) {
			tagList = jsonResult.tags; // 初始化話題tag List
		} else {
			// Spinner沒內容時的處理
			tagList = new ArrayList<TagVO>();
		}

		// 設定預設值
		TagVO tag = new TagVO();
		// The placeholder label uses the name given to setSpinner, and its tagId is null.
		tag.name = "請選擇" + name;
		tag.tagId = null;
		tagList.add(0, tag);

		// Labels and ids are built in the same order, so spinner position i maps to index i of the
		// id list. For example, with two server tags, position 0 is the placeholder with a null id
		// and position 2 is the second tag.
		String[] tagAry = new String[tagList.size()];
		List<String> tagIdAry = new ArrayList<String>(tagList.size());
		
		for (int i = 0; i < tagAry.length; i++) {
			tagAry[i] = tagList.get(i).name;
			tagIdAry.add(i, tagList.get(i).tagId);
		}

		ArrayAdapter<String> tagAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, tagAry);

		spinner.setAdapter(tagAdapter);
		// The id list is stored as the spinner's tag so code holding the spinner can look up the
		// selected tag's id by position.
		spinner.setTag(tagIdAry);
	}
}
