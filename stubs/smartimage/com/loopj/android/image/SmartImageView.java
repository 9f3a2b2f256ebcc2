/*
 * Stand-in for loopj's SmartImageView (stubs/smartimage), which no registry serves: an ImageView
 * that downloads its picture off the UI thread and shows it, or the fallback picture.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
	private static final ExecutorService loader = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null, null);
	}

	public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource) {
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		// The view's tag marks the latest URL, where loopj cancels the earlier task instead.
		setTag(url);
		loader.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				// Each call downloads afresh, with none of the memory or disk caching loopj keeps.
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					// no picture: the fallback shows
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (getTag() != url) {
							return; // the view was given another picture meanwhile
						}
						if (loaded != null) {
							setImageBitmap(loaded);
						} else if (fallbackResource != null) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		});
	}
}
