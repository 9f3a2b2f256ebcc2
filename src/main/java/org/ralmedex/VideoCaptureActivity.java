/*
 * Media chooser for a new post. It creates the folder at Constants.FOLDER_PATH if needed and shows
 * a dialog to take a photo, record a video or pick a gallery image. Recording hands off to
 * VideoRecoderActivity. Camera and gallery results are turned into a file path, and camera photos
 * are rotated upright first. The path and the request code, as fileType, go to NewPostActivity.
 * Cancelling, a failed result or a missing URI or path closes this screen.
 */
package org.ralmedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import frameworks.models.Constants;
import frameworks.models.StateCode;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCaptureActivity extends BaseActivity {
	private File folderFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mkdirs also creates missing parent folders.
		folderFile = new File(Constants.FOLDER_PATH);
		if(!folderFile.exists()) {
			folderFile.mkdirs();
		}
		showAlertDialogAndList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes follow the dialog choices: the camera or the gallery.
		if(resultCode == Activity.RESULT_OK){
			// The file path is looked up once. With no URI, or no file path behind one that needs
			// it, there is nothing to post and the choice closes.
			Uri picked = data != null ? data.getData() : null;
			// Gallery and photo results are looked up in the DATA column. For a video the URI is
			// used as it is.
			String path = picked != null && requestCode != StateCode.REQUEST_VIDEO_CAPTURE ? getRealPathFromURI(picked, MediaStore.MediaColumns.DATA) : null;
			if(picked != null && (requestCode == StateCode.REQUEST_VIDEO_CAPTURE || path != null)){
					Bundle extras = new Bundle();
					extras.putInt("fileType", requestCode);

					// A video keeps the content URI string; the others are resolved to file
					// paths.
					if(requestCode == StateCode.REQUEST_VIDEO_CAPTURE){
						extras.putString("uri", data.getData().toString());
					}else if(requestCode == StateCode.REQUEST_PICTURE_CAPTURE){
						// Rotate the captured photo upright according to its stored orientation
						String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
						Cursor cur = this.getContentResolver().query(data.getData(), orientationColumn, null, null, null);
						// -1 means no orientation was found, and the file is then left unrotated.
						int orientation = -1;
						if (cur != null && cur.moveToFirst()) {
				              orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
				        }
						if (cur != null) cur.close();
						// For example, an orientation of 90 rewrites the file rotated by 90
						// degrees before its path is sent on.
						if(orientation != -1) rotateImageFile(orientation, path);
						extras.putString("uri", path);
					}else{
						extras.putString("uri", path);
					}
					nextActivity(this, NewPostActivity.class, extras);
					finish();
			}else{
				finish();
			}
		}else if ( resultCode == Activity.RESULT_CANCELED){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Rotates the image file by the given angle and overwrites it as JPEG
    public static Bitmap rotateImageFile(int angle ,String fileName) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(fileName,opts);
		Bitmap resizedBitmap = Bitmap.createBitmap(
		bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		try {
			FileOutputStream out = new FileOutputStream(new File(fileName));
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
    }
    
	private void showAlertDialogAndList() {
		String[] ListStr = getResources().getStringArray(R.array.video_capture_items);
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(getResources().getString(R.string.video_capture_title));
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				switch (which) {
				case 0:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Asks the camera app for a portrait screen.
					intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					startActivityForResult(intent, StateCode.REQUEST_PICTURE_CAPTURE);
					break;

				case 1:
					// The recorder takes over and this screen finishes, so no result comes back
					// here for this choice.
					nextActivity(VideoCaptureActivity.this, VideoRecoderActivity.class, null);
					finish();
					break;

				case 2:
					// Gallery pick limited to images. Its result reaches onActivityResult under
					// REQUEST_ACTION_GET_CONTENT.
					Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
					intent1.setType("image/*");
					startActivityForResult(intent1, StateCode.REQUEST_ACTION_GET_CONTENT);
					break;
				}
			}
		};

		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		MyAlertDialog.setItems(ListStr, ListClick);
		MyAlertDialog.setNeutralButton(getResources().getString(R.string.dialog_cancel), cancelClick);
		MyAlertDialog.create();
		// Pressing Back cancels the dialog, and that also closes the screen.
		MyAlertDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			finish();
			}
		});
		// show() builds the dialog. Touches outside it do not close it.
		MyAlertDialog.show().setCanceledOnTouchOutside(false);
	}
	
	private String getRealPathFromURI(Uri contentUri, String columnName)  {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
		// Returns the value of columnName from the first row, or null when there is none.
		if (cursor == null) return null;
		// getColumnIndex gives -1 for a column the query did not return, and the path is then
		// null.
		int column_index = cursor.getColumnIndex(columnName);
		String path = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
		cursor.close();
		return path;
	}
}
