/*
 * Bottom-anchored form for reporting a company: the user ticks one or more of six reasons and may
 * add a short description. On submit, the labels of the checked boxes are joined with commas and
 * sent with the user and company pids. A successful reply shows a toast and closes the form.
 */
package com.mivara.struggleboys.tab_5.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class ReportCompanyActivtiy extends BaseBizActivity implements OnClickListener {

	private String companyPid;

	private CheckBox position_1, position_2, position_3, position_4, position_5, position_6;
	private EditText editPosition;
	private ImageView img_close;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_commpany);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(wl);
		findViews();

	}

	private void findViews() {
		// companyPid comes from the launching intent and is sent unchanged with the report.
		companyPid = getIntent().getStringExtra("companyPid");
		position_1 = (CheckBox) findViewById(R.id.position_1);
		position_2 = (CheckBox) findViewById(R.id.position_2);
		position_3 = (CheckBox) findViewById(R.id.position_3);
		position_4 = (CheckBox) findViewById(R.id.position_4);
		position_5 = (CheckBox) findViewById(R.id.position_5);
		position_6 = (CheckBox) findViewById(R.id.position_6);
		editPosition = (EditText) findViewById(R.id.editPosition);
		img_close = (ImageView) findViewById(R.id.img_close);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		img_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			finish();
			break;
		case R.id.btn_submit:
			// Each checked box appends its label plus a trailing comma, so with boxes 1 and 3
			// checked the string becomes "欺诈,打小广告,".
			String position = "";
			if (position_1.isChecked()) {
				position += "欺诈,";
			}
			if (position_2.isChecked()) {
				position += "乱收费,";
			}
			if (position_3.isChecked()) {
				position += "打小广告,";
			}
			if (position_4.isChecked()) {
				position += "信息不真实,";
			}
			if (position_5.isChecked()) {
				position += "过河拆桥骗劳力,";
			}
			if (position_6.isChecked()) {
				position += "其他,";
			}
			// With no box checked the string stays empty and lastIndexOf gives -1, so the else
			// branch asks for a reason; any checked label puts the last comma above index 0.
			int it = position.lastIndexOf(",");
			if (it > 0) {
				String des = editPosition.getText().toString();
				// The 50-character limit is checked before anything is sent; an empty description
				// is allowed, and then reportText is left out.
				if (des.length()>50) {
					Utils.shortToast(this, "问题描述不能超过50字");
					return;
				}
				String userPid = UserInfoVo.getUserInfo().userPid;
				// Drops the trailing comma, so "欺诈,打小广告," becomes "欺诈,打小广告".
				position = position.substring(0, it);
				String params = "?userPid="+userPid+"&companyPid="+companyPid
						+"&typeText="+position;
				if (!TextUtils.isEmpty(des)) {
					params += "&reportText="+des;
				}
				new MyAsyncTask(this, "reportCompanyInfo").execute(params);
			} else {
				Utils.shortToast(this, "请选择举报标题");
			}
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("reportCompanyInfo".equals(action) && result.resultCode.equals(Result.CODE_SUCCESS)) {
			Utils.shortToast(this, "提交举报信息成功");
			finish();
		}
	}
}
