/*
 * The picture is fetched in two phases. doInBackground opens the URL given as the first execute
 * argument and decodes a Bitmap on the worker thread. onPostExecute then puts it into the view on
 * the UI thread. setImageView must be called before the result arrives, or the picture is dropped.
 */
package com.utils.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one picture off the UI thread and shows it in the image view.
 */
public class ImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
	private Context context;
	private SmartImageView imageView;

	public ImageAsyncTask(Context context) {
		this.context = context;
	}

	public void setImageView(SmartImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(params[0]).openStream();
			try {
				// decodeStream returns null for bytes that are not an image, and onPostExecute
				// treats that like a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i("ImageAsyncTask", "image download failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null bitmap, from an IOException or undecodable data, or a view never set, leaves the
		// view as it was.
		if (result != null && imageView != null) {
			imageView.setImageBitmap(result);
		}
	}
}
