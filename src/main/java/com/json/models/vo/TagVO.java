/*
 * Tag record with parent and type fields, plus a toString that lists only the fields that are set.
 */
package com.json.models.vo;

public class TagVO {
	public String tagId;
	public String name;
	public String parentTagId;
	public Boolean parentIsRoot;
	public Boolean isMain;
	public String tagType;
	
    @Override
	public String toString() {
		// Each non-null field is appended as name=value followed by a comma and space, except
		// tagType, which gets none; with tagId 7 and name x set and the rest null, the result is
		// TagVO [tagId=7, name=x, ].
		StringBuilder builder = new StringBuilder();
		builder.append("TagVO [");
		if (tagId != null)
			builder.append("tagId=").append(tagId).append(", ");
		if (name != null)
			builder.append("name=").append(name).append(", ");
		if (parentTagId != null)
			builder.append("parentTagId=").append(parentTagId).append(", ");
		if (parentIsRoot != null)
			builder.append("parentIsRoot=").append(parentIsRoot).append(", ");
		if (isMain != null)
			builder.append("isMain=").append(isMain).append(", ");
		if (tagType != null)
			builder.append("tagType=").append(tagType);
		builder.append("]");
		return builder.toString();
	}


}
