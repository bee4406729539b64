/*
 * The login response envelope. LoginActivity treats ec "200" with non-null data as success, and
 * otherwise shows em when it is non-empty.
 */
package com.callaren.common;

public class MemberLoginC {
	private String ec;
	private MemberLogin data;
	private String em;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public MemberLogin getData() {
		return data;
	}

	public void setData(MemberLogin data) {
		this.data = data;
	}

	public String getEm() {
		return em;
	}

	public void setEm(String em) {
		this.em = em;
	}

}
