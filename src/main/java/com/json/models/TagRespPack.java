/*
 * Tag response pack: the tag currently in view plus a list of tags.
 */
package com.json.models;

import com.json.models.vo.TagVO;

import java.util.List;

public class TagRespPack extends BaseRespPack {

	private static final long serialVersionUID = 3244439895324947675L;
	
	public TagVO currentTag;
	public List<TagVO> tags;

}
