/*
 * Screen for writing and uploading a post with one picture or video. The launching intent's extras
 * give the media type and path. setView shows a preview of that media, finds the form, starts four
 * tag lookups and sets the upload handler. Each lookup fills one spinner and stores the matching
 * tag ids as its tag, which the upload handler reads. Upload checks the three required tags, the
 * title and the content, then sends them with the joined tag ids, the file path and its type in a
 * background POST.
 */
package org.ralmedex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.Toast;

import com.utils.Cfg;
import com.utils.asynctask.NewPostTagAsyncTask;
import com.utils.asynctask.PostUploadAsyncTask;

import frameworks.models.MimeType;
import frameworks.models.PrefConstants;
import frameworks.models.StateCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ralmedex.view.MyVideoView;

public class NewPostActivity extends BaseActivity {

	private ImageView ivIcon;
	private MyVideoView vvIcon;
	private Spinner sRegion,sEthnic,sCategory,sOther;
	private EditText etTitle,etContent;
	private Button bUpload;
	private String sRegionTagId,sEthnicTagId,sCategoryTagId,sOtherTagId,tagIdList="";
	private String ext;
	private Uri uriPhoto;
	private SharedPreferences fbPreference;
	
	private Bundle extras;
	
	private MimeType fileMimeType;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_postnew);
		
		// Kept in a field because the upload handler reads uri from it again; the intent must
		// carry extras, or setView fails on the null bundle.
		extras = this.getIntent().getExtras();
		setView(extras);
	}

	
	private void setView(Bundle bundle){
		
		// A missing fileType reads as 0 and takes the picture path.
		int fileType = bundle.getInt("fileType");
		switch(fileType){
		case StateCode.REQUEST_PICTURE_CAPTURE:
		case StateCode.REQUEST_ACTION_GET_CONTENT:
		
			fileMimeType = MimeType.jpg;
			ivIcon = (ImageView)findViewById(R.id.IV_np_icon);
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setDrawingCacheEnabled(false);
			
			
			// Here the uri extra holds a bare path, so the file scheme is added for the content
			// resolver.
			uriPhoto = Uri.parse("file://"+bundle.getString("uri"));
			
			try{
				InputStream in = this.getContentResolver().openInputStream(uriPhoto);
				
				BitmapFactory.Options bop = new BitmapFactory.Options();
				bop.inPurgeable =true;
				bop.inInputShareable = true;
				// Decodes at half width and half height: a 4000 by 3000 photo comes out 2000 by
				// 1500, a quarter of the pixels.
				bop.inSampleSize = 2;
				Bitmap b  = BitmapFactory.decodeStream(in, null, bop);
				
				ivIcon.setImageBitmap(b);
				in.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}

			
			
			ext = ".jpg";
			break;
		case StateCode.REQUEST_VIDEO_CAPTURE:
			// Unlike the picture path, the string is parsed as is, and the same string is passed
			// as a file path to the thumbnail call.
			Uri uri = Uri.parse(bundle.getString("uri"));
			fileMimeType = MimeType.mp4;
			vvIcon = (MyVideoView)findViewById(R.id.VV_np_icon);
			vvIcon.setVisibility(View.VISIBLE);
			vvIcon.setMediaController(new MediaController(this));
			vvIcon.setVideoURI(uri);
		
			ext = ".mp4";
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(bundle.getString("uri"), Thumbnails.MINI_KIND);
			BitmapDrawable thumbnailDrawable = new BitmapDrawable(thumbnail);
			// The thumbnail is shown as the view's background before playback.
			vvIcon.setBackground(thumbnailDrawable);			
			
			Toast.makeText(this, "點擊圖片進行播放", Toast.LENGTH_SHORT).show();
			
			break;
		}
		// These lines run for every fileType; a value other than 0, 1 or 2 skips both cases and
		// leaves ext and fileMimeType unset.
		bUpload = (Button)findViewById(R.id.B_np_upload);
		etTitle = (EditText)findViewById(R.id.ET_np_title);
		etContent = (EditText)findViewById(R.id.ET_np_content);
		sRegion = (Spinner)findViewById(R.id.S_tag_region);
		sEthnic = (Spinner)findViewById(R.id.S_tag_ethnic);
		sCategory = (Spinner)findViewById(R.id.S_tag_category);
		sOther = (Spinner)findViewById(R.id.S_tag_other);
		
		// The four lookups start here and can finish in any order.
		findTags();
			
		
		
		fbPreference = getSharedPreferences(PrefConstants.FBPREF, MODE_PRIVATE);
		setListener();
	}
	
	public void setListener(){
		
		bUpload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				boolean canPost = true;
				// Each spinner's tag is a list of tag ids parallel to its items. A null entry
				// means no real tag was chosen, and so does a tag that has not arrived yet.
				sRegionTagId = sRegion.getTag() == null ? null : ((List<String>)sRegion.getTag()).get(sRegion.getSelectedItemPosition());
				sEthnicTagId = sEthnic.getTag() == null ? null : ((List<String>)sEthnic.getTag()).get(sEthnic.getSelectedItemPosition());
				sCategoryTagId = sCategory.getTag() == null ? null : ((List<String>)sCategory.getTag()).get(sCategory.getSelectedItemPosition());
				sOtherTagId = sOther.getTag() == null ? null : ((List<String>)sOther.getTag()).get(sOther.getSelectedItemPosition());
				
				// All three checks below run, so one tap can show several messages; the other tag
				// is optional.
				if(sRegionTagId == null || sEthnicTagId == null || sCategoryTagId == null){
					Toast.makeText(NewPostActivity.this, getResources().getString(R.string.upload_post_failed_class), Toast.LENGTH_LONG).show();
					canPost = false;

				}
				if("".equals(etTitle.getText().toString())){
					Toast.makeText(NewPostActivity.this, getResources().getString(R.string.upload_post_failed_title), Toast.LENGTH_LONG).show();
					canPost = false;
					
				}
				if("".equals(etContent.getText().toString())){
					Toast.makeText(NewPostActivity.this, getResources().getString(R.string.upload_post_failed_content), Toast.LENGTH_LONG).show();
					canPost = false;
					
				}
				if(canPost){
					
					Uri uri = Uri.parse(extras.getString("uri"));
					
					// For example, region 3, ethnic 7 and category 12 give "3,7,12", and an other
					// tag of 20 makes it "3,7,12,20".
					tagIdList = sRegionTagId+","+sEthnicTagId+","+sCategoryTagId;
					if(sOtherTagId != null)
						tagIdList += ","+sOtherTagId;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// An absent user id is sent as the text null.
					params.add(new BasicNameValuePair("fbUserId", fbPreference.getString(PrefConstants.FBUSERID, "null")));
					params.add(new BasicNameValuePair("title", etTitle.getText().toString()));
					params.add(new BasicNameValuePair("content", etContent.getText().toString()));
					params.add(new BasicNameValuePair("tagIdList",tagIdList));
					// Each upload gets a new name from the current time in milliseconds and the
					// extension chosen in setView, such as mobile, then digits, then .jpg.
					params.add(new BasicNameValuePair("fileName", "mobile"+System.currentTimeMillis()+ext));
					// For a picture the uri extra is a bare path, so getPath returns it unchanged.
					params.add(new BasicNameValuePair("file", uri.getPath()));
					// Sends the enum constant's name, jpg or mp4.
					params.add(new BasicNameValuePair("fileType",fileMimeType.name()));
					PostUploadAsyncTask task = new PostUploadAsyncTask(NewPostActivity.this,params,Cfg.POST,NewPostActivity.this);
					task.execute(Cfg.getNewPost());
					
				
				}
				
				
			}});
		
	}


	
	/**
	 * Adds nothing to BaseActivity's handling.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

    }



	public void findTags(){
		
		// Each task gets its own spinner, label and tag group, with its progress display off; the
		// four run independently.
		NewPostTagAsyncTask task = new NewPostTagAsyncTask(this, null, Cfg.GET);
		task.setSpinner(sRegion, "地區鄉鎮");
		task.setShowProgress(false);
		task.execute(Cfg.getTags("region"));
		
		NewPostTagAsyncTask task1 = new NewPostTagAsyncTask(this, null, Cfg.GET);
		task1.setSpinner(sEthnic, "原住民族");
		task1.setShowProgress(false);
		task1.execute(Cfg.getTags("ethnic"));
		
		NewPostTagAsyncTask task2 = new NewPostTagAsyncTask(this, null, Cfg.GET);
		task2.setSpinner(sCategory, "文章類別");
		task2.setShowProgress(false);
		task2.execute(Cfg.getTags("category"));
		
		NewPostTagAsyncTask task3 = new NewPostTagAsyncTask(this, null, Cfg.GET);
		task3.setSpinner(sOther, "競賽分類");
		task3.setShowProgress(false);
		task3.execute(Cfg.getTags("other"));
	}
}
