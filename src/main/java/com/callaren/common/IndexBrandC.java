/*
 * A paged response envelope: ec holds the status as a string, data holds the IndexBrand list, and
 * page carries the total page count.
 */
package com.callaren.common;

import java.util.List;

public class IndexBrandC {
	private String ec;
	private List<IndexBrand> data;
	private Page page;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<IndexBrand> getData() {
		return data;
	}

	public void setData(List<IndexBrand> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
