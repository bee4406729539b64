/*
 * An envelope that carries only a status string ec, with no data payload.
 */
package com.callaren.common;

public class MemberJoinReadC {
	private String ec;

	public String getEc() {
		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

}
