/*
 * A user profile: ids and names, blog title, avatar URL, contact details, an admin flag and the
 * user's tag, both as a name and as a TagVO.
 */
package com.json.models.vo;

public class UserVO extends BaseVO {
	private static final long serialVersionUID = -8841819449606147467L;
	
	public String userId;
	public String realName;
	public String userBlogTitle;
	public String avatarImageUrl;
	public String email;
	public String mobileNo;
	public String tagname;
	public String username;
	public Boolean isAdmin;
	public TagVO tag;
}
