/*
 * Shared base for value objects, holding creation and update times as strings.
 */
package com.json.models.vo;

import java.io.Serializable;

public class BaseVO implements Serializable {
	
	private static final long serialVersionUID = -9185599038085543664L;
	
	public String createAt;
	public String updateAt;
}
