/*
 * Holds two tag strings with plain getters and setters; neither accessor checks or changes the
 * value passed through it.
 */
package com.callaren.common;

public class MemberTag {
	private String c_tag;//常用
	private String r_tag;//推荐
	public String getC_tag() {
		return c_tag;
	}
	public  void setC_tag(String c_tag) {
		this.c_tag = c_tag;
	}
	public String getR_tag() {
		return r_tag;
	}
	public  void setR_tag(String r_tag) {
		this.r_tag = r_tag;
	}
	
	
}
