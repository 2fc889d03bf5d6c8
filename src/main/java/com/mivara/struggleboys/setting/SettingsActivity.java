/*
 * Shows the settings menu and routes each row tap to cache clearing, the QR code screen, the
 * manual, feedback, password change, phone change or logout. Network calls go through MyAsyncTask
 * keyed by an action string, and onPostExecute branches on that same string ("exitLogin",
 * "findPassword", "sendSMS") once a success arrives. The password and phone dialogs validate input
 * before any request and keep themselves open on bad input by flipping the dialog's mShowing flag
 * by reflection. The phone field carries the typed number across the async round trip, and the
 * layout field is shared by both dialogs.
 */
package com.mivara.struggleboys.setting;

import com.mivara.struggleboys.net.C;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.ReplacePhoneNumber;
import com.mivara.struggleboys.login.UpPassActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.SearchBean;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

public class SettingsActivity extends BaseBizActivity implements View.OnClickListener {
	private TextView tv_cache,btn_exit;
	/**
	 * Human-readable cache size from DataCleanManager; it stays null if the size lookup throws.
	 */
	private String size;
	private LinearLayout layout_cache,layout_twocode,layout_presentation,layout_help,layout_leve;
	/**
	 * Cache directory whose size is shown; it is reassigned to its http subdirectory when the user
	 * clears the cache.
	 */
	private File file;
	/**
	 * Number typed in the phone-change dialog, kept so the "sendSMS" success branch can hand it to
	 * ReplacePhoneNumber.
	 */
	private String phone;
	/**
	 * Most recently inflated dialog view; the positive-button listeners read the input field from
	 * it, so it must still refer to the dialog whose button was pressed.
	 */
	private View layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		FinishApplication.getInstance().addActivity(this);
		file  = new File("/sdcard/Android/data/com.employmentwith/cache");
		try {
			// Measured before initializeViews because that method writes size into tv_cache.
			size = DataCleanManager.getCacheSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initializeViews();

	}

	private void initializeViews() {
		ImageView leftImage = (ImageView)findViewById(R.id.title_left_image);
		TextView middleText = (TextView)findViewById(R.id.title_middle_text);
		ImageView rightImage = (ImageView)findViewById(R.id.title_right_image);

		leftImage.setImageResource(R.drawable.icon_back);
		leftImage.setOnClickListener(this);
		middleText.setText("设置");
		rightImage.setVisibility(View.GONE);

		btn_exit = (TextView)findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);

		tv_cache = (TextView) findViewById(R.id.tv_cache);
		layout_cache = (LinearLayout) findViewById(R.id.layout_cache);
		layout_twocode = (LinearLayout) findViewById(R.id.layout_twocode);
		layout_presentation = (LinearLayout) findViewById(R.id.layout_presentation);
		layout_help = (LinearLayout) findViewById(R.id.layout_help);
		layout_leve = (LinearLayout) findViewById(R.id.layout_leve);
		tv_cache.setText(size);

