/*
 * A paged response envelope: ec is the status string, data is the IndexNews list, and page holds
 * the total page count.
 */
package com.callaren.common;

import java.util.List;

public class IndexNewsC {
	private String ec;
	private List<IndexNews> data;
	private Page page;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<IndexNews> getData() {
		return data;
	}

	public void setData(List<IndexNews> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
