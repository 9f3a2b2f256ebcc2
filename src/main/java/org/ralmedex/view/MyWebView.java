/*
 * Passes inflation's context and attributes straight to WebView and changes no behaviour.
 */
package org.ralmedex.view;

import android.content.Context;
import android.util.AttributeSet;

import android.webkit.WebView;

/**
 * The app's own WebView, inflated from its layouts.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
