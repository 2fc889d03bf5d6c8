/*
 * Shows one interview or job-offer notice. The kind comes from the "type" intent extra, and the
 * details come from a "findInterviewNotice" request sent in onCreate. onPostExecute builds the
 * text as HTML lines. For an interview notice, tapping the text opens a dialog that offers to call
 * the contact number.
 */
package com.mivara.struggleboys.tab_4;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;

public class InterviewMsgActivity extends BaseBizActivity implements
		View.OnClickListener {
	private TextView mMiddleText;
	private TextView mMsgContent;
	private int mNoticeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interview);
		Intent intent = getIntent();
		// A missing extra gives -1: the title then reads "录用通知", and onPostExecute fills in no
		// text because its switch only handles 0 and 1.
		mNoticeType = intent.getIntExtra("type", -1);
		initPageView();
		// 请求网络数据
		String uid = UserInfoVo.getInstance(this).userPid;
		String interviewId = intent.getStringExtra("interviewId");
		String params = "?userId=" + uid + "&interviewNoticeId=" + interviewId;
		new MyAsyncTask(this, "findInterviewNotice").execute(params);
	}

	private void initPageView() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		mMiddleText = (TextView) findViewById(R.id.title_middle_text);
		mMiddleText.setText(mNoticeType == 0 ? "面试通知" : "录用通知");
		leftImage.setOnClickListener(this);
		mMsgContent = (TextView) findViewById(R.id.id_interview_msg);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode) && "findInterviewNotice".equals(action)) {
			// Lines are joined with <br/> and rendered through Html.fromHtml, so each label/value
			// pair shows on its own line.
			StringBuffer buffer = new StringBuffer();
			MyRow row = result.data1;
			switch (mNoticeType) {
			case 0:
				buffer.append("面试职位：");
				buffer.append(row.getString("recruitmentName"));
				buffer.append("<br/>");
				buffer.append("面试时间：");
				buffer.append(row.getString("interviewTime"));
				buffer.append("<br/>");
				buffer.append("面试地址：");
				buffer.append(row.getString("interviewAddress"));
				buffer.append("<br/>");
				buffer.append("联 系 人：");
				buffer.append(row.getString("contactPerson"));
				buffer.append("<br/>");
				buffer.append("联系电话：");
				buffer.append(row.getString("contactMobile"));
				buffer.append("<br/>");
				buffer.append("公司名称：");
				buffer.append(row.getString("companyFullName"));
				mMsgContent.setText(Html.fromHtml(buffer.toString()));
				// Only the interview notice stores the row and a click listener on the text, so
				// onClick reads the phone number only for type 0.
				mMsgContent.setTag(row);
				mMsgContent.setOnClickListener(this);
				break;
			case 1:
				buffer.append("入职职位：");
				buffer.append(row.getString("recruitmentName"));
				buffer.append("<br/>");
				buffer.append("入职时间：");
				buffer.append(row.getString("recruitmentTitme"));
				buffer.append("<br/>");
				buffer.append("薪资待遇：");
				String sallery = row.getString("wage");
				// The wage is always shown per day, and the settlement line shows "日结" for
				// setMethod 0 and "月结" for any other value.
				buffer.append(sallery + "元/天");
				buffer.append("<br/>");
				int salleryType = row.getInt("setMethod");
				buffer.append("结算方式：");
				buffer.append(salleryType == 0 ? "日结" : "月结");
				buffer.append("<br/>");
				buffer.append("公司名称：");
				buffer.append(row.getString("companyFullName"));
				mMsgContent.setText(Html.fromHtml(buffer.toString()));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch; for the back image the tag is null, and that case does not use
		// it.
		MyRow row = (MyRow) v.getTag();
		int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.id_interview_msg:
			final String phone = row.getString("contactMobile");
			showAlertView(phone);
			break;

		}
	}

	/**
	 * Shows the number as the message. The positive button, labelled "取消", only dismisses the
	 * dialog. The negative button, labelled "呼叫", places the call through ACTION_CALL with a tel:
	 * URI, which dials directly instead of opening the dialer.
	 */
	private void showAlertView(final String phone) {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("温馨提示");
		ibuilder.setMessage(phone);
		ibuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("呼叫",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intentPhone = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intentPhone);
						dialog.dismiss();
					}
				});
		ibuilder.create().show();
	}
}
