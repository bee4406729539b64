/*
 * An envelope with a status string ec and a list of Industry; unlike the paged envelopes, it has
 * no Page field.
 */
package com.callaren.common;

import java.util.List;

public class IndustryC {
	private String ec;
	private List<Industry> data;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public List<Industry> getData() {
		return data;
	}

	public void setData(List<Industry> data) {
		this.data = data;
	}

}
