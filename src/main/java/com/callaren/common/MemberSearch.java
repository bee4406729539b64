/*
 * A mutable holder for one member search hit: id, name, post, company, commerce and avatar, all
 * strings. It is Mail plus a commerce field, but the two are separate classes, so a field added to
 * one does not appear in the other.
 */
package com.callaren.common;

public class MemberSearch {
	private String id;
	private String name;
	private String post;
	private String company;
	private String commerce;
	private String avatar;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCommerce() {
		return commerce;
	}

	public void setCommerce(String commerce) {
		this.commerce = commerce;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
