/*
 * Tag picker. It lists the root tags through TagAsyncTask, using the requestCode passed in the
 * intent extras. Tapping a tag loads that tag's children into the same list. Tapping the "all"
 * entry, when the code is the tag-setting code, stores "all" in "tagPref" and closes the screen.
 */
package org.ralmedex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.utils.Cfg;
import com.utils.asynctask.TagAsyncTask;

import frameworks.models.Constants;

import org.ralmedex.adapter.tag.TagViewTag;

public class TagSettingActivity extends BaseActivity {
	
	private ListView lvTags;
	private Bundle extras;
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tagsetting);
		settings = getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		extras = intent.getExtras();
		// The intent must carry extras. getInt returns 0 when the requestCode key is absent.
		requestCode = extras.getInt("requestCode");
		setView();
		TagAsyncTask task = new TagAsyncTask(null, Cfg.GET, this, lvTags, extras.getInt("requestCode"));
		// The first listing is marked as root, with "root" as its back tag id.
		task.setIsRoot(true);	
		task.setBackTagId("root");
		task.execute(Cfg.getListTag("root"));
	}
	
	public void setView(){
		lvTags = (ListView) findViewById(R.id.tagSetting_LV_tags);
		setListener();
	}

	public void setListener(){
		lvTags.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TagViewTag viewTag = (TagViewTag) view.getTag();
				// The "all" entry is found by comparing the row's shown text with the tag_all
				// resource string.
				if( viewTag.tagName.getText().equals(getResources().getString(R.string.tag_all))){
					// Only the footer's tag setting stores the choice and closes. With other codes,
					// tapping "all" does nothing.
					if(requestCode == Constants.ACTIVITY_CODE_TAG_SETTING){
						// Stores "all" as the name too. The list screens show a fixed heading when
						// tagId is "all".
						TagSettingActivity.this.settings.edit().putString("tagName", "all").commit();
						TagSettingActivity.this.settings.edit().putString("tagId", "all").commit();
						finish();
					}
				}else{				
					// Open the child tags of the selected tag
					String URI = Cfg.getListTag(viewTag.tagId);
					TagAsyncTask task = new TagAsyncTask(null, Cfg.GET, TagSettingActivity.this, lvTags, requestCode);
					// Passes on the back tag id stored in the tapped row, and marks the listing as
					// non-root.
					task.setBackTagId(viewTag.backTagId);
					task.setIsRoot(false);
					task.execute(URI);
				}
			}
		});
	}
}
