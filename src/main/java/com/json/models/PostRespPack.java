/*
 * Response pack adding one page of posts to the inherited status and redirect.
 */
package com.json.models;

import com.json.models.vo.PageVO;
import com.json.models.vo.PostVO;

public class PostRespPack extends BaseRespPack {

	private static final long serialVersionUID = 4612498765532937789L;
	
	public PageVO<PostVO> page;
}
