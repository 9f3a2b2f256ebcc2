/*
 * A post as sent in JSON: text and URL fields, thumbnail and media ids and previews, draft flag,
 * tag name, author, comment count and a post type number.
 */
package com.json.models.vo;

public class PostVO extends BaseVO {
	private static final long serialVersionUID = 4460670978089043499L;
	
	public String postId;
	public String title;
	public String content;
	public String url;
	public String thumbUrl;
	public String thumbId;
	public String mediaPreviewUrl;
	public String mediaId;
	public String mediaContentType;
	public Boolean isDraft;
	public String tagName;
	public UserVO user;
	public Integer commentsCnt;
	public Integer postType;
}
