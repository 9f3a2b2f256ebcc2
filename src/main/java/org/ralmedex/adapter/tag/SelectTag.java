package org.ralmedex.adapter.tag;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Selected tag with a button to remove it.
 * 
 */
public class SelectTag {
	public TextView tagName;
	public ImageButton deleteImgBtn;
	/**
	 * The constructor does not set this field. The caller assigns it after creation.
	 */
	public String tagId;
	
	public SelectTag(TextView tagName, ImageButton deleteImgBtn) {
		this.tagName = tagName;
		this.deleteImgBtn = deleteImgBtn;
	}
}
