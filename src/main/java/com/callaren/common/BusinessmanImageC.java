/*
 * An immutable grid cell: all four strings are fixed in the constructor and only getters are
 * exposed, so a built cell never changes.
 */
package com.callaren.common;

/**
 * 首页精英/品牌九宫格的一格：标题、图片地址（网址或 "assets/x.png"）、id、分享链接
 */
public class BusinessmanImageC {
	private String imageTitle;
	/**
	 * Unlike ImageC, imageID here is a string, so it can hold a location rather than a resource
	 * number.
	 */
	private String imageID;
	private String id;
	private String share_link;

	public BusinessmanImageC(String imageTitle, String imageID, String id, String share_link) {
		this.imageTitle = imageTitle;
		this.imageID = imageID;
		this.id = id;
		this.share_link = share_link;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public String getImageID() {
		return imageID;
	}

	public String getId() {
		return id;
	}

	public String getShare_link() {
		return share_link;
	}

}
