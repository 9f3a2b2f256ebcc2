/*
 * Adds nothing beyond the two-argument constructor, which layout inflation calls when it builds
 * the view from XML.
 */
package org.ralmedex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * The app's own SmartImageView, inflated from its layouts.
 */
public class MySmartImageView extends SmartImageView {

	public MySmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
