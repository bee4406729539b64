/*
 * An immutable pair fixed at construction; imageID is an int, so callers pass a drawable resource
 * id rather than a path or URL.
 */
package com.callaren.common;

/**
 * 九宫格的一格：标题和本地图片资源 id
 */
public class ImageC {
	private String imageTitle;
	private int imageID;

	public ImageC(String imageTitle, int imageID) {
		this.imageTitle = imageTitle;
		this.imageID = imageID;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public int getImageID() {
		return imageID;
	}

}
