/*
 * Shows one post in a web view. It reads the postId and postTitle extras, puts a shortened title
 * in the header and loads the page from Cfg.getPost. The web view stays hidden while loading and a
 * spinner dialog is shown when the page starts. When loading finishes it injects a styling script,
 * dismisses the dialog and shows the page.
 */
package org.ralmedex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.utils.Cfg;

import org.ralmedex.view.MyWebView;

public class PostActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	private MyWebView mwvPost;
	private TextView tvFragTitle;
	/**
	 * Must hold postTitle and postId; setView calls length() on the title, so a missing title
	 * fails there.
	 */
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_wv);
		Intent intent = getIntent();
        extras = intent.getExtras();
        setView();
        init();
	}
	
	public void setView(){
		tvFragTitle = (TextView) findViewById(R.id.frag_TV_post_title);
		String title = extras.getString("postTitle");
		// Titles longer than ten characters are cut. A 14-character title shows its first 10
		// characters followed by "...", while a title of exactly 10 is shown whole.
		if (title.length() > 10){
			tvFragTitle.setText(title.substring(0, 10)+"...");		
		}else {
			tvFragTitle.setText(title);
		}
		mwvPost = (MyWebView) findViewById(R.id.myWV_post);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init(){		
		// Kept invisible so the page is not seen before the centering script has run in
		// onPageFinished.
		mwvPost.setVisibility(View.INVISIBLE);
		mwvPost.loadUrl(Cfg.getPost(extras.getString("postId")));
		mwvPost.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("", "loading");
				// Only the first page start creates and shows the dialog. Later starts find the
				// field non-null and show nothing new.
				if(progressDialog == null) {
					progressDialog = new ProgressDialog(PostActivity.this);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(getResources().getString(R.string.progress_message));
					progressDialog.show();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs the script as a javascript: URL in the loaded page before the view is made
				// visible. The script relies on the page defining $.
				mwvPost.loadUrl(loadJS());
				if(progressDialog != null) progressDialog.dismiss();
				mwvPost.setVisibility(View.VISIBLE);
			};
		});
    	// The script injected in onPageFinished needs JavaScript enabled.
    	mwvPost.getSettings().setJavaScriptEnabled(true);
	}

	// Script injected after loading to center the page's content block
	private String loadJS(){
		// Wrapping the code in a javascript: URL lets loadUrl run it inside the current page
		// instead of navigating away.
		return  "javascript:($" +
				"(function(){" +
				"$('.well').css('margin', '0px auto');" +
				"}))();";
	}
}
