/*
 * Fetches an image over HTTP into a Bitmap, and decodes a local image file downsampled by a power
 * of two so it still covers a requested size; each method hands back null when nothing can be
 * decoded instead of throwing.
 */
package com.mivara.struggleboys.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 下载网络图片、按尺寸解码本地图片
 */
public class BitMapUtil {

	/** 下载图片，失败返回 null（在子线程调用） */
	public static Bitmap returnBitMap(String url) {
		// Any failure, including a connect or read that takes longer than 10 s, is logged and
		// turned into null; decodeStream also yields null for data it cannot decode.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// The stream and connection are released even when decoding throws.
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(e.toString());
			return null;
		}
	}

	/** 按 width×height 采样解码本地图片 */
	public static Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Doubles the sample while the halved image still covers both targets, e.g. 4000x3000 for
		// 1000x750 goes to 2, then 4 (1000x750), and stops before 8. If the bounds pass failed,
		// outWidth is negative and the sample stays 1.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
