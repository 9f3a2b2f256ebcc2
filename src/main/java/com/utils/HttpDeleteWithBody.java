/*
 * Lets a DELETE request carry an entity: the base class accepts a body, and getMethod makes the
 * request line name DELETE.
 */
package com.utils;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE request that carries a body, as HttpDelete does not.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public HttpDeleteWithBody(String uri) {
		setURI(URI.create(uri));
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}
}
