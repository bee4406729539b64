/*
 * Holds total_page as a string, so callers must parse it before comparing page numbers.
 */
package com.callaren.common;

public class Page {
	private String total_page;

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

}
