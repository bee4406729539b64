/*
 * A mutable holder for one project: id, name, brief and logo strings plus a ShareStruct. Unlike
 * IndexBrand it has no separate share_link field, so any share data lives only in shareStruct.
 */
package com.callaren.common;

public class IndexProject {
	private String id;
	private String name;
	private String brief;
	private String logo;
	private ShareStruct shareStruct;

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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public ShareStruct getShareStruct() {
		return shareStruct;
	}

	public void setShareStruct(ShareStruct shareStruct) {
		this.shareStruct = shareStruct;
	}

}
