/*
 * The public no-argument constructor and the setters let a reflective mapper build instances. id
 * is an int, while tid and type stay strings, so type is matched as "1" or "2", not as a number.
 */
package com.callaren.common;

/**
 * 推送记录（DbUtils 表行）：tid 为通知的 id，type "1" 活动 / "2" 公告
 */
public class Push {
	private int id;
	private String tid;
	private String type;

	public Push() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
