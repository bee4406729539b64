/*
 * Turns a dotted version string into a long so that versions can be compared numerically.
 */
package com.callaren.util;

/**
 * 版本号转换为可比较的数字
 */
public class VersionConvert {

	/**
	 * 前四段各占四位十进制（每段最大 9999），如 1.10 > 1.9 > 1.1，1.1 与 1.1.0 相同；
	 * 每段只取数字，null 或空串为 0
	 */
	public static long getVersion(String version) {
		long result = 0;
		if (version == null || "".equals(version.trim())) {
			return result;
		}
		String[] parts = version.trim().split("\\.");
		for (int i = 0; i < 4; i++) {
			long part = 0;
			if (i < parts.length) {
				String digits = parts[i].replaceAll("[^0-9]", "");
				if (digits.length() > 4) {
					part = 9999;
				} else if (digits.length() > 0) {
					part = Long.parseLong(digits);
				}
			}
			// Each step shifts by four digits: "1.10" gives 1, then 10010, then 100100000, then
			// 1001000000000, which is above the 1000900000000 of "1.9".
			result = result * 10000 + part;
		}
		return result;
	}

}
