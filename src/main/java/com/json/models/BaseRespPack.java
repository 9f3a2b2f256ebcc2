/*
 * Base JSON response shape: every pack carries a status, already set to the success default by the
 * constructor, plus an optional redirect.
 */
package com.json.models;

import java.io.Serializable;

public class BaseRespPack implements Serializable {

	private static final long serialVersionUID = -6530855634561555817L;
	
	public JsonStatusCode status;
	public String redirect;
	
	public BaseRespPack() {
		status = new JsonStatusCode();
	}
}
