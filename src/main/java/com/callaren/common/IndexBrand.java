/*
 * A mutable holder for one brand entry: id, name, brief, logo and share_link strings plus a nested
 * ShareStruct, all null until their setters run. share_link and shareStruct sit side by side, and
 * nothing here keeps them in step, so code that updates one must update the other.
 */
package com.callaren.common;

public class IndexBrand {
	private String id;
	private String name;
	private String brief;
	private String logo;
	private String share_link;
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

	public String getShare_link() {
		return share_link;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

	public ShareStruct getShareStruct() {
		return shareStruct;
	}

	public void setShareStruct(ShareStruct shareStruct) {
		this.shareStruct = shareStruct;
	}

}
