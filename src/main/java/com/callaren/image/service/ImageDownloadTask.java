/*
 * Holds only the Activity passed to its constructor and has no other members.
 */
package com.callaren.image.service;

import android.app.Activity;

public class ImageDownloadTask {

	private Activity activity;

	public ImageDownloadTask(Activity activity) {
		this.activity = activity;
	}

}
