/*
 * Builds the folder path for saved images from CommonUtil's root path.
 */
package com.callaren.image.util;

public class FileManager {

	/**
	 * 获取储存在文件夹的路径
	 */
	public static String getSaveFilePath()
	{	
		// The result is always the root path followed by mechants/image/, whatever hasSDCard
		// returns, and it ends in a slash so a file name can be appended directly.
		if(!CommonUtil.hasSDCard())
		{
			return CommonUtil.getRootFilePath()+"mechants"+"/"+"image"+"/";
		}
		return CommonUtil.getRootFilePath()+"mechants"+"/"+"image"+"/";
	}
}
