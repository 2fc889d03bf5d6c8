/*
 * Stores bitmaps as PNG files in an "ACache" folder under the app cache directory, one file per
 * key named by the key's hashCode, and reads them back by decoding that file.
 */
package com.mivara.struggleboys.net;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的磁盘缓存（应用缓存目录下的 ACache 文件夹）
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Bitmap value) {
		File file = new File(dir, String.valueOf(key.hashCode()));
		// A null value removes the entry instead of writing one.
		if (value == null) {
			file.delete();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				value.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Any write error deletes the partial file, so getAsBitmap returns null rather than
			// decoding a broken file.
			file.delete();
		}
	}

	/** 没有缓存时返回 null */
	public Bitmap getAsBitmap(String key) {
		File file = new File(dir, String.valueOf(key.hashCode()));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
