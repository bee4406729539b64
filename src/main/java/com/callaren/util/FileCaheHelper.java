/*
 * Keeps one cached reply per url in a FileCache.
 */
package com.callaren.util;

import com.callaren.image.service.FileCache;

/**
 * 接口结果的文件缓存
 */
public class FileCaheHelper {

	/**
	 * 有结果时以 url 为键存入缓存并原样返回；
	 * 结果为空（如无网络）时返回上次缓存的内容，没有缓存则返回 ""
	 */
	public static String fileChacheOper(String url, String result, FileCache cache) {
		// Null and "" both count as no result, so an empty reply never overwrites a cached one.
		if (result != null && !"".equals(result)) {
			cache.saveCache(url, result);
			return result;
		}
		String cached = cache.getCache(url);
		return cached != null ? cached : "";
	}

}
