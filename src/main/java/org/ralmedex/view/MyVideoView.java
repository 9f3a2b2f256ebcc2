/*
 * Only the Context and AttributeSet constructor exists, the one inflation needs; all behaviour is
 * VideoView's.
 */
package org.ralmedex.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.VideoView;

/**
 * The app's own VideoView, inflated from its layouts.
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
