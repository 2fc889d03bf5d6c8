/*
 * Lets a company user compose an advertisement from a title, one picked image and body text, then
 * submits it. Tapping the image opens a chooser that asks the picker to crop and write a JPEG into
 * a timestamped file. onActivityResult copies the returned content into that file if needed, shows
 * a preview and stores the file path under key "1" in map. The submit button checks title, image
 * and text in that order, then starts an "insertAdvertisement" task, and onPostExecute closes the
 * screen once that action succeeds. creatFile is kept across activity recreation through the
 * saved-state bundle, so a pick result still finds its target file.
 */
package com.mivara.struggleboys.tab_5.csorw;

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
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ADPublish extends BaseBizActivity implements View.OnClickListener {

	private EditText et_title, et_text;
	/**
	 * Target file for the current pick; it is set before the chooser opens and restored in
	 * onCreate, so a result that arrives after recreation still has a destination.
	 */
	private File creatFile;
	/**
	 * An empty map means no image has been chosen yet, which the submit check relies on; each
	 * successful pick replaces the map, so only the latest image path is sent.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private ImageView img;
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText("发布广告");
		leftImage.setOnClickListener(this);
		leftImage.setImageResource(R.drawable.icon_back);
		et_title = (EditText) findViewById(R.id.et_title);
		img = (ImageView) findViewById(R.id.img);
		et_text = (EditText) findViewById(R.id.et_text);
		img.setOnClickListener(this);
		findViewById(R.id.btn_evaluate).setOnClickListener(this);
	}
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Only a successful insert closes the screen; a failed insert or any other action leaves
		// it open.
		if(Result.CODE_SUCCESS.equals(result.resultCode)&&"insertAdvertisement".equals(action)){
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.img:
			Intent intent = new Intent();
			// 开启Pictures画面Type设定为image
			intent.setType("image/*");
			// 使用Intent.ACTION_GET_CONTENT这个Action
			intent.putExtra("crop", "true");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// These extras request a 640 by 270 crop; onActivityResult checks the file size, so a
			// picker that does not write EXTRA_OUTPUT is still handled.
			intent.putExtra("outputX", 640);  
			intent.putExtra("outputY", 270);
			intent.setType("image/*");

			// 取得相片后返回本画面
			File temp = new File("sdcard/employmentWith/"); // 文件夹
			if (!temp.exists()) { // 不存在 则创建
				temp.mkdir();
			}
			// A millisecond timestamp gives each pick its own name, so a clock value of 123456789
			// yields 123456789.jpg in the folder created above.
			creatFile = new File("sdcard/employmentWith/"
					+ Calendar.getInstance().getTimeInMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(creatFile));

			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			Intent wrapperIntent = Intent.createChooser(intent, "选择图片");

			// Request code 2 is the value onActivityResult matches before it reads creatFile.
			ADPublish.this.startActivityForResult(wrapperIntent, 2);// 跳出选择框
			break;
		case R.id.btn_evaluate:
			// The first empty field shows its toast and breaks out of the switch, so no request is
			// sent until all three checks pass.
			if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
				Utils.shortToast(this,
						"请输入广告标题");
				break;
			}
			if (map.size() == 0) {
				Utils.shortToast(this, "请上传广告图");
				break;
			}
			
			if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
				Utils.shortToast(this, "请输入广告内容");
				break;
			}
			MyRow params = new MyRow();
			params.put("companyPid", UserInfoVo.getUserInfo().userPid);
			params.put("title", et_title.getText().toString().trim());
			// The server receives the local file path stored at key "1", not image data.
			params.put("img", map.get("1"));
			params.put("text", et_text.getText().toString().trim());
			new MyAsyncTask(ADPublish.this, "insertAdvertisement")
			.execute(params);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_ad);
		initializeViews();
		// Restores the pick target when the activity was recreated while the chooser was showing.
		if (savedInstanceState != null && savedInstanceState.getString("creatFile") != null) {
			creatFile = new File(savedInstanceState.getString("creatFile"));
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (creatFile != null) {
			outState.putString("creatFile", creatFile.getAbsolutePath());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the earlier image and map as they were.
		if (RESULT_OK == resultCode && 2 == requestCode && creatFile != null) {
			// If the picker left the target missing or empty, the returned data is copied into it;
			// if the file is still empty, the method returns and keeps the previous preview and
			// map.
			if (!creatFile.exists() || creatFile.length() == 0) {
				PictureUtils.copyUriToFile(this, data, creatFile);
			}
			if (!creatFile.exists() || creatFile.length() == 0) {
				return;
			}
			map = new HashMap<String, String>();
			// Decodes the preview scaled for 640 by 270 dp, converted to pixels for this screen.
			Bitmap bitmap = BitMapUtil.getBitmap(
					creatFile.getAbsolutePath(), Utils.dpToPx(ADPublish.this, 640.0),
					Utils.dpToPx(ADPublish.this, 270.0));
			map.put("1", creatFile.getAbsolutePath());
			img.setImageBitmap(bitmap);
		}
	}
}
