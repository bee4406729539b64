/*
 * Parallel arrays for the nine-cell home grid: images[i] and titles[i] describe the cell at click
 * position i, so both arrays must keep the same order and length.
 */
package com.callaren.util;

import com.callaren.ui.R;

/**
 * 首页九宫格的图标和标题，顺序与 NewHomeFm 点击事件的 position 对应
 */
public class NewHomeFmHelper {

	public static int[] images = {
		R.drawable.icon_home_mail,
		R.drawable.icon_home_elite,
		R.drawable.icon_home_supply,
		R.drawable.icon_home_notice,
		R.drawable.icon_home_brand,
		R.drawable.icon_home_business,
		R.drawable.icon_home_mall,
		R.drawable.icon_home_box,
		R.drawable.icon_home_more
	};

	public static String[] titles = {
		"通讯录",
		"豫商精英",
		"发布信息",
		"商会公告",
		"豫商品牌",
		"商机",
		"豫商商城",
		"百宝箱",
		"更多"
	};

}
