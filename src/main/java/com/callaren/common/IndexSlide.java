/*
 * A mutable holder for one slide: image, title, type and extratype strings plus a ShareStruct. It
 * implements Serializable, and Java serialization also writes the nested ShareStruct, which works
 * only because ShareStruct is Serializable too. There is no serialVersionUID, so the JVM computes
 * one from the class shape.
 */
package com.callaren.common;

import java.io.Serializable;

public class IndexSlide implements Serializable {
	private String image;
	private String title;
	private String type;
	private String extratype;
	private ShareStruct shareStruct;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtratype() {
		return extratype;
	}

	public void setExtratype(String extratype) {
		this.extratype = extratype;
	}

	public ShareStruct getShareStruct() {
		return shareStruct;
	}

	public void setShareStruct(ShareStruct shareStruct) {
		this.shareStruct = shareStruct;
	}

}
