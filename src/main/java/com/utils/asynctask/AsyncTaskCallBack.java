/*
 * Declares a one-method hook that receives a request's response body as a string.
 */
package com.utils.asynctask;

public interface AsyncTaskCallBack {
	public void callBack(String result);
}
