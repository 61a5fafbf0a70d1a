/*
 * Maps an image URL to local file paths under the chat image directory, keeping the URL's last
 * path segment as the file name.
 */
package com.torleria.crm.utils;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtils {

	/**
	 * 获取imagePath
	 * 
	 * imagePath :<图片目录>/<url中的文件名>
	 */
	public static String getImageFilePath(String url) {
		// Takes everything after the last slash, so a/b/c.jpg gives c.jpg. With no slash,
		// lastIndexOf returns -1 and the whole string is used.
		String imageName = url.substring(url.lastIndexOf("/") + 1, url.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}

	/**
	 * 获取缩略图文件路径：<图片目录>/th<url中的文件名>
	 */
	public static String getThumbImageFilePath(String url) {
		String imageName = url.substring(url.lastIndexOf("/") + 1, url.length());
		// The th prefix keeps the thumbnail apart from the full image in the same directory, so
		// thc.jpg sits beside c.jpg.
		String path = PathUtil.getInstance().getImagePath() + "/th" + imageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}
	
}
