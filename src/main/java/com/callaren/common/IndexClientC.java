/*
 * An envelope with a status string ec and a single IndexClient as data, not a list, and with no
 * page.
 */
package com.callaren.common;

public class IndexClientC {
	private String ec;
	private IndexClient data;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public IndexClient getData() {
		return data;
	}

	public void setData(IndexClient data) {
		this.data = data;
	}

}
