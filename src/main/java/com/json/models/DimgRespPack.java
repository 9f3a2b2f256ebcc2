/*
 * Response pack carrying one daily image alongside the inherited status and redirect.
 */
package com.json.models;

import com.json.models.vo.DailyImageVO;

public class DimgRespPack extends BaseRespPack {

	private static final long serialVersionUID = -8696339253286695224L;
	public DailyImageVO dimg;
}
