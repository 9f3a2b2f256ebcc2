/*
 * Shows a daily image with its description and lets the user set it as wallpaper. onCreate looks
 * up the views first and then hands the image and text views to a background task that fills them
 * from the daily-image address. The button copies whatever the image view currently draws into the
 * wallpaper.
 */
package org.ralmedex;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.utils.Cfg;
import com.utils.asynctask.DailyImageAsyncTask;

import java.io.IOException;

public class DailyImageActivity extends BaseActivity {

	private Button bWallpaper;
	private SmartImageView sivDImg;
	private TextView tvDImgDescription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_img);
		
		setView();
		setListener();
		
		DailyImageAsyncTask task = new DailyImageAsyncTask(this, null, Cfg.GET);
		task.setDImg(sivDImg);
		task.setDImgDescription(tvDImgDescription);
		task.execute(Cfg.getDailyImage());
	}
	
	
	public void setView(){
		
		bWallpaper = (Button)findViewById(R.id.B_wallpaper_set);
		sivDImg = (SmartImageView)findViewById(R.id.SIM_dimg);
		tvDImgDescription = (TextView)findViewById(R.id.TV_dimg_title);
	}
	
	public void setListener(){
		
		bWallpaper.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setWallpaper();
			}
		});
	}
	
	public void setWallpaper(){
		
		WallpaperManager wm = WallpaperManager.getInstance(this);
		
		try{
			
			// If the view has nothing drawn yet, for example before the image arrives, the cache
			// can be null; then nothing happens and no message shows.
			sivDImg.buildDrawingCache();
			if(sivDImg.getDrawingCache() != null){
				wm.setBitmap(sivDImg.getDrawingCache());
				Toast.makeText(this, getResources().getString(R.string.wallpaper_complete), Toast.LENGTH_SHORT).show();
			}
			
		}
		
		catch(IOException e){
			// A failed wallpaper write is only logged, and the user sees no message.
			e.printStackTrace();
		}
	
	}

}
