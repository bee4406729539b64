/*
 * Two helpers: one loads a bitmap from a file path, and the other converts dp to pixels using the
 * screen density.
 */
package com.callaren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class Convert {

	/**
	 * 读取本地图片，文件不存在或无法解码时返回 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		if (path == null || "".equals(path)) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			return BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * dp 转 px（四舍五入，负值同样适用）
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: density 1.5 turns 3 dp into 4.5, which rounds to 5; -3 dp gives -4.5, which
		// Math.round takes to -4.
		return Math.round(dpValue * scale);
	}

}
