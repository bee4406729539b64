/*
 * A paged response envelope for members: ec is the status string, data is the IndexBusinessman
 * list, and page carries the total page count.
 */
package com.callaren.common;

import java.util.List;

public class IndexBusinessmanC {
	private String ec;
	private List<IndexBusinessman> data;
	private Page page;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<IndexBusinessman> getData() {
		return data;
	}

	public void setData(List<IndexBusinessman> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
