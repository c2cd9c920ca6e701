/*
 * Writes a bitmap as a JPEG at quality 100 into an abb folder under the path from
 * AppUtils.getSDPath(), and returns the absolute path of the written file.
 */
package com.ixlaren.abb.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import com.ixlaren.abb.common.AppUtils;

/**
 * 图片保存
 */
public class BitmapUtils {

	/**
	 * 保存为 SD卡 abb 目录下的 jpg
	 * @return 文件路径
	 */
	public static String saveImg(Bitmap bitmap, String name) throws IOException {
		File dir = new File(AppUtils.getSDPath() + "/abb/");
		// If the folder still doesn't exist after this call, opening the stream throws
		// FileNotFoundException, which reaches the caller as an IOException.
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		// FileOutputStream truncates an existing file, so saving again under the same name
		// replaces the earlier image.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
