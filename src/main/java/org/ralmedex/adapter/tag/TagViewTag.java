package org.ralmedex.adapter.tag;

import android.widget.TextView;

/**
 * The view object for Tag
 * 
 */
public class TagViewTag {
	
	public TextView tagName;
	public String tagId;
	public String backTagId; // id of the parent tag, "root" for top-level tags
	/**
	 * Stays false until an adapter binds a tag with no parent.
	 */
	public boolean isRoot = false;
	
	public TagViewTag(TextView tagName) {
		this.tagName = tagName;
	};
	
	@Override
	public String toString() {
		// Reads tagName's text, so tagName must not be null.
		return "TagName : " + tagName.getText() + ", " + 
		"tagId : " + tagId + ", " +
		"backTagId : " + backTagId + ", " +
		"isRoot : " + isRoot;
	}

}
