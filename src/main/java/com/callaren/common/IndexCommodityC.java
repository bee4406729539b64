/*
 * A paged response envelope: ec is the status string, data is the IndexCommodity list, and page
 * carries the total page count.
 */
package com.callaren.common;

import java.util.List;

public class IndexCommodityC {
	private String ec;
	private List<IndexCommodity> data;
	private Page page;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<IndexCommodity> getData() {
		return data;
	}

	public void setData(List<IndexCommodity> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
