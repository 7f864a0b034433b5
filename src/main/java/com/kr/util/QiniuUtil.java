/*
 * Builds image URLs against the base image URL from app data. Names not judged external get that
 * base as a prefix and, when sizes are positive, an imageMogr2 query. External URLs come back
 * unchanged.
 */
package com.kr.util;

import android.text.TextUtils;

import com.kr.common.appData.AppDataFactory;

/**
 * 七牛图片链接工具
 */
public class QiniuUtil {
		
	/**
	 * 获取照片资源
	 * @param fileName 资源名字
	 * @return
	 */
	public static String getImageUrl(String fileName) {
		if(!isExternalUrl(fileName)) {
			fileName = getQiniuBaseUrl(fileName);
		}
		return fileName;
	}
	
	/**
	 * 自适应fileName的原尺寸大小
	 * 宽度固定,高度按比例自适应
	 * @param fileName 资源名字
	 * @param widthPx  资源要生成的宽度,高度按原资源比例自适应
	 */
	public static String getImageUrl(String fileName, int widthPx) {
		if(!isExternalUrl(fileName)) {
			String fullName = getQiniuBaseUrl(fileName);	
			if (widthPx > 0) {
				//自适应等比的缩放，缩放后保持缩放轴的最大值满足要求
			   fullName += String.format("?imageMogr2/thumbnail/%dx/format/jpg", widthPx);
			}
			fileName = fullName;
		}
		return fileName;
	}
	
	/**
	 * 自适应长宽，只生成最大指定长宽的图片
	 * 不按比例留白，高度或者宽度自适应
	 * @param fileName   资源名字
	 * @param widthPx    资源要生成的宽度,高度原资源比例自适应
	 * @param heightPx   资源要生成的高度,宽度原资源比例自适应
	 */
	public static String getCompressImageUrl(String fileName, int widthPx, int heightPx) {
		if(!isExternalUrl(fileName)) {
			String fullName = getQiniuBaseUrl(fileName);	
			// If either size is zero or negative, only the base URL is returned.
			if (widthPx > 0 && heightPx > 0) {
				//限定缩放轴的最大值，另一轴自适应等比的进行缩放
				fullName += String.format("?imageMogr2/thumbnail/%dx%d>/format/jpg", widthPx, heightPx, widthPx, heightPx);
			}
			fileName = fullName;
		}
		return fileName;
	}
	
	/**
	 * @param fileName    资源名字
	 * @param widthPx     生成的图片宽度
	 * @param heightPx    生成的图片高度
	 */
	public static String getImageUrl(String fileName, int widthPx, int heightPx) {
		if(!isExternalUrl(fileName)) {
			String fullName = getQiniuBaseUrl(fileName);	
			if (widthPx > 0 && heightPx > 0) {
				//中心缩放裁剪,缩放保持缩放轴的最小值满足要求
				fullName += String.format("?imageMogr2/thumbnail/!%dx%dr/gravity/Center/crop/%dx%d/format/jpg", widthPx, heightPx, widthPx, heightPx);
			}
			fileName = fullName;
		}
		return fileName;
	} 
	
	private static boolean isExternalUrl(String urlStr) {
		return TextUtils.isEmpty(urlStr) ? false 
				: ((urlStr.indexOf("http://") > -1 || urlStr.indexOf("https://") > -1) && !urlStr.startsWith(AppDataFactory.getAppData().getBaseImageURL()));
	}
	
	/**
	 * 获取资源完整路径链接
	 * @param fileName
	 * @return
	 */
	private static String getQiniuBaseUrl(String fileName) {
		// With base U, "a.jpg" becomes "U/a.jpg", a name already starting with U is unchanged, and
		// an empty name becomes "U/default.jpg".
		if(TextUtils.isEmpty(fileName) || !fileName.startsWith(AppDataFactory.getAppData().getBaseImageURL())) {
			fileName = TextUtils.isEmpty(fileName) ? 
					AppDataFactory.getAppData().getBaseImageURL() + "/default.jpg"
					: AppDataFactory.getAppData().getBaseImageURL() + "/" + fileName;
		}
		return fileName;
	}
}
