/*
 * Finds a root directory for app files: hasSDCard checks the external storage state, and
 * getRootFilePath falls back through candidate directories until one is usable.
 */
package com.callaren.image.util;

import android.os.Environment;

import java.io.File;

public class CommonUtil {

	/**
	 * 外部存储（SD 卡）是否已挂载
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储根目录，以 "/" 结尾。
	 * 有 SD 卡时为 SD 卡目录；否则依次取：可写的外部存储目录（如 Robolectric 的临时目录）、
	 * 可写的 /data/data/、java.io.tmpdir（设备上为应用的缓存目录）
	 */
	public static String getRootFilePath() {
		File external = Environment.getExternalStorageDirectory();
		if (hasSDCard()) {
			return external.getAbsolutePath() + "/";
		}
		// The null and writability checks cover runtimes where external storage is not mounted but
		// a directory still exists.
		if (external != null && external.isDirectory() && external.canWrite()) {
			return external.getAbsolutePath() + "/";
		}
		// getDataDirectory is usually /data, so this tries /data/data/.
		File data = new File(Environment.getDataDirectory().getAbsolutePath() + "/data/");
		if (data.isDirectory() && data.canWrite()) {
			return data.getAbsolutePath() + "/";
		}
		return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath() + "/";
	}

}
