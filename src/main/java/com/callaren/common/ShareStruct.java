/*
 * A mutable, Serializable set of content, title, url and imgPath strings. IndexBrand,
 * IndexBusinessman, IndexProject and IndexSlide embed it, and it must stay Serializable for
 * IndexSlide to serialize.
 */
package com.callaren.common;

import java.io.Serializable;

public class ShareStruct implements Serializable {
	private String content;
	private String title;
	private String url;
	private String imgPath;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
