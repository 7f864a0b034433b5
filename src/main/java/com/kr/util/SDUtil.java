/*
 * Gives the log and temp folders under the app's external cache directory, or under the internal
 * cache when the external one is null, creating them when missing.
 */
package com.kr.util;

import java.io.File;

/**
 * 存储目录，外部缓存目录不可用时用内部缓存目录
 */
public class SDUtil {

	public static File getLogDir() {
		return getDir("log");
	}

	public static File getTempDir() {
		return getDir("temp");
	}

	private static File getDir(String name) {
		File base = AppUtil.getContext().getExternalCacheDir();
		if (base == null) {
			base = AppUtil.getContext().getCacheDir();
		}
		File dir = new File(base, name);
		FileUtil.isFolderExists(dir.getAbsolutePath());
		return dir;
	}
}
