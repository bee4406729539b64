/*
 * The login payload that Gson fills in LoginActivity. On success, session_id, name, avatar and
 * post are copied into the "user" preferences, and each value of tag is registered as a push tag.
 * tag is null when the response has no such map, and LoginActivity checks for that.
 */
package com.callaren.common;

import java.util.Map;

public class MemberLogin {
	private String session_id;
	private String name;
	private String avatar;
	private String post;
	private Map<String, String> tag;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public Map<String, String> getTag() {
		return tag;
	}

	public void setTag(Map<String, String> tag) {
		this.tag = tag;
	}

}
