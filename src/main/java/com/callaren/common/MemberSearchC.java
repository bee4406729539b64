/*
 * An envelope with a status string ec and the list of MemberSearch hits; it has no Page field, so
 * no total page count comes with it.
 */
package com.callaren.common;

import java.util.List;

public class MemberSearchC {
	private String ec;
	private List<MemberSearch> data;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<MemberSearch> getData() {
		return data;
	}

	public void setData(List<MemberSearch> data) {
		this.data = data;
	}

}
