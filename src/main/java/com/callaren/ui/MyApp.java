/*
 * Process-wide flag for an update download in progress; it starts as false in each new process.
 */
package com.callaren.ui;

import android.app.Application;

public class MyApp extends Application {

	// 是否正在下载新版本
	private boolean download;

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

}
