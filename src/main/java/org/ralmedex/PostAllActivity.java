/*
 * Post list tab. It reads the tag filter from "tagPref" and fetches page 0 through
 * AllPostAsyncTask into the ListView. Scrolling to the last row fetches the next page while the
 * inherited hasNext flag is true, and tapping a row opens PostActivity with that post's id and
 * title. The reload button and any returning activity result call init, which resets paging and
 * refetches. A launch with the isDailyNotification extra also opens DailyImageActivity on top.
 */
package org.ralmedex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.Cfg;
import com.utils.asynctask.AllPostAsyncTask;

import frameworks.models.Constants;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.adapter.tag.PostListViewTag;

public class PostAllActivity extends BaseActivity {

	private ListView postList;
	/**
	 * Zero-based page index for the list request. init sets it to 0 and each scroll load adds one.
	 */
	private int page = 0;
	private TextView tvTitle;
	private Button bReload;
	private SharedPreferences setting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postall);
		// Inherited field, set to this screen's code.
		requestCode = Constants.ACTIVITY_CODE_POST_ALL;
		setting = getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		setView();
		// A normal launch may carry no extras, so the bundle is checked before reading the
		// notification flag.
		if (bundle != null){
			if(bundle.getBoolean("isDailyNotification")){
				// The list below is still set up. DailyImageActivity opens on top of this screen.
				startActivity(new Intent(this, DailyImageActivity.class));
			}
		}
		init();
	}
	
	public void setView(){
		setFooter(findViewById(R.id.include_footer), this, TabItems.PostAll.value);		
		tvTitle = (TextView) findViewById(R.id.TV_title);
		postList = (ListView) findViewById(R.id.LV_postlist);
		bReload = (Button) findViewById(R.id.B_ap_reload);
		setListener();
	}
	
	public void setListener(){
		postList.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
                case OnScrollListener.SCROLL_STATE_IDLE:
                	// Load the next page once the list is scrolled to its end
                	if(view.getLastVisiblePosition() == view.getCount() -1){
                		// init sets hasNext to false, so a further page is requested only after it
                		// has become true.
                		if(hasNext){
                			// Incremented before the request, so the first scroll load asks for
                			// page 1.
                			page++;
                			String URI = Cfg.getListPost(
                					setting.getString("tagId", "all"),
									String.valueOf(page));
                			conn(null, URI, Cfg.GET, PostAllActivity.this, postList, page);
                		}else{
                			Toast.makeText(PostAllActivity.this, "已無文章", Toast.LENGTH_LONG).show();
                		}
                	}
                	break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		
		postList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The row's tag comes from the list adapter and supplies the id and title that
				// PostActivity reads.
				PostListViewTag viewTag = (PostListViewTag) view.getTag();
				Bundle extras = new Bundle();
				extras.putString("postId", viewTag.postId);
				extras.putString("postTitle", viewTag.postTitle);
				PostAllActivity.this.nextActivity(PostAllActivity.this, PostActivity.class, extras);
			}
		});
		bReload.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, whatever its request or result code, reloads the list from page 0 with the
		// tag now stored.
		init();
	}
	
	public void init(){
		page = 0;
		hasNext = false;
		// Removing the adapter empties the list before the new first page arrives.
		postList.setAdapter(null);
		// Shows a fixed heading when the stored tagId is "all", and otherwise the stored tagName.
		tvTitle.setText( "all".equals(setting.getString("tagId", "all")) ? "全部文章" : setting.getString("tagName", "全部文章"));
		String URI = Cfg.getListPost(
				setting.getString("tagId", "all"),
				String.valueOf(page));
		conn(null, URI, Cfg.GET, this, postList, page);
	}
	
	/**
	 * Each call starts a new AllPostAsyncTask for the URI. The task is given no params and fills
	 * the passed list.
	 */
	public void conn(List<NameValuePair> params, String URI, String doAction, PostAllActivity activity, ListView postList, int page){
		AllPostAsyncTask task = new AllPostAsyncTask(null, doAction, activity, postList);	
		task.execute(URI);	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-marks this tab as selected in the footer when the screen comes back to the front.
		super.setSelected(TabItems.PostAll.value);
	}
}
