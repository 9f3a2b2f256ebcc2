/*
 * Holds the views of a comment row: the author icon, name and time, and a WebView for the comment
 * body. Note that the constructor takes them in a different order, with the icon last.
 */
package org.ralmedex.adapter.tag;

import android.webkit.WebView;
import android.widget.TextView;

import org.ralmedex.view.MySmartImageView;

/**
 * The view object for Comment
 * 
 */
public class CommentTag {
	
	public MySmartImageView authorIcon;
	public TextView author;
	public TextView time;
	public WebView comment;

	public CommentTag(TextView author, TextView time,
			WebView comment, MySmartImageView authorIcon) {
		this.author = author;
		this.time = time;
		this.comment = comment;
		this.authorIcon = authorIcon;
	}

}
