/*
 * A mutable holder for client release info: picture, version and download are all plain strings,
 * so any version comparison is left to whoever reads them.
 */
package com.callaren.common;

public class IndexClient {
	private String picture;
	private String version;
	private String download;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

}
