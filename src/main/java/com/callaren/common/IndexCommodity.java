/*
 * A mutable holder for one commodity: id, name, brief and image strings, with no share link and no
 * ShareStruct, unlike brands and projects.
 */
package com.callaren.common;

public class IndexCommodity {
	private String id;
	private String name;
	private String brief;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
