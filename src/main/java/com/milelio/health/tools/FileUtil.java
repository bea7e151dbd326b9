/*
 * Lazy singleton whose deleteFile returns true only when the path is non-null, the file exists and
 * File.delete succeeds.
 */
package com.milelio.health.tools;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

	private static FileUtil instance;

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	public boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
