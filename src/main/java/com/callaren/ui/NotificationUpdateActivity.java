/*
 * Has no layout. onCreate starts the download of the stored update URL, and a second thread waits
 * for that download to end and then posts downloaded to the main thread. downloaded posts the
 * notification, clears the MyApp download flag and finishes, whether or not the file was written.
 */
package com.callaren.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.callaren.util.FileNameHelper;
import com.callaren.util.OperatingSharedPreferences;

/**
 * 后台下载新版本，下载完成后发通知并结束
 */
public class NotificationUpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String version = OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "version", "version");
		String download = OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "version", "download");
		// The file is saved under the storage root in mechants/download/, named after the last
		// path segment of the URL.
		final Thread downloadThread = FileNameHelper.downloadFile(download, "mechants/download/");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (downloadThread != null) {
						downloadThread.join();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloaded(version);
					}
				});
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void downloaded(String version) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating an existing channel id again does
		// not add a second one.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("掌上豫商 " + version)
				.setContentText("新版本已下载");
		// The fixed id 1 means a later update notice replaces this one.
		manager.notify(1, builder.getNotification());
		((MyApp) getApplication()).setDownload(false);
		finish();
	}
}
