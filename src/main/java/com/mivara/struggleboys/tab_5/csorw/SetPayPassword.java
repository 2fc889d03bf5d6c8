/*
 * Sets or changes the wallet payment password in one of three modes, given by the intent's "type"
 * extra. Mode 0 sends the new password straight to "addPayPassword" and closes on success. Mode 1
 * works in two steps: the myRefresh flag on the shared user info marks the old-password check. A
 * successful "judgePayPassword" stores the old password, clears the field and clears the flag, so
 * the next confirm passes the new and old passwords to VerifyPayPassword. Any other mode passes
 * the new password to VerifyPayPassword with type 2.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.MyEditText;

/**
 * 设置支付密码
 * 
 */
public class SetPayPassword extends  BaseBizActivity  implements View.OnClickListener{
	
	private TextView tv_hint;
	private MyEditText et_password;
	private Button btn_ok;
	
	private TextView middleText;
	
	/**
	 * Read once in onCreate, and 0 when the extra is missing.
	 */
	private int type;//0设置密码、1重置密码
	
	/**
	 * Filled only in mode 1, after the old password is confirmed, and then passed on to
	 * VerifyPayPassword.
	 */
	private String oldPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		type=getIntent().getIntExtra("type", 0);
		initializeViews();
	}

	private void initializeViews() {
		findViewById(R.id.title_left_image).setOnClickListener(this);
		
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		et_password=(MyEditText) findViewById(R.id.et_password);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		
		middleText=(TextView) findViewById(R.id.title_middle_text);
		if(type==0){
			middleText.setText("设置支付密码");
			tv_hint.setText("请设置支付密码,建议勿与银行卡取款密码相同");
		}else if(type==1){
			middleText.setText("修改支付密码");
			tv_hint.setText("请输入旧的支付密码，以验证身份");
			// Setting the flag here puts mode 1 into its old-password check step; onClick branches
			// on this flag.
			UserInfoVo.getUserInfo().myRefresh=true;//不刷新个人信息
		}else{
			middleText.setText("设置支付密码");
		}
		
		btn_ok.setOnClickListener(this);
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		// The base class sees the result first; this method then handles only successful
		// responses.
		super.onPostExecute(action, result);
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if("addPayPassword".equals(action)){
				finish();
			}else if("judgePayPassword".equals(action)){
				// A resultKey of "true" means the old password matched. It is captured from the
				// field before setNull clears it.
				if(result.resultKey.equals("true")){
					oldPassword=et_password.getEditNumber();
					middleText.setText("设置支付密码");
					tv_hint.setText("请设置支付密码，建议勿与银行卡取款密码相同");
					UserInfoVo.getUserInfo().myRefresh=false;//刷新个人信息
					et_password.setNull();
				}else{
					Utils.shortToast(this, "支付密码错误");
					et_password.setNull();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.btn_ok:
			// Empty input and input shorter than six characters are rejected before any request or
			// navigation.
			if(et_password.getEditNumber().equals("")){
				Utils.shortToast(this, "请输入支付密码");
			}else if(et_password.getEditNumber().length()<6){
				Utils.shortToast(this, "请输入六位支付密码");
			}else{
				if(type==0){
					//网络请求
					String par = "?userPid=" + UserInfoVo.getInstance(this).userPid+ "&password="+et_password.getEditNumber();
					new MyAsyncTask(this, "addPayPassword").execute(par);
				}else if(type==1){
					// True means the old password has not yet been verified on this screen.
					if(UserInfoVo.getUserInfo().myRefresh){//旧支付密码验证
						//网络请求
						String par = "?walletPid=" + getIntent().getStringExtra("walletPid")+ "&password="+et_password.getEditNumber();
						new MyAsyncTask(this, "judgePayPassword").execute(par);
					}else{//重置支付密码
						Intent intent=new Intent(SetPayPassword.this,VerifyPayPassword.class);
						intent.putExtra("password", et_password.getEditNumber());
						intent.putExtra("oldPassword", oldPassword);
						startActivity(intent);
						// This screen finishes after handing off, so going back from
						// VerifyPayPassword does not return here.
						finish();
					}
				}else{
					Intent intent=new Intent(SetPayPassword.this,VerifyPayPassword.class);
					intent.putExtra("password", et_password.getEditNumber());
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				}
			}
			break;
		}
	}
}
