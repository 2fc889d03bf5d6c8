/*
 * Lets the user set a new password by typing it twice, then sends it to the server and logs the
 * user out everywhere. The two text watchers keep the commit button gray and without a click
 * listener until both entries, trimmed, are at least 8 characters and identical. On click, the
 * text must also contain a letter and a digit before an "updPassword" request goes out through
 * MyAsyncTask. onPostExecute dispatches on the action name given to each MyAsyncTask. A successful
 * "updPassword" chains an "exitLogin" request, and a successful "exitLogin" wipes local login
 * state and returns to LoginActivity.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.SearchBean;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpPassActivity  extends BaseBizActivity implements View.OnClickListener{

	/**
	 * Only the second field's text is checked by the letter and digit rules and sent as the new
	 * password; the first serves only as the confirmation it must equal.
	 */
	private EditText register_password, register_password1;
	private Button commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_up_pass);
		FinishApplication.getInstance().addActivity(this);
		initializeViews();
	}
	private void initializeViews() {
		ImageView title_left_image=(ImageView) findViewById(R.id.title_left_image);
		TextView title_middle_text =(TextView) findViewById(R.id.title_middle_text);
		title_left_image.setOnClickListener(this);
		title_middle_text.setText("设置新密码");
		commit=(Button) findViewById(R.id.commit);
		register_password = (EditText)findViewById(R.id.register_password);
		register_password1 = (EditText)findViewById(R.id.register_password1);
		// Commit has no listener until a watcher enables it, so a gray button does nothing. For
		// example, "abc12345" in both fields enables it, while "abc1234" (7 characters) or a
		// mismatch disables it again.
		register_password.addTextChangedListener(new PasswordTextWatcher(register_password) {
			@Override
			public void afterTextChanged(Editable s) {	
				super.afterTextChanged(s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String password = register_password.getText().toString().trim();
				if (password.length() < 8) {
					commit.setBackgroundResource(R.drawable.shape_rc_gray);
					commit.setOnClickListener(null);
				}else{
					// The length test above covers only the edited field, but enabling also
					// requires equality, so the other field is then at least 8 characters too.
					if(!register_password.getText().toString().trim().equals(register_password1.getText().toString().trim())){
						commit.setBackgroundResource(R.drawable.shape_rc_gray);
						commit.setOnClickListener(null);
					}else{
						commit.setBackgroundResource(R.drawable.selector_bule_button);
						commit.setOnClickListener(UpPassActivity.this);
					}
				}
			}
		});
		// Mirrors the first watcher with the fields swapped, so the button state follows whichever
		// field changed last.
		register_password1.addTextChangedListener(new PasswordTextWatcher(register_password1) {
			@Override
			public void afterTextChanged(Editable s) {	
				super.afterTextChanged(s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String password = register_password1.getText().toString().trim();
				if (password.length() < 8) {
					commit.setBackgroundResource(R.drawable.shape_rc_gray);
					commit.setOnClickListener(null);
				}else{
					if(!register_password1.getText().toString().trim().equals(register_password.getText().toString().trim())){
						commit.setBackgroundResource(R.drawable.shape_rc_gray);
						commit.setOnClickListener(null);
					}else{
						commit.setBackgroundResource(R.drawable.selector_bule_button);
						commit.setOnClickListener(UpPassActivity.this);
					}
				}
			}
		});
	}
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Non-success results are ignored here. Calling equals on the constant also avoids a
		// NullPointerException when resultCode is null.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("updPassword".equals(action)) {
				// A successful password change is followed by a server logout for this user and
				// device, reusing the deviceId stored in UserInfoVo.
				String userId= UserInfoVo.getInstance(this).userPid;
				String params = "?userPid=" + userId + "&client=" +
						UserInfoVo.getInstance(this).deviceId;
				new MyAsyncTask(this, "exitLogin").execute(params);
			}else if("exitLogin".equals(action)){

				Toast.makeText(UpPassActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				// removeAccount(true) drops any stored authorization for WeChat, QQ and Sina
				// Weibo, so the next social login has to authorize again.
				ShareSDK.initSDK(this);
				Platform plat2 = ShareSDK.getPlatform(Wechat.NAME);
				Platform plat4 = ShareSDK.getPlatform(QQ.NAME);
				Platform plat6 = ShareSDK.getPlatform(SinaWeibo.NAME);
				if(plat2!=null){
					plat2.removeAccount(true);
				}
				if(plat4!=null){
					plat4.removeAccount(true);
				}
				if(plat6!=null){
					plat6.removeAccount(true);
				}
				// Local cleanup clears search history, the cached user and search data, and the
				// MQTT service before the push alias is changed.
				cleanHistory();
				UserInfoVo.getInstance(UpPassActivity.this).clearUserInfo();
				SearchBean.getInstance(UpPassActivity.this).clearUserInfo();
				PahoService.actionStop(UpPassActivity.this);
				// The push alias becomes a random 32-character hex string tied to no user. The
				// callback ignores the result, so a failed alias change goes unnoticed.
				String alias = UUID.randomUUID().toString().replace("-", "") ;
				JPushInterface.setAlias(UpPassActivity.this, alias, new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
					}
				});
				UserInfoVo.getInstance(UpPassActivity.this).clearUserInfo();
				Intent intent = new Intent(UpPassActivity.this,LoginActivity.class);
				// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
				// are finished rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// clearUserInfo leaves isExit untouched, so this flag stays true on the shared
				// instance after the clearing above.
				UserInfoVo.getInstance(UpPassActivity.this).isExit = true;
				startActivity(intent);
				FinishApplication.getInstance().exit();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.commit:
			// Requires at least one ASCII letter and at least one digit, in that order of checks.
			// For example, "12345678" fails the first check, "abcdefgh" fails the second, and
			// "abcd1234" passes both.
			Pattern pattern = Pattern.compile("(?i)[a-z]");
			Matcher matcher = pattern.matcher(register_password1.getText().toString()); 
			boolean isCase = matcher.find(); 
			if(!isCase){ 
				Toast.makeText(this, "密码不能为纯数字", Toast.LENGTH_SHORT).show(); 
			}else{
				pattern = Pattern.compile("(?i)[0-9]");
				matcher = pattern.matcher(register_password1.getText().toString()); 
				isCase = matcher.find(); 
				if(!isCase){ 
					Toast.makeText(this, "密码不能为纯字母", Toast.LENGTH_SHORT).show(); 
				}else{
					// If the launching intent has no "registeredPid" extra, getStringExtra returns
					// null and the query carries the text "null".
					String params = "?registeredPid=" + getIntent().getStringExtra("registeredPid") + "&passWord=" 
							+ register_password1.getText().toString().trim() + "&deviceId=" +
							UserInfoVo.getInstance(this).deviceId;
					new MyAsyncTask(this, "updPassword").execute(params);	
				} 
			} 
			break;
		default:
			break;
		}
	}
	/**
	 * 清理历史记录
	 */
	public void cleanHistory(){
		// The whole "history_strs" file is cleared, not just the "history" key, but only when that
		// key holds non-empty text. commit writes synchronously. Mode 0 equals MODE_PRIVATE.
		SharedPreferences sp = getSharedPreferences("history_strs", 0);
	    if(TextUtils.isEmpty(sp.getString("history", ""))){
	    }else{
	    	SharedPreferences.Editor edit = sp.edit();
	        edit.clear();
	        edit.commit();
	    }
	}
}
