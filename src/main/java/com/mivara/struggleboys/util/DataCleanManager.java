/*
 * Empties a directory tree and reports a tree's total byte size as short text in B, KB or MB; both
 * walks use the same recursion and treat a null or unlistable file as empty.
 */
package com.mivara.struggleboys.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存的大小和清理
 */
public class DataCleanManager {

	/** 删除文件夹下的文件（保留文件夹） */
	public static void deleteFilesByDirectory(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are emptied first because a folder with content cannot be deleted;
				// the top directory itself is kept.
				if (file.isDirectory()) {
					deleteFilesByDirectory(file);
				}
				file.delete();
			}
		}
	}

	/** 文件夹的大小，如 "1.25MB" */
	public static String getCacheSize(File file) throws Exception {
		return formatSize(getFolderSize(file));
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file == null ? null : file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * Below 1024 bytes the raw count is shown, e.g. 1023 gives "1023B"; 1536 gives "1.50KB"; from
	 * 1024 * 1024 bytes on, MB with two decimals is used.
	 */
	private static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		}
		return format.format(size / 1024.0 / 1024.0) + "MB";
	}
}
