/*
 * Collects the contact person's name, phone and email plus one business-license photo, then
 * submits them with the organization fields that ComApplyVipA passed in as extras. The photo comes
 * from a dialog offering camera or gallery: a camera shot (request 1) is passed on to the system
 * crop action, and both paths end at request 2, where the image file is decoded into the preview
 * and its path stored in map under key "1". Submit checks the inputs, requires that stored path
 * and runs a MyAsyncTask named "companyAddVip"; on success onPostExecute opens ComApplyVipDetails.
 * Picked images are written under /sdcard/employmentWith, which onDestroy hands to
 * DataCleanManager.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComApplyVipB extends BaseBizActivity implements View.OnClickListener {
	private EditText et_name, et_phone, et_email;
	private ImageView idCardImg;
	private int flag = 0;

	/**
	 * Holds the chosen photo path under key "1"; a non-empty map is what lets submit go ahead, and
	 * each new pick overwrites the same key.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comvip_b);
		FinishApplication.getInstance().addActivity(this);// 管理Activity
		initializeViews();
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("联系人资料");
		findViewById(R.id.title_left_image).setOnClickListener(this);

		findViewById(R.id.btn_apply).setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		idCardImg = (ImageView) findViewById(R.id.idCardImg);
		idCardImg.setOnClickListener(this);

		Utils.controlKeyboardLayout(findViewById(R.id.root),
				findViewById(R.id.btn_apply));
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image: // 返回上一层
			finish();
			break;
		case R.id.idCardImg:
			dialog(true);
			break;
		case R.id.btn_apply:// 立即提交审核
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String email = et_email.getText().toString().trim();

			// Only the length is checked after trimming, so "12345678901" passes and a
			// 10-character number fails.
			if (TextUtils.isEmpty(name) || name.length() < 2) {
				Utils.shortToast(ComApplyVipB.this, "联系人姓名不少于2个字符");
				return;
			}
			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				Utils.shortToast(ComApplyVipB.this, "请输入正确的联系电话");
				return;
			}
			// An empty email fails isEmail because the local part needs at least one character.
			if (!isEmail(email.trim())) {
				Utils.shortToast(ComApplyVipB.this, "邮箱无效");
				return;
			}

			if (map.size() < 1) { // 只上传正面照
				Utils.shortToast(ComApplyVipB.this, "请上传营业执照正面照");
				return;
			}
			
			// Organization fields are read from ComApplyVipA's extras, so this screen has to be
			// started with them; the contact fields come from this form.
			MyRow myRow = new MyRow();
			myRow.put("companyPid", UserInfoVo.getUserInfo().userPid);// 用户id
			myRow.put("companyName", getIntent().getStringExtra("name"));// 机构名称
			myRow.put("companyCode", getIntent().getStringExtra("number"));// 机构编号
			myRow.put("companyProperty", getIntent().getStringExtra("property"));// 机构性质
			myRow.put("industryCategory", getIntent().getStringExtra("trade"));// 所属行业
			myRow.put("companyScale", getIntent().getStringExtra("scale"));// 机构规模
			
			myRow.put("province", getIntent().getStringExtra("province"));// 省
			myRow.put("city", getIntent().getStringExtra("city"));// 城市
			myRow.put("district", getIntent().getStringExtra("district"));// 城区
			myRow.put("address", getIntent().getStringExtra("detail_address"));// 详细地址
			
			myRow.put("CR", name);// 联系人信息
			myRow.put("corporateMobile", phone);// 联系电话
			myRow.put("corporateEmail", email);// 邮箱
			
			// The value is the absolute local path of the picked image, not the image data.
			myRow.put("certificateImgZ", map.get("1"));// 经营执照正面图片
			new MyAsyncTask(ComApplyVipB.this, "companyAddVip").execute(myRow);
			break;
		case R.id.idCardImg1:
			dialog(false);
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("companyAddVip".equals(action)) {
				Intent intent=new Intent(ComApplyVipB.this, ComApplyVipDetails.class);
				intent.putExtra("enter", "0");
				startActivity(intent);
			}
		}
		
	}

	/**
	 * Target file for the current pick, named by the current time in milliseconds; set by either
	 * dialog button and read when the result returns.
	 */
	private File creatFile;
	/**
	 * Starts the system crop action on the captured image with a 140x100 output and return-data
	 * set; its result arrives as request 2, the same code as a gallery pick.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// outputX outputY 裁剪图片宽高
		intent.putExtra("outputX", 140); 
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	protected void dialog(final boolean flag) {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(ComApplyVipB.this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请选择上传图片方式");
		ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// Camera output is written straight into creatFile, so after a capture the file
				// exists before any crop runs.
				creatFile = new File("/sdcard/employmentWith/"
						+ Calendar.getInstance().getTimeInMillis() + ".jpg");
				// mkdir creates only this last directory level, so the parent must already exist.
				File temp = new File("/sdcard/employmentWith/");
				if (!temp.exists())
					temp.mkdir();

				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(creatFile));
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// 裁剪
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.setAction(Intent.ACTION_GET_CONTENT);

				// outputX,outputY 是剪裁图片的宽高
				intent.putExtra("outputX", 280);
				intent.putExtra("outputY", 200);

				intent.setType("image/*");

				File temp = new File("sdcard/employmentWith/");
				if (!temp.exists())
					temp.mkdir();

				creatFile = new File("sdcard/employmentWith/"
						+ Calendar.getInstance().getTimeInMillis() + ".jpg");

				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(creatFile));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());

				/** 使用[手机上的文件管理器] + 使用[选择相册中的图片],调用选择图片菜单 */
				Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
				intent.putExtra("aspectX", 14);
				intent.putExtra("aspectY", 10);
				startActivityForResult(wrapperIntent, 2);

				dialog.dismiss();
			}
		});
		ibuilder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave map and the preview unchanged.
		if (RESULT_OK == resultCode) {
			if (2 == requestCode) {
				// A gallery pick may not write creatFile, so the picked content is copied from the
				// returned data into it; after a camera capture the file already exists, the copy
				// is skipped and the preview uses the captured file.
				if (!creatFile.exists()) {
					PictureUtils.copyUriToFile(this, data, creatFile);
				}
				// If no file was produced the pick is ignored, leaving map and the preview as they
				// were.
				if (!creatFile.exists()) {
					return;
				}
				Bitmap bitmap = BitMapUtil.getBitmap(creatFile.getAbsolutePath(),
						Utils.dpToPx(ComApplyVipB.this,100), Utils.dpToPx(ComApplyVipB.this,100));

				map.put("1", creatFile.getAbsolutePath());
				idCardImg.setImageBitmap(bitmap);
			} else if (1 == requestCode) {
				// A camera result never sets the image directly; it goes through cropping and
				// comes back as request 2.
				startPhotoZoom(Uri.fromFile(creatFile));
			} 
		}
	}

	// 判断邮箱是否合法
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the directory the pick handlers write into to
		// DataCleanManager.deleteFilesByDirectory each time this screen is destroyed.
		DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentWith"));
	}

}
