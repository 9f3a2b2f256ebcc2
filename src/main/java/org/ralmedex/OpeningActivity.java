/*
 * Splash screen shown at app start. On create it shows the opening layout and resets the stored
 * tag choice in the "tagPref" preferences to the tag id "all". Each resume starts a task that
 * waits one second and then opens PostAllActivity and finishes this screen. Each pause cancels
 * that task.
 */
package org.ralmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.utils.ReceiverUtils;

public class OpeningActivity extends Activity {
	/**
	 * Kept so onPause can cancel the pending move on; each resume replaces it with a new task.
	 */
	private OpeningAsyncTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_opening);
		ReceiverUtils.setReceiver(this);
		
		// Resets the tag filter on every launch, so the post list starts with tagId "all", the
		// same value PostAllActivity falls back to.
		SharedPreferences setting = getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		setting.edit().putString("tagName", "選取全部").commit();
		setting.edit().putString("tagId", "all").commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		task = new OpeningAsyncTask();
		task.execute("");
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving within the second cancels the move on; the next resume starts a fresh task.
		task.cancel(true);
	}
	
	// Shows the opening screen for a second, then moves on to the post list
	class OpeningAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			
			try{
				// This sleep is the whole delay. cancel(true) can interrupt it early; a cancelled
				// AsyncTask does not run onPostExecute.
				Thread.sleep(1000);
			} catch(InterruptedException e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			startActivity(new Intent(OpeningActivity.this, PostAllActivity.class));
			// Finishing removes the splash from the back stack, so Back from the post list does
			// not return here.
			finish();
		}
	}
}
