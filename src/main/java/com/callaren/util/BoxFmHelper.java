/*
 * Parallel arrays of icons and titles for the toolbox grid; index i in images matches index i in
 * titles and the click position.
 */
package com.callaren.util;

import com.callaren.ui.R;

import java.util.Arrays;

/**
 * 百宝箱九宫格的图标和标题，顺序与 BoxFm 点击事件的 position 对应
 */
public class BoxFmHelper {

	// 未登录：9 格（最后一格为获取账号）
	public static int[] images = {
		R.drawable.icon_box_intro,
		R.drawable.icon_box_about,
		R.drawable.icon_box_convention,
		R.drawable.icon_box_contact,
		R.drawable.icon_box_help,
		R.drawable.icon_box_expose,
		R.drawable.icon_box_update,
		R.drawable.icon_box_share,
		R.drawable.icon_box_account
	};

	public static String[] titles = {
		"商会简介",
		"关于我们",
		"用户协议",
		"联系我们",
		"使用帮助",
		"曝光台",
		"检查更新",
		"分享应用",
		"获取账号"
	};

	// 已登录：前 8 格
	public static int[] imagesLogin = Arrays.copyOf(images, 8);

	/**
	 * Copied once at class load, so later writes to titles do not reach it; the logged-in grid
	 * therefore has positions 0 to 7.
	 */
	public static String[] titlesLogin = Arrays.copyOf(titles, 8);

}
