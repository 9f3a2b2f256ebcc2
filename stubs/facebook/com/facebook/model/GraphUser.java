/*
 * Stand-in for the Facebook SDK's GraphUser (stubs/facebook): a profile's id, name, username and
 * email.
 */
package com.facebook.model;

public class GraphUser {
	private final String id, name, username, email;

	public GraphUser(String id, String name, String username, String email) {
		this.id = id;
		this.name = name;
		this.username = username;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public Object getProperty(String property) {
		// Only "email" is answered, while the SDK's GraphUser reads any property of its JSON.
		return "email".equals(property) ? email : null;
	}

	@Override
	public String toString() {
		return "GraphUser{id=" + id + ", name=" + name + ", username=" + username + "}";
	}
}
