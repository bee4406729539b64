/*
 * A mutable holder for one featured member: uid, name, post, avatar and company strings plus a
 * ShareStruct. Unlike most entries in this package, its key is named uid rather than id, so code
 * that maps it must call getUid.
 */
package com.callaren.common;

public class IndexBusinessman {
	private String uid;
	private String name;
	private String post;
	private String avatar;
	private String company;
	private ShareStruct shareStruct;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public ShareStruct getShareStruct() {
		return shareStruct;
	}

	public void setShareStruct(ShareStruct shareStruct) {
		this.shareStruct = shareStruct;
	}

}
