/*
 * A comment with its author, id and text; editable starts false unless set.
 */
package com.json.models.vo;

public class CommentVO extends BaseVO {
	private static final long serialVersionUID = -904255824245709982L;

	public UserVO author;
	public String commentId;
	public String content;
	public Boolean editable = false;
}
