/*
 * Signs a user in either by phone number and password or through QQ, WeChat or Sina Weibo
 * authorization, then stores the returned profile in UserInfoVo and finishes with LOGIN_SUCCESS.
 * Text watchers keep the login button inert until both fields pass their checks. A click then runs
 * a letter-and-digit check and sends a "login" MyAsyncTask. When that succeeds, onPostExecute
 * saves the profile, starts PahoService on a worker thread and registers a JPush alias. mHandler
 * then requests "findFriendAll", and that result ends the activity. Third-party SDK callbacks are
 * relayed through handler, whose handleMessage builds the "thirdPartyLogin" request from the
 * platform's profile map.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.ContactDao;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.push.PushUtil;
import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.util.WaitingDialog;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: LoginActivity
 * @info: 登录
 * 
 */
public class LoginActivity extends BaseBizActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

	/**
	 * Passed to setResult after the friend list is fetched, after that fetch fails, and after a
	 * third-party login, so the caller gets it even when contacts could not be loaded.
	 */
	public static final int LOGIN_SUCCESS = 0X0100;
	/**
	 * Bound to this activity as its Handler.Callback, so the ShareSDK listener methods only post
	 * messages and the real work happens in handleMessage.
	 */
	private Handler handler;

	/**
	 * Platform chosen by the most recent third-party button click; handleMessage reads the stored
	 * user id from this field rather than from the callback argument.
	 */
	private Platform platform;
	/**
	 * What-codes for handler only; mHandler is a separate Handler that uses the value 1.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	
	private Button login_btn;
	private EditText login_account = null;
	private EditText login_password = null;
	private InputMethodManager imm = null;

	/**
	 * Regenerated in every onCreate as a random UUID with its dashes removed (32 hex characters)
	 * plus "a", 33 characters in all. It is sent with password login and third-party login, and
	 * used as the JPush alias.
	 */
	private String mDeviceId;
	private String password = null;
	/**
	 * Copied from the field when login is clicked; a third-party login also passes it to
	 * setUserInfo, where it is null unless a password login was attempted first.
	 */
	private String account = null;
	/**
	 * Created only after a successful password login; mHandler dismisses it, so mHandler must not
	 * receive what 1 before this is set.
	 */
	private WaitingDialog wd;
	// 获取焦点后, 判断用户是否使用了系统输入法
	private boolean mIsFocused = false;

	/**
	 * Receives what 1 from the thread started after a successful login, once
	 * PahoService.actionStart has returned. It closes the waiting dialog and requests the friends
	 * of the stored userPid; that answer arrives in onPostExecute as "findFriendAll".
	 */
	public  Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				wd.dismiss();
				String params = "?userId=" + UserInfoVo.getInstance(LoginActivity.this).userPid;
				MyAsyncTask myTask = new MyAsyncTask(LoginActivity.this, "findFriendAll", false);
				myTask.execute(params);

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created on the main thread, so handleMessage runs on the UI thread and can show toasts
		// even when ShareSDK reports from another thread.
		handler = new Handler(this);
		// Must come before any ShareSDK.getPlatform call made in onClick.
		ShareSDK.initSDK(this);
		setContentView(R.layout.login_login);
		initializeViews();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// 初始化设备ID
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		mDeviceId = UUID.randomUUID().toString().replace("-", "");
		mDeviceId += "a";
	}

	private void initializeViews() {
		findViewById(R.id.title_left_text).setOnClickListener(this);
		login_account = (EditText) findViewById(R.id.login_account);
		login_password = (EditText) findViewById(R.id.login_password);
		login_btn = (Button) findViewById(R.id.login);
		login_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Enables the login button only when the account passes Utils.isMobileNO and the
			// password has at least 8 trimmed characters. An invalid number disables the button; a
			// short password returns and leaves the button state set by the password watcher.
			@Override
			public void afterTextChanged(Editable s) {
				if (!Utils.isMobileNO(login_account.getText().toString().trim())) {
					login_btn.setBackgroundResource(R.drawable.shape_rc_gray);
					login_btn.setOnClickListener(null);
					return;
				} else {
					if (login_password.getText().toString().trim().length() < 8) {
						return;
					} else {
						login_btn.setBackgroundResource(R.drawable.selector_bule_button);
						login_btn.setOnClickListener(LoginActivity.this);
					}
				}

			}
		});
		login_password.addTextChangedListener(new PasswordTextWatcher(login_password) {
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
				// Mirrors the account check. Under 8 trimmed characters disables the button, so
				// "abc1234" (7) greys it whatever the account is. With 8 or more, the button is
				// enabled only if the account is also a valid mobile number.
				if (login_password.getText().toString().trim().length() < 8) {
					login_btn.setBackgroundResource(R.drawable.shape_rc_gray);
					login_btn.setOnClickListener(null);
				} else {
					if (!Utils.isMobileNO(login_account.getText().toString().trim())) {
						return ;
					} else {
						login_btn.setBackgroundResource(R.drawable.selector_bule_button);
						login_btn.setOnClickListener(LoginActivity.this);
					}
				}

				// Reached only when the method did not return early above. While the field has
				// focus, the keyboard height is measured and saved once; any stored value other
				// than -1 stops it from being measured again.
				if (mIsFocused) {
					if (Utils.getPreferencesInt(LoginActivity.this, "defaultKeyboardHeight") == -1) {
						int defaultKeybordHeight = Utils.getKeyboardHeight(LoginActivity.this, login_password);
						Utils.saveSetting(LoginActivity.this, "defaultKeyboardHeight", defaultKeybordHeight);
					}
					
				}

			}
			
		});
		login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mIsFocused = hasFocus;
			}
		});
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.find_pwd).setOnClickListener(this);

		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_weixin).setOnClickListener(this);
		findViewById(R.id.iv_sina).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Built for every click, but started only by the register and forgotten-password cases,
		// which differ by the "entrance" extra; the keyboard is hidden before any case runs.
		Intent intent = new Intent(this, RegistTypeActivity.class);
		imm.hideSoftInputFromWindow(login_password.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.login:
			// The password must contain at least one letter and one digit. "abcdefgh" stops with
			// the pure-letters toast, and any password without a letter, such as "12345678" or a
			// symbols-only one, stops with the pure-digits toast.
			account = login_account.getText().toString().trim();
			password = login_password.getText().toString().trim();
			// (?i) 无视大小写
			Pattern listPattern = Pattern.compile("(?i)[a-z]");
			Matcher listMatcher = listPattern.matcher(password);
			if (listMatcher.find()) {
				Pattern listPattern0 = Pattern.compile("(?i)[0-9]");
				Matcher listMatcher0 = listPattern0.matcher(password);
				if (!listMatcher0.find()) {

					Toast.makeText(LoginActivity.this, "密码不能为纯字母", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(LoginActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Credentials are sent as query parameters; channel is 0 here and 1 in the third-party
			// requests built by handleMessage.
			String params0 = "?mobile=" + account + "&passWord=" + password + "&deviceId=" + mDeviceId + "&deviceIp=" + Utils.getLocalIp() + "&channel=0";
			MyAsyncTask myTask0 = new MyAsyncTask(LoginActivity.this, "login", true);
			myTask0.execute(params0);
			break;
		case R.id.login_register:
			intent.putExtra("entrance", "regist");
			startActivity(intent);
			break;
		case R.id.find_pwd:
			intent.putExtra("entrance", "forget");
			startActivity(intent);
			break;
		case R.id.iv_qq:
			// QQ登录分享授权
			platform = ShareSDK.getPlatform(QQ.NAME);
			authorize(platform);
			break;
		case R.id.iv_weixin:
			// 微信登录分享授权
			platform = ShareSDK.getPlatform(Wechat.NAME);
			authorize(platform);
			break;
		case R.id.iv_sina:
			// 新浪微博登录授权
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(platform);
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {

		super.onPostExecute(action, result);
		// Handles the three request actions issued in this activity. On a non-success code only
		// "findFriendAll" is acted on, so a failed "login" or "thirdPartyLogin" keeps the user on
		// this screen.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// 返回用户基本信息
			if ("login".equals(action)) {
				// resultKey holds the user level. "0" reads personal fields from data1 and stores
				// the nickname in companyName; "1" reads company fields and takes userPid from
				// companyPid. Any other level leaves every profile field null.
				String userlevel = result.resultKey.toString();
				String deviceId = mDeviceId;
				String companyHead = null, companyImg = null, companyName = null, userPid = null, headImg = null, userImg = null, inviteCode = null;
				if (userlevel.equals("0")) {
					headImg = result.data1.getString("headImg");
					userImg = result.data1.getString("userImg");
					inviteCode = result.data1.getString("invitationCode");
					userPid = result.data1.getString("userPid");
					companyName = result.data1.getString("userNickName");

				} else if (userlevel.equals("1")) {
					companyHead = result.data1.getString("companyLogo");
					companyImg = result.data1.getString("companyImg");
					companyName = result.data1.getString("companySimpleName");
					userPid = result.data1.getString("companyPid");
				}
				UserInfoVo.getInstance(this).setUserInfo(deviceId, account, null, userlevel, userPid, companyHead, companyImg, companyName, headImg, userImg, inviteCode);
				UserInfoVo.getInstance(this).setLoginState(true);
				// The waiting dialog stays up while PahoService.actionStart runs on a separate
				// thread; that thread then posts what 1 so the flow continues on the UI thread in
				// mHandler.
				wd = new WaitingDialog(this);
				wd.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						PahoService.actionStart(LoginActivity.this);
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}).start();
				
				// The per-launch device id is registered as the JPush alias; mAliasCallback only
				// logs the outcome.
				JPushInterface.setAliasAndTags(getApplicationContext(), mDeviceId, null, mAliasCallback);
			} else if ("findFriendAll".equals(action)) {

				// A null data list skips the contact insert but still finishes with LOGIN_SUCCESS.
				if (result.data != null) {
					ContactDao dao = new ContactDao(this);
					dao.addContact(result.data);
				}
				setResult(LOGIN_SUCCESS);
				finish();
			} else if ("thirdPartyLogin".equals(action)) {

				// Third-party accounts are always stored as user level "0", with the company
				// fields null.
				String userPid = result.data1.getString("userPid");
				String userImg = result.data1.getString("userImg");
				String userhead = result.data1.getString("headImg");
				String inviteCode = result.data1.getString("invitationCode");
				UserInfoVo.getInstance(this).setUserInfo(mDeviceId, account, null, "0", userPid, null, null, null, userhead, userImg, inviteCode);
				UserInfoVo.getInstance(this).setLoginState(true);

				setResult(LOGIN_SUCCESS);
				finish();
			}
		} else {
			// A failed friend-list fetch still finishes with LOGIN_SUCCESS, because the profile
			// and login state were saved before the request was sent.
			if ("findFriendAll".equals(action)) {
				Utils.shortToast(this, "获取好友列表失败");
				setResult(LOGIN_SUCCESS);
				finish();
			}
		}
	}

	/** 授权 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// Results come back through onComplete, onError or onCancel, and each of them forwards
		// only the user-info action to handler.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The platform name and the profile map travel together in an Object[], so handleMessage
		// can pick the map keys for each platform.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			Object[] objs = (Object[]) msg.obj;
			String name = (String) objs[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// The user id sent as thirdPartyId comes from the platform's stored data, not from the
			// res map.
			platform.getDb().getUserIcon();
			platform.getDb().getUserName();

			String thirdPartyId = null;
			// sex is 0 for male, 1 for female and 3 when unknown. QQ reports gender as "男"/"女",
			// WeChat as "1"/"2", and Sina always sends 3.
			int sex = 3;
			Object nickName = null, province = null, city = null, headImg = null;

			String param4 = null;
			if (name.equals("QQ")) {

				thirdPartyId = platform.getDb().getUserId();
				if (res.get("gender").equals("男")) {
					sex = 0;
				} else if (res.get("gender").equals("女")) {
					sex = 1;
				}
				nickName = res.get("nickname");
				province = res.get("province");
				city = res.get("city");
				headImg = res.get("figureurl_qq_2");
				param4 = "?thirdPartyId=" + thirdPartyId + "&deviceId=" + mDeviceId + "&deviceIp=" + Utils.getLocalIp() 
				+ "&channel=1&nickname=" + nickName + "&province=" + province + "&city=" + city + "&headImg=" + headImg + "&sex=" + sex;

			} else if (name.equals("SinaWeibo")) {
				thirdPartyId = platform.getDb().getUserId();
				// Sina's location is split on a space into province and city; for example "广东 深圳"
				// gives 广东 and 深圳.
				String loc = res.get("location").toString();
				String[] f = loc.split(" ");
				nickName = res.get("name");
				province = f[0];
				city = f[1];
				headImg = res.get("avatar_large");
				param4 = "?thirdPartyId=" + thirdPartyId + "&deviceId=" + mDeviceId + "&deviceIp=" + Utils.getLocalIp() 
				+ "&channel=1&nickname=" + nickName + "&province=" + province + "&city=" + city + "&headImg=" + headImg + "&sex=" + 3;
			} else if (name.equals("Wechat")) {
				thirdPartyId = platform.getDb().getUserId();
				if (String.valueOf(res.get("sex")).equals("1")) {
					sex = 0;
				} else if (String.valueOf(res.get("sex")).equals("2")) {
					sex = 1;
				}
				nickName = res.get("nickname");
				province = res.get("province");
				city = res.get("city");
				headImg = res.get("headimgurl");
				param4 = "?thirdPartyId=" + thirdPartyId + "&deviceId=" + mDeviceId + "&deviceIp=" + Utils.getLocalIp() 
				+ "&channel=1&nickname=" + nickName + "&province=" + province + "&city=" + city + "&headImg=" + headImg + "&sex=" + sex;
			}
			// The response is handled in onPostExecute under "thirdPartyLogin".
			MyAsyncTask myTask4 = new MyAsyncTask(LoginActivity.this, "thirdPartyLogin");
			myTask4.execute(param4);
		}

			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imm.hideSoftInputFromInputMethod(login_password.getWindowToken(), 0);
	}
	/**
	 * Only logs the outcome: code 0 as success, 6002 as a timeout (with an extra log line when
	 * there is no network), and anything else as a failure. No retry is made.
	 */
	private final TagAliasCallback mAliasCallback  = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				Log.i("JPush setAlias successfully");
				break;
			case 6002:
				Log.i("JPush setAlias failed due to timeout");
				if (PushUtil.isConnected(getApplicationContext())) {
				} else {
					Log.i("No availid network");
				}
				
				break;
			default:
				Log.e("JPush setAlias failed");
				break;
			}
		}
	};

}
