/*
 * Holds HTTP method names and builds server URLs; every builder prefixes CloudURI at call time, so
 * changing that one field redirects all requests.
 */
package com.utils;

public class Cfg {

	public static String POST = "POST";
	public static String GET = "GET";
	public static String PUT = "PUT";
	public static String DELETE = "DELETE";
	
	public static String HTTP_METHOD;
	
	public static String CloudURI = "http://cloud.example";

	/**
	 * Arguments are concatenated as given with no encoding, so getListPost("news", "2") yields
	 * CloudURI followed by /api/posts/news/2.
	 */
	public static String getListPost(String tag, String page) {
		return CloudURI + "/api/posts/" + tag + "/" + page;
	}
	
	public static String getListTag(String tagId) {
		return CloudURI + "/api/tag/" + tagId + "/sub";
	}
	
	public static String getLogin(){
		return CloudURI + "/api/user/login";
	}
	
	public static String getReg(){
		return CloudURI + "/api/user/reg";
	}
	
	public static String getNewPost(){
		return CloudURI + "/api/post/newPost";
	}
	
	public static String getPostComment(String postId, String page) {
		return CloudURI + "/api/post/" + postId + "/comment/" + page;
	}
	
	/**
	 * Unlike the paged overload above, this one takes no page and builds a path under /m/ ending
	 * in /comments.
	 */
	public static String getPostComment(String postId) {
		return CloudURI + "/m/post/" + postId + "/comments";
	}
	
	public static String getDailyImage() {
		return CloudURI + "/api/dimg/today";
	}
	
	public static String getTags(String type) {
		return CloudURI + "/api/tags/" + type;
	}
	
	public static String getPost(String postId) {
		return CloudURI + "/post/" + postId;
	}
	
}
