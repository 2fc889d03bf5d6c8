/*
 * Collects a feedback text and a contact mobile number, checks both locally, and sends them with
 * the current user's pid and type as a query string through MyAsyncTask under the action
 * "insertFeedbackInfo". The result comes back through the base activity's onPostExecute callback.
 * The screen closes itself only when that action reports success, so a failed submit leaves the
 * typed text in place.
 */
package com.mivara.struggleboys.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 帮助与反馈
 */
public class FeedbackActivity extends BaseBizActivity implements View.OnClickListener{


	private EditText et_context,et_phone;
	private Button bt_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initializeViews();
	}

	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);

		leftImage.setOnClickListener(this);
		middleText.setText("用户反馈");

		et_context=(EditText) findViewById(R.id.et_context);
		et_phone=(EditText) findViewById(R.id.et_phone);
		bt_commit=(Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Both checks are needed: a failed insert, or any other action delivered to this activity,
		// falls through and keeps the screen open.
		if (Result.CODE_SUCCESS.equals(result.resultCode) && "insertFeedbackInfo".equals(action)) {
			// 反馈成功
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_image:
				finish();
				break;
			case R.id.bt_commit:
				// 提交反馈
				String context = et_context.getText().toString().trim();
				String mobile = et_phone.getText().toString().trim();
				// Length is counted after trim, so "  abc  " counts as 3 and is rejected. Ten
				// Chinese characters count as 10 and pass.
				if (!TextUtils.isEmpty(context) && context.length() >= 10) {
					// 反馈内容不少于10个字
					if (Utils.isMobileNO(mobile)) {
						// The pid and type are read from the stored user info at submit time. The
						// phone number reaches this line only after Utils.isMobileNO accepted it.
						String params = "?userPid=" + UserInfoVo.getUserInfo().userPid + "&userType=" + UserInfoVo.getUserInfo().type + "&content=" + context + "&mobile=" + mobile;
						new MyAsyncTask(this, "insertFeedbackInfo").execute(params);
					} else {
						Utils.shortToast(this, "请输入正确的11位手机号码");
					}

				} else {
					Utils.shortToast(this, "反馈内容不少于10个字");
				}
				break;
			default:
				break;
		}

	}
}
