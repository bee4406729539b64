/*
 * A bean holding one token string, with a getter and a setter.
 */
package com.callaren.ui;

public class Token {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
