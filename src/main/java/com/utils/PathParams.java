/*
 * Global mutable slots for path values and a session id, shared across the app.
 */
package com.utils;

public class PathParams {
	public static String tag = null;
	public static String tagId = null;
	public static String page = null;
	public static String sessionId = "YOUR_SESSION_ID";
}
