/*
 * Status block for every response pack; a new instance defaults to code 1 with message SUCCESS.
 */
package com.json.models;

import java.io.Serializable;

public class JsonStatusCode implements Serializable{
	
	private static final long serialVersionUID = 8299874814440684740L;
	
	// 1: Success  -1: Error
	public Integer code = 1;
	public String message = "SUCCESS";
}
