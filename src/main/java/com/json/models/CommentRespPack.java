/*
 * Response pack that adds one page of comments to the shared status and redirect fields.
 */
package com.json.models;

import com.json.models.vo.CommentVO;
import com.json.models.vo.PageVO;

public class CommentRespPack extends BaseRespPack {

	private static final long serialVersionUID = 5878156994113983295L;
	
	public PageVO<CommentVO> page;

}