		layout_cache.setOnClickListener(this);
		layout_twocode.setOnClickListener(this);
		layout_presentation.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		layout_leve.setOnClickListener(this);
		findViewById(R.id.layout_upPassword).setOnClickListener(this);
		findViewById(R.id.layout_changePhone).setOnClickListener(this);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Results that are not successes, for any action, get no handling here beyond the base
		// class.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("exitLogin".equals(action)) {
				// 1.退出登录
				// 2.清空用户信息
				// 3.跳转到首页
				Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
				// The SDK is initialised before getPlatform. Each of WeChat, QQ and Weibo that
				// returns a platform has its stored account removed.
				ShareSDK.initSDK(this);
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				if (weixin != null)
					weixin.removeAccount(true);
				if (qq != null)
					qq.removeAccount(true);
				if (weibo != null)
					weibo.removeAccount(true);
				cleanHistory();
				UserInfoVo.getInstance(this).clearUserInfo();
				SearchBean.getInstance(this).clearUserInfo();
				// A 36-character UUID with four hyphens becomes a 32-character alias. It replaces
				// the device's push alias with a value tied to no user, and the callback ignores
				// the outcome.
				UUID uuid = UUID.randomUUID();
				String str = uuid.toString();
				String tag = str.replace("-","");
				JPushInterface.setAlias(this,tag, new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
					}
				});
				// Stops the PahoService MQTT service before returning to the main screen.
				PahoService.actionStop(this);

				UserInfoVo.getInstance(this).clearUserInfo();
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity and removes the activities above
				// it, this one included. isExit is set before startActivity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				UserInfoVo.getInstance(this).isExit = true;
				startActivity(intent);
			} else if ("findPassword".equals(action)) {
				Intent intent = new Intent(SettingsActivity.this, UpPassActivity.class);
				// The resultKey of the successful password check is forwarded to UpPassActivity as
				// the "registeredPid" extra.
				intent.putExtra("registeredPid", result.resultKey.toString());
				startActivity(intent);
			} else if ("sendSMS".equals(action)) {
				// 发送验证码成功
				Intent intent = new Intent(this, ReplacePhoneNumber.class);
				// phone was stored when the request was sent, so it holds the number the code went
				// to, unless the dialog was confirmed again in the meantime.
				intent.putExtra("phone", phone);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
			case R.id.layout_upPassword:
				// 修改密码
				layout = getLayoutInflater().inflate(R.layout.dialog_input_password, (ViewGroup) findViewById(R.id.dialog));
				EditText etPass = (EditText) layout.findViewById(R.id.etPass);
				// Input is masked, limited to 20 characters, and also passed through
				// PasswordTextWatcher.
				etPass.addTextChangedListener(new PasswordTextWatcher(etPass));
				etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				new AlertDialog.Builder(this).setView(layout).setPositiveButton("验证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText etPass = (EditText) layout.findViewById(R.id.etPass);
						if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
							Utils.shortToast(SettingsActivity.this,"请输入原密码");
							try {
								// The flag is looked up on the superclass of the dialog's runtime
								// class. If that field is missing, the exception is printed and
								// dismiss is skipped.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，使对话框保持显示
								field.set(dialog, false);
								dialog.dismiss();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} else if(etPass.getText().toString().trim().length()<8){
							Utils.shortToast(SettingsActivity.this,"密码不小于8位");
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，使对话框保持显示
								field.set(dialog, false);
								dialog.dismiss();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else {
							// Reached only for a trimmed value of at least 8 characters, for
							// example "abc12345". It is sent as oldPassword, and a success comes
							// back as "findPassword".
							String para = "?userPid=" + UserInfoVo.getUserInfo().userPid + "&oldPassword=" + etPass.getText().toString().trim();
							new MyAsyncTask(SettingsActivity.this, "findPassword").execute(para);
							// 3.关闭对话框
							try {
								// This branch also undoes any false value left by an earlier
								// invalid attempt in the same dialog.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为true，使对话框可以关闭
								field.set(dialog, true);
								dialog.dismiss();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 1.反射还原mShowing
						try {
							// Cancel must restore the flag too; otherwise a dialog left with
							// mShowing false by an invalid attempt would not close.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，使对话框可以关闭
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).show();
				break;
		case R.id.layout_cache:
			// Only the http subdirectory is deleted, and file now points there, so the refreshed
			// label shows that subdirectory's size rather than the whole cache measured in
			// onCreate.
			file  = new File("/sdcard/Android/data/com.employmentwith/cache/http");
			DataCleanManager.deleteFilesByDirectory(file);
			try {
				size = DataCleanManager.getCacheSize(file);
				tv_cache.setText(size);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.layout_twocode:
			Intent intent =new Intent(this,TwoCodeActivity.class);
			// TwoCodeActivity reads this type extra and switches to its alternate text when it is
			// "1".
			intent.putExtra("type", UserInfoVo.getUserInfo().type);
			startActivity(intent);
			break;
		case R.id.layout_presentation:
			Intent intent2 =new Intent(this,HelperActivity.class);
			intent2.putExtra("title", "功能手册");
			intent2.putExtra("from", C.INTRODUCTION);
			startActivity(intent2);
			break;
		case R.id.layout_changePhone:
			//更换手机号
			layout = getLayoutInflater().inflate(R.layout.dialog_input_password, (ViewGroup) findViewById(R.id.dialog));
			TextView textView=(TextView)layout.findViewById(R.id.tv_hint);
			textView.setText("请输入新手机号码");
			EditText etPass2 = (EditText) layout.findViewById(R.id.etPass);
			// Numeric keyboard with at most 11 characters, the length of a mobile number.
			etPass2.setInputType(InputType.TYPE_CLASS_NUMBER);
			etPass2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setView(layout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText etPass = (EditText) layout.findViewById(R.id.etPass);
					if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
						Utils.shortToast(SettingsActivity.this,"手机号不能为空");
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，使对话框保持显示
							field.set(dialog, false);
							dialog.dismiss();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else if(!Utils.isMobileNO(etPass.getText().toString().trim())){
						Utils.shortToast(SettingsActivity.this,"请输入正确的手机号码");
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，使对话框保持显示
							field.set(dialog, false);
							dialog.dismiss();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else {
                           phone = etPass.getText().toString().trim();
						// The new number is sent with a fixed type of 2; a success comes back as
						// "sendSMS" and opens ReplacePhoneNumber.
						String para = "?mobile=" + phone + "&type=" + "2";
						new MyAsyncTask(SettingsActivity.this, "sendSMS").execute(para);
						// 3.关闭对话框
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，使对话框可以关闭
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 1.反射还原mShowing
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，使对话框可以关闭
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).show();

			break;
		case R.id.layout_help:
			Intent intent3=new Intent(this,FeedbackActivity.class);
			startActivity(intent3);
			break;

		case R.id.btn_exit:
			String userId = UserInfoVo.getInstance(this).userPid;
			// The logout request carries the stored user pid and device id. All local cleanup
			// waits for the "exitLogin" success in onPostExecute, so a failed request leaves the
			// local login state untouched.
			String para = "?userPid=" + userId +"&client="+UserInfoVo.getInstance(this).deviceId;
			new MyAsyncTask(this, "exitLogin").execute(para);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every key in the history_strs preferences, not only history, but only when history
	 * holds a non-empty value; commit writes synchronously.
	 */
	public void cleanHistory() {
		SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
		if (!TextUtils.isEmpty(sp.getString("history", ""))) {
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}

}
