/*
 * Loads a bitmap from a URL on a new background thread as soon as an instance is constructed, then
 * shows it in the given ImageView on the handler's thread. MyThread fetches the image through
 * BitMapUtil.returnBitMap and stores it either in the shared UserInfoVo user info or in this
 * object. It then posts a message whose what value says where the bitmap lives and whose obj is
 * the ImageView. The handler sets the image and, for the two shared kinds, also puts it into
 * ACache under "userBitmap" or "headBitmap".
 */
package com.mivara.struggleboys.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.ACache;

public class ReturnBitmapUtils {
	private Bitmap userBitMap;
	private Bitmap headBitMap;
	private  ACache aCache;

	/**
	 * The handler comes from the no-argument Handler constructor when the object is built, so
	 * construction must happen on a Looper thread, usually the UI thread.
	 */
	Handler myHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					((ImageView) msg.obj).setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
					aCache.put("userBitmap", UserInfoVo.getUserInfo().userBitMap);


					break;
				case 2:
					((ImageView) msg.obj).setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
					aCache.put("headBitmap", UserInfoVo.getUserInfo().headBitMap);
					break;
				case 3:
					((ImageView) msg.obj).setImageBitmap(userBitMap);
					break;
				case 4:
					((ImageView) msg.obj).setImageBitmap(headBitMap);
					break;

			}
		}
	};


	/**
	 *
	 * @param code 1:下载背景图 2：下载简历头像图
	 * @param imgUrl ：图片路径，
	 * @param imageView：显示的图片控件
	 * @param isCache:true 放在公共缓存中  false：不放在缓存中
     */

	public ReturnBitmapUtils(Context mContext, int code, String imgUrl, ImageView imageView, boolean isCache) {
		aCache = ACache.get(mContext);
		MyThread myThread = new MyThread(code,imgUrl,imageView,isCache);
		new Thread(myThread).start();
	}


	class MyThread implements Runnable {
		int code = 0;
		String imgUrl = null;
		ImageView imageView;
		boolean isCache;
		public MyThread(int code,String imgUrl,ImageView imageView,boolean isCache) {
			this.code = code;
			this.imgUrl = imgUrl;
			this.imageView = imageView;
			this.isCache = isCache;
		}
		@Override
		public void run() {
			Message msg = new Message();
			msg.obj = imageView;

			// Codes other than 1 and 2 leave msg.what at 0, which the handler ignores, so nothing
			// is shown.
			if (code == 1) {
				if (isCache) {
					UserInfoVo.getUserInfo().userBitMap = BitMapUtil.returnBitMap(imgUrl);
					msg.what = 1;
				}else {
					userBitMap = BitMapUtil.returnBitMap(imgUrl);
					msg.what = 3;
				}

			} else if(code == 2){
				if (isCache) {
					UserInfoVo.getUserInfo().headBitMap = BitMapUtil.returnBitMap(imgUrl);
					msg.what = 2;
				}else {
					headBitMap = BitMapUtil.returnBitMap(imgUrl);
					msg.what = 4;
				}
			}
			myHandler.sendMessage(msg);
		}

	}



}
