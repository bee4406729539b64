/*
 * File helpers for downloads under the storage root from CommonUtil: listing, naming, clearing a
 * folder and downloading. downloadFile builds its target path from getSDPath and
 * getSplashImageName, so both the folder and the file name follow their rules.
 */
package com.callaren.util;

import com.callaren.image.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 起屏图片等下载文件的路径与文件操作
 */
public class FileNameHelper {

	/**
	 * 存储根目录，以 "/" 结尾（有 SD 卡时为 SD 卡目录）
	 */
	public static String getSDPath() {
		return CommonUtil.getRootFilePath();
	}

	/**
	 * 目录下的文件名（按名称排序），目录不存在或没有文件时返回 null
	 */
	public static String[] getFileNameList(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			// Subdirectories are skipped, and sorting is by string, so "10.png" comes before
			// "2.png".
			if (f.isFile()) {
				names.add(f.getName());
			}
		}
		if (names.isEmpty()) {
			return null;
		}
		String[] result = names.toArray(new String[names.size()]);
		Arrays.sort(result);
		return result;
	}

	/**
	 * 图片地址的最后一段，例如 http://host/files/splash.png -> splash.png
	 */
	public static String getSplashImageName(String url) {
		if (url == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1 and the whole string is returned; a url ending in
		// "/" gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 删除目录下的全部文件和子目录，目录本身保留
	 */
	public static void delAllFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// The subdirectory is emptied first because a non-empty directory cannot be
				// deleted.
				delAllFile(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * 在新线程中把 url 下载到 getSDPath()+relativeFolder+文件名，返回已启动的线程
	 */
	public static Thread downloadFile(final String url, String relativeFolder) {
		// The paths are fixed on the calling thread, but the folder is created only once the
		// thread runs.
		final File folder = new File(getSDPath() + relativeFolder);
		final File target = new File(folder, getSplashImageName(url));
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				boolean ok = false;
				try {
					folder.mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any status other than 200 writes nothing and raises no error; the thread
					// just ends.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						out = new FileOutputStream(target);
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						out.flush();
						ok = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
					}
					if (conn != null) {
						conn.disconnect();
					}
					// 下载失败时不留下不完整的文件
					if (!ok && out != null) {
						// This runs only when the file was opened here: if out stays null, any
						// file already at target is left as it was.
						target.delete();
					}
				}
			}
		};
		thread.start();
		return thread;
	}

}
