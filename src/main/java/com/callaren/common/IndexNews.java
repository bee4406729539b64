/*
 * A mutable holder for one news item: id, title, brief, image and share_link strings. It carries a
 * title where other entries carry a name, and it has no nested ShareStruct, only the plain
 * share_link string.
 */
package com.callaren.common;

public class IndexNews {
	private String id;
	private String title;
	private String brief;
	private String share_link;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getShare_link() {
		return share_link;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
