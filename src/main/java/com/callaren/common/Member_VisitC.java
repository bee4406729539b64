/*
 * A paged response envelope: ec is the status string, data is the Member_Visit list, and page
 * carries the total page count.
 */
package com.callaren.common;

import java.util.List;

public class Member_VisitC {
	private String ec;
	private List<Member_Visit> data;
	private Page page;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<Member_Visit> getData() {
		return data;
	}

	public void setData(List<Member_Visit> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
