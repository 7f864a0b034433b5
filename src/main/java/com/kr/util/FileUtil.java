/*
 * Creates a folder and its missing parents, returning true whenever the path already exists.
 */
package com.kr.util;

import java.io.File;

public class FileUtil {

	/**
	 * 文件夹不存在时创建
	 * @param path
	 * @return 文件夹是否存在
	 */
	public static boolean isFolderExists(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}
}
