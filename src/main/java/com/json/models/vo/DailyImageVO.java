/*
 * One daily image record: its id, a description and the image URL.
 */
package com.json.models.vo;

public class DailyImageVO extends BaseVO {

	private static final long serialVersionUID = -5553896885131667757L;
	
	public String dailyImageId;
	public String description;
	public String imageUrl;
}
