/*
 * Row holder used by PostListAdapter. The view fields are the cached child views, and the string
 * fields hold copies of the post bound to that row.
 */
package org.ralmedex.adapter.tag;

import android.widget.TextView;

import org.ralmedex.view.MySmartImageView;

/**
 * The view object for PostList
 * 
 */
public class PostListViewTag {
	public MySmartImageView authorIcon;
	public MySmartImageView contentIcon;
	public TextView author;
	public TextView time;
	public TextView title;

	public String postId;
	public String postAuthor;
	public String postContent;
	
	public String postMediaUrl;
	public String postAuthorUrl;
	public String postCreateAt;
	public String postTitle;
	public String postContentType;
	public String postThumbUrl;

	/**
	 * The arguments come in a different order from the field declarations: icon, author, time,
	 * content icon, title.
	 */
	public PostListViewTag(MySmartImageView authorIcon, TextView author,
			TextView time, MySmartImageView contentIcon, TextView title) {
		this.authorIcon = authorIcon;
		this.author = author;
		this.time = time;
		this.title = title;
		this.contentIcon = contentIcon;
	}

}
