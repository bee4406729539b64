/*
 * Thin wrappers over private SharedPreferences files keyed by file name, used here for the login,
 * push, version and refresh data.
 */
package com.callaren.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 私有 SharedPreferences 的读写
 */
public class OperatingSharedPreferences {

	/**
	 * 读取 file 文件中 key 的值，没有时返回 ""
	 */
	public static String getPrivateSharedPreferences(Context context, String file, String key) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 把 value 写入 file 文件的 key，立即提交
	 */
	public static void setPrivateSharedPreferences(Context context, String file, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a read right after it sees the value;
		// its boolean result is ignored.
		editor.commit();
	}

}
