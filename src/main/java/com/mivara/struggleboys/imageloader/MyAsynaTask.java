/*
 * Fetches a bitmap for the URL given to execute off the UI thread, then on the UI thread shows it
 * in the ImageView and stores it in UserInfoVo's comBgBitMap and in the disk cache under
 * "comBgBitMap".
 */
package com.mivara.struggleboys.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.ACache;
import com.mivara.struggleboys.util.BitMapUtil;

/**
 * 下载公司背景图，显示在 imageView 并缓存
 */
public class MyAsynaTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public MyAsynaTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return BitMapUtil.returnBitMap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed fetch leaves the view, the field and the cache as they were.
		if (bitmap == null) {
			return;
		}
		imageView.setImageBitmap(bitmap);
		UserInfoVo.getUserInfo().comBgBitMap = bitmap;
		ACache.get(imageView.getContext()).put("comBgBitMap", bitmap);
	}
}
