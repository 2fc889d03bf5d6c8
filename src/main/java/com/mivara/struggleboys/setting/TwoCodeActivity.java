/*
 * Shows the user's invite code with a share action in the title bar and adapts the text to the
 * user type passed by the caller. A "type" of "1" hides the two explanatory texts and turns the
 * invite-code label into a plain black invitation message. Any other type keeps the label as the
 * caption followed by the stored invite code. Share calls Utils.showShare with no extra data.
 */
package com.mivara.struggleboys.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.util.Utils;

public class TwoCodeActivity extends BaseBizActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tow_code);
		initializeViews();
	}

	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		leftImage.setOnClickListener(this);
		middleText.setText("二维码");
		TextView shareBtn=(TextView) findViewById(R.id.title_right_text);
		shareBtn.setText("分享");
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);
		TextView invite_code = (TextView) findViewById(R.id.invite_code);
		invite_code.setText("邀请码 " + UserInfoVo.getUserInfo().inviteCode);
		TextView tv_center=(TextView) findViewById(R.id.tv_center);
		TextView tv_bottom=(TextView) findViewById(R.id.tv_bottom);
		// Requires a "type" string extra on the launching intent, or this call throws.
		// SettingsActivity supplies the stored user type.
		if(getIntent().getStringExtra("type").equals("1")){
			tv_center.setVisibility(View.GONE);
			tv_bottom.setVisibility(View.GONE);
			// Resource 0 removes the label's background so the message shows as plain text with 20
			// px of bottom padding.
			invite_code.setBackgroundResource(0);
			invite_code.setText("分享给认识的小伙伴\n邀请他们一起加入吧");
			invite_code.setTextColor(getResources().getColor(R.color.black));
			invite_code.setPadding(0,0,0,20);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			case R.id.title_right_text:
				// The null second argument is passed through unchanged to the shared share dialog
				// helper.
				Utils.showShare(this,null);
				break;
		}

	}
}
