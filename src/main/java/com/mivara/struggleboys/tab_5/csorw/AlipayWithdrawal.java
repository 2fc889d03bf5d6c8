/*
 * Binds an Alipay account for withdrawals. On creation it requests "findName" with the user's pid
 * and type and shows the returned name above the account field. The confirm button sends the
 * trimmed account text with a "bindingAlipayAccount" request. onPostExecute shows a toast and
 * closes the screen once that bind succeeds.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.os.Bundle;
import android.view.View;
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
 * 
 * @ClassName AlipayWithdrawal 
 * @Description：提现至支付宝 
 */
public class AlipayWithdrawal extends BaseBizActivity implements View.OnClickListener{
    private	TextView tv_alipayName;
    private	EditText et_alipayAccounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_withdrawal);
		initializeViews();
		// The looked-up name appears in tv_alipayName only after this request succeeds; until then
		// the field shows whatever the layout gives it.
		new MyAsyncTask(this, "findName").execute("?userPid="+UserInfoVo.getInstance(this).userPid+"&userType="+UserInfoVo.getUserInfo().type);
	}
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText("提现至支付宝");
		leftImage.setOnClickListener(this);
		tv_alipayName=(TextView) findViewById(R.id.tv_alipayName);
		et_alipayAccounts=(EditText) findViewById(R.id.et_alipayAccounts);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Failed results fall through to the base class only, so a failed bind keeps the screen
		// open for another try.
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if("bindingAlipayAccount".equals(action)){
				Utils.shortToast(this, "绑定支付宝帐号成功");
				finish();
			}else if("findName".equals(action)){
			    tv_alipayName.setText(result.resultKey.toString());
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
			// The account is appended to the query as typed after trimming, with no emptiness
			// check here, so an empty field sends an empty alipayAccount value.
			String alipayAccounts=et_alipayAccounts.getText().toString().trim();
			new MyAsyncTask(this, "bindingAlipayAccount").execute("?userPid="+UserInfoVo.getUserInfo().userPid+"&userType="+UserInfoVo.getUserInfo().type+"&alipayAccount="+alipayAccounts);
			break;
		}
	}

}
