/*
 * Measures and clears the app's internal and external cache folders. Sizes are summed recursively
 * and then formatted with two decimals in the largest unit that keeps the value below 1024.
 * Clearing also empties the image loader's memory cache, and it deletes the contents of each
 * folder but keeps the folders.
 */
package com.ixlaren.abb.common;

import java.io.File;
import java.math.BigDecimal;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 缓存大小与清除缓存
 */
public class DataCleanManager {

	/** 缓存大小，如 1.20MB */
	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can be null when external storage is missing; getFolderSize counts
		// that as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	/** 清除内部和外部缓存（含图片缓存） */
	public static void clearAllCache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// Subfolders are emptied first because File.delete fails on a non-empty
					// folder.
					deleteDir(child);
				}
				child.delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			return "0KB";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		int unit = 0;
		// For 1,258,291 bytes, kb is 1228.8, which divides once to 1.2, giving "1.20MB"; TB is the
		// ceiling.
		while (kb >= 1024 && unit < units.length - 1) {
			kb /= 1024;
			unit++;
		}
		return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}
}
