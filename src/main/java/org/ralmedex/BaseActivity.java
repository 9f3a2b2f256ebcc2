/*
 * Base screen for the app's activities: it fixes a title-less portrait window, wires a five-button
 * footer and routes activity results. A subclass calls setFooter with its footer view and its own
 * tab position. The matching button gets its pressed background and no click handler, and each
 * other button opens its screen. The new-post button first goes through getUserInfo, which either
 * opens the Facebook login screen or opens the session and fetches the user's data. Results for
 * the app's own request codes are dropped, and all others go to the active Facebook session.
 */
package org.ralmedex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.facebook.Session;
import com.facebook.SessionState;
import com.utils.FBAuthUtils;

import frameworks.models.Constants;
import frameworks.models.StateCode;

public class BaseActivity extends Activity {

	public int requestCode;
	private ImageButton ibPostAll, ibPostHot, ibPostNew, ibPostTag, ibSpecial;
	public boolean hasNext = false;
	
	
	/**
	 * Footer tabs by position: PostAll 0, PostHot 1, PostNew 2, PostTag 3, SpecialImage 4; these
	 * are the cases setSelected handles.
	 */
	enum TabItems{
		PostAll(Constants.ACTIVITY_CODE_POST_ALL),
		PostHot(1),
		PostNew(2),
		PostTag(Constants.ACTIVITY_CODE_TAG_SETTING),
		SpecialImage(Constants.ACTIVITY_CODE_POST_NEW_TAG_SETTING);
		
		int value;
		
		private TabItems(int value){
			this.value = value;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which subclasses call after super.onCreate returns;
		// once content is set, the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
	
	/**
	 * Call only once the footer layout is in place; the lookup must come first because the
	 * listeners and setSelected use the button fields.
	 */
	public void setFooter(View v, Activity activity, int position){
		findFooterView(v);
		setClickListener(activity, position);
	}

	private void findFooterView(View footerView) {
		ibPostAll = (ImageButton) footerView.findViewById(R.id.footer_post_all);
		ibPostHot = (ImageButton) footerView.findViewById(R.id.footer_post_top);
		ibPostNew = (ImageButton) footerView.findViewById(R.id.footer_post_new);
		ibPostTag = (ImageButton) footerView.findViewById(R.id.footer_post_tag);
		ibSpecial = (ImageButton) footerView.findViewById(R.id.footer_special_image);
	}
	
	/**
	 * Positions outside 0 to 4 change nothing; the buttons must already be found, or this throws.
	 */
	protected void setSelected(int position){
		switch(position){
		case 0:
			ibPostAll.setBackgroundResource(R.drawable.footer_new_press);
			break;
		case 1:
			ibPostHot.setBackgroundResource(R.drawable.footer_hot_press);
			break;
		case 2:
			ibPostNew.setBackgroundResource(R.drawable.footer_post_press);
			break;
		case 3:
			ibPostTag.setBackgroundResource(R.drawable.footer_class_press);
			break;
		case 4:
			ibSpecial.setBackgroundResource(R.drawable.footer_special_press);
			break;
		}
	}
	
	/**
	 * The button for the current position gets no listener, so tapping it does nothing. For
	 * position 1, PostHot gets its pressed background and the other four buttons open their
	 * screens; setSelected repeats with the same argument, which has no further effect.
	 */
	private void setClickListener(final Activity activity, int position) {
		if(position != TabItems.PostAll.value){
			setSelected(position);
			ibPostAll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nextActivity(activity, PostAllActivity.class, null);
				}
			});
		}

		if(position != TabItems.PostHot.value){
			setSelected(position);
			ibPostHot.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nextActivity(activity, PostHotActivity.class,null);
				}
			});
		}
		
		if(position != TabItems.PostNew.value){
			setSelected(position);
			ibPostNew.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Goes through the login check instead of starting a post screen directly.
					getUserInfo();
				}
			});
		}
		
		if(position != TabItems.PostTag.value){
			setSelected(position);
			ibPostTag.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("requestCode", Constants.ACTIVITY_CODE_TAG_SETTING);
					// Started for a result under code 3, which onActivityResult skips.
					nextActivityForResult(activity, TagSettingActivity.class, bundle);
				}
			});
		}
		
		if(position != TabItems.SpecialImage.value){
			setSelected(position);
			ibSpecial.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nextActivity(activity, DailyImageActivity.class, null);
				}
			});
		}
		

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// results of the app's own requests are not passed to the Facebook session
		switch(requestCode){
		case StateCode.REQUEST_PICTURE_CAPTURE:
		case StateCode.REQUEST_ACTION_GET_CONTENT:
		case Constants.ACTIVITY_CODE_TAG_SETTING:
			break;
		default:
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		
		}
	}
	

	/**
	 * The given activity only supplies the Intent's context; this activity is the one that starts
	 * the new screen.
	 */
	public void nextActivity(Activity activity, Class<?> clazz, Bundle bundle){
		
		Intent intent = new Intent(activity,clazz);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	/**
	 * The bundle must be non-null and hold an int under requestCode, which becomes the request
	 * code; a missing key reads as 0, which onActivityResult treats as picture capture.
	 */
	public void nextActivityForResult(Activity activity, Class<?> clazz, Bundle bundle){
		
		Intent intent = new Intent(activity, clazz);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		this.startActivityForResult(intent, bundle.getInt("requestCode"));
	}
	
	public void getUserInfo(){

		Session session = Session.getActiveSession();
		if(session == null || session.getState().isClosed() ){
			// A null or closed session is replaced by a fresh one, which is neither open nor
			// closed and so leads to the login screen below.
			session = new Session.Builder(this).build();
			Session.setActiveSession(session);
		}
		// The else branch therefore runs only for a session that is already open;
		// openActiveSession may show UI, and the callback fetches the user info once the session
		// is open, tagged LOGIN_FROM_OTHER.
		if(!session.isClosed() && !session.isOpened()){
			nextActivity(this, LoginUsingLoginFragmentActivity.class, null);
		}
		else{
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if(session.isOpened()){
						FBAuthUtils.getFBUserInfo(session, BaseActivity.this, StateCode.LOGIN_FROM_OTHER, null);
					}
				}
			});
		}
	
	}

}
