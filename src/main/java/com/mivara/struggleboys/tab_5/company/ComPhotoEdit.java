/*
 * Company album editor built on the personal one. onCreate injects a placeholder "result", the
 * parent's worker thread then calls echoImage, which loads the real company album and passes its
 * URL and count back to the parent. Upload sends upImgPath as numbered fields; on success it drops
 * the cached old images, flags a refresh and closes.
 */
package com.mivara.struggleboys.tab_5.company;

import android.os.Bundle;
import android.view.View;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.Connect;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.personal.MyPhotoEditPerson;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;


/**
 * 公司相册编辑：沿用个人相册页面，相册来自 findCompanyInfoByPid，上传用 updCompanyImgByPid
 */
public class ComPhotoEdit extends MyPhotoEditPerson {

	/** 原相册地址和张数（上传成功后清掉旧图缓存） */
	private String photoUrl = "";
	private int photoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 公司页面不传 result：给父类一个占位，张数非 0 使父类开后台线程调用 echoImage，
		// 真正的公司相册在 echoImage 里查询
		Result result = new Result();
		result.data1 = new MyRow();
		result.data1.put("photoState", "0");
		result.data1.put("imgCount", "1");
		result.data1.put("userPhotoImg", "");
		// The extra must be in the intent before super.onCreate runs.
		getIntent().putExtra("result", result);
		super.onCreate(savedInstanceState);
		// 公司相册没有可见范围设置
		findViewById(R.id.tv_choose_hide).setVisibility(View.GONE);
		findViewById(R.id.view).setVisibility(View.GONE);
	}

	/**
	 * 在父类的后台线程中执行：先查询公司相册，再交给父类下载显示
	 */
	@Override
	public void echoImage(String url, int imgCount) {
		Result info = null;
		try {
			// This blocking request relies on echoImage running off the UI thread.
			info = new Connect(this, "findCompanyInfoByPid").findCompanyInfoByPid("?companyPid="
					+ UserInfoVo.getUserInfo().userPid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null || !Result.CODE_SUCCESS.equals(info.resultCode)) {
			// 取不到原相册时不允许上传，以免覆盖掉原有照片
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.shortToast(ComPhotoEdit.this, "获取相册失败，请稍后再试");
					finish();
				}
			});
			return;
		}
		photoUrl = info.data1.getString("companyPhotoImg");
		// A negative count becomes 0, so the cache-clearing loop after upload does nothing.
		photoCount = Math.max(info.data1.getInt("imgCount"), 0);
		super.echoImage(photoUrl, photoCount);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.tv_update) {
			super.onClick(v);
			return;
		}
		// 上传：photoImg、photoImg1…，整体替换公司相册
		MyRow params = new MyRow();
		for (int i = 0; i < upImgPath.size(); i++) {
			// Example: three paths are sent as photoImg, photoImg1 and photoImg2.
			params.put(i == 0 ? "photoImg" : "photoImg" + i, upImgPath.get(i));
		}
		params.put("companyPid", UserInfoVo.getUserInfo().userPid);
		new MyAsyncTask(this, "updCompanyImgByPid").execute(params);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("updCompanyImgByPid".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			// 清掉公司页面缓存的旧相册图，公司页面回来时刷新
			for (int i = 0; i < photoCount; i++) {
				// Example: photoCount 2 removes photoUrl + "img0_640_640" and photoUrl +
				// "img1_640_640".
				Utils.removeBitmapFromMemCache(photoUrl + "img" + i + "_640_640");
			}
			UserInfoVo.getUserInfo().isRefresh = true;
			finish();
		}
	}
}
