/*
 * A response envelope with a status ec, a message em, and data as a plain string rather than an
 * object.
 */
package com.callaren.common;

public class MemberPwd {
	private String ec;
	private String data;
	private String em;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getEm() {
		return em;
	}

	public void setEm(String em) {
		this.em = em;
	}

}
