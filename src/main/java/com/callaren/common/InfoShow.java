/*
 * A mutable holder of three strings: data, is_join_read and status. is_join_read is text, not a
 * boolean, so callers compare it as a string.
 */
package com.callaren.common;

public class InfoShow {
	private String data;
	private String is_join_read;
	private String status;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getIs_join_read() {
		return is_join_read;
	}

	public void setIs_join_read(String is_join_read) {
		this.is_join_read = is_join_read;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
