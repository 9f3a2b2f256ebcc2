/*
 * Builds a full HTML page around a fragment for loading into a WebView, declaring UTF-8 so
 * non-ASCII text decodes; a null fragment gives an empty body.
 */
package com.utils;

/**
 * WebView相關工具
 */
public class WebViewUtils {

	/**
	 * Wraps post or comment HTML in a page whose pictures fit the view's width.
	 */
	public static String formatPostContent(String content) {
		return "<html><head><meta charset=\"utf-8\"><style>img{max-width:100%;height:auto}</style></head><body>"
				+ (content != null ? content : "") + "</body></html>";
	}
}
