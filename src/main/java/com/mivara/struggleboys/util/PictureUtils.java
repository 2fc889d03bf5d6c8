/*
 * Prepares pictures for upload. compressImage decodes a file downsampled until its long side fits.
 * imageZoom then shrinks a bitmap until its JPEG encoding should fit a size in KB. copyUriToFile
 * copies an image that a picker returned as a content Uri into a given file.
 */
package com.mivara.struggleboys.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前压缩图片：先按边长采样，再缩到不超过给定的 KB 数
 */
public class PictureUtils {

	/** 解码图片，长边不超过 maxSide 像素 */
	public static Bitmap compressImage(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves until the long side fits, e.g. 3000x2000 with maxSide 1000: 3000 and 1500 are too
		// big, 750 fits, so sample 4 decodes about 750x500. A failed bounds pass leaves negative
		// sizes and sample 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 按面积缩小图片，使 JPEG 大小不超过 maxKb */
	public static Bitmap imageZoom(Bitmap bitmap, double maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 measures the largest encoding; compress writes to the stream and leaves the
		// bitmap unchanged.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		double kb = out.size() / 1024.0;
		if (kb <= maxKb) {
			return bitmap;
		}
		// JPEG size grows roughly with area, so each side shrinks by the square root of the ratio:
		// 400 KB against 100 KB gives scale 2, halving each side. The result is not measured
		// again, and each side stays at least 1 px.
		double scale = Math.sqrt(kb / maxKb);
		int width = Math.max(1, (int) (bitmap.getWidth() / scale));
		int height = Math.max(1, (int) (bitmap.getHeight() / scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 把相册返回的图片复制到 file，用于不写 EXTRA_OUTPUT 的选图程序；没有返回地址时不动 */
	public static void copyUriToFile(Context context, Intent data, File file) {
		if (data == null || data.getData() == null)
			return;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(data.getData());
			if (in == null)
				return;
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until end of stream; an IOException is printed and ends the
			// copy, keeping whatever was written so far.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed even after an error, and failures while closing are ignored.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
