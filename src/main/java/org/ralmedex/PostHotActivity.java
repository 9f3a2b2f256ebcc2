/*
 * Hot post tab, built like the post list tab. Its init request adds the parameter o=p to the
 * AllPostAsyncTask call. It fetches page 0 for the stored tag, and scrolling to the end fetches
 * further pages while the inherited hasNext flag is true. Tapping a row passes all of the row's
 * post fields to PostActivity. The reload button and any returning activity result call init,
 * which starts again from page 0.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ralmedex.adapter.tag.PostListViewTag;

public class PostHotActivity extends BaseActivity {

	private ListView postList;
	/**
	 * Zero-based page index. init resets it to 0 and each scroll load adds one.
	 */
	private int page = 0;
	private TextView tvTitle;
	private Button bReload;
	private SharedPreferences setting;
	/**
	 * Request parameters for the first page, built fresh by each init. Scroll loads pass null
	 * instead.
	 */
	private List<NameValuePair> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postall);
		// Same preferences that the splash screen and the tag picker write.
		setting = getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		setView();
		setListener();
		init();
	}
	
	public void setView(){
		setFooter(findViewById(R.id.include_footer), this, TabItems.PostHot.value);		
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
                		// Cleared by init, so only a later true value lets another page load.
                		if(hasNext){
                			// Incremented first, so the first scroll load requests page 1.
                			page++;
                			String URI = Cfg.getListPost(
                					setting.getString("tagId", "all"),
									String.valueOf(page));
                			conn(null, URI, Cfg.GET, PostHotActivity.this, postList, page);
                		}else{
                			Toast.makeText(PostHotActivity.this, "已無文章", Toast.LENGTH_LONG).show();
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
				PostListViewTag viewTag = (PostListViewTag) view.getTag();
				Bundle extras = new Bundle();
				// PostActivity, as shown, reads only postId and postTitle from these extras.
				extras.putString("postId", viewTag.postId);
				extras.putString("postAuthor", viewTag.postAuthor);
				extras.putString("postAuthorUrl", viewTag.postAuthorUrl);
				extras.putString("postContent", viewTag.postContent);
				extras.putString("postCreateAt", viewTag.postCreateAt);
				extras.putString("postTitle", viewTag.postTitle);
				extras.putString("postMediaUrl", viewTag.postMediaUrl);
				extras.putString("postContentType", viewTag.postContentType);
				PostHotActivity.this.nextActivity(PostHotActivity.this, PostActivity.class, extras);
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
		// Any returning result reloads from page 0 with the stored tag.
		init();
	}
	
	public void init(){
		page = 0;
		hasNext = false;
		String URI = Cfg.getListPost(
				setting.getString("tagId", "all"),
				String.valueOf(page));
		// Fixed heading when the stored tagId is "all", otherwise the stored tagName.
		tvTitle.setText( "all".equals(setting.getString("tagId", "all")) ? "全部文章" : setting.getString("tagName", "全部文章"));		
		params = new ArrayList<NameValuePair>();
		// Adds o=p to this screen's first request, which is what separates it from the plain list.
		params.add(new BasicNameValuePair("o", "p"));
		conn(params, URI, Cfg.GET, this, postList, page);
	}
	
	public void conn( List<NameValuePair> params, String URI, String doAction, BaseActivity activity, ListView postList, int page){
		// Starts a new task for each request and hands over whatever params it was given,
		// including null.
		AllPostAsyncTask task = new AllPostAsyncTask(params, doAction, activity, postList);	
		task.execute(URI);	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-marks this tab as selected in the footer when the screen returns.
		super.setSelected(TabItems.PostHot.value);
	}
}
