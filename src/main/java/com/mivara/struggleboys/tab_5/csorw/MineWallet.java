/*
 * Wallet screen. Every onResume reloads the wallet, which sets walletPid and balance and shows the
 * formatted balance. Withdraw and password management both ask existPayPassword, and type records
 * which one asked so the shared reply can be routed: withdraw opens WithdrawalActivity with the
 * balance, management opens a dialog built on first use, and with no password set both open
 * SetPayPassword in mode 0.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.DecimalFormat;

/**
 * 我的钱包：余额、提现、交易明细、支付密码管理
 */
public class MineWallet extends BaseBizActivity implements View.OnClickListener {

	private TextView tv_sum;
	private String walletPid;
	private String balance;// 余额，钱包加载前为null
	private int type;// 0提现、1支付密码管理
	private Dialog payManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_wallet);
		initializeViews();
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("我的钱包");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		findViewById(R.id.tv_withdrawal).setOnClickListener(this);
		findViewById(R.id.tv_details).setOnClickListener(this);
		findViewById(R.id.tv_payManager).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到钱包都刷新余额（提现后会变）
		new MyAsyncTask(this, "findUserWallet").execute("?userPid=" + UserInfoVo.getUserInfo().userPid
				+ "&userType=" + UserInfoVo.getUserInfo().type);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Failed replies are ignored for both actions, leaving the previous balance shown and the
		// click without effect.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findUserWallet".equals(action)) {
				MyRow row = result.data1;
				walletPid = row.getString("walletPid");
				// Example: "12345.6" shows as "12,345.60"; an empty balance shows "0.00".
				balance = TextUtils.isEmpty(row.getString("balance")) ? "0" : row.getString("balance");
				tv_sum.setText(new DecimalFormat("##,##0.00").format(Double.parseDouble(balance)));
			} else if ("existPayPassword".equals(action)) {
				if (result.resultKey.equals("true")) {
					if (type == 0) {
						Intent intent = new Intent(this, WithdrawalActivity.class);
						intent.putExtra("money", balance);
						startActivity(intent);
					} else {
						showPayManager();
					}
				} else {
					// Only the withdraw path explains itself with a toast; both paths then open
					// password setup.
					if (type == 0) {
						Utils.shortToast(this, "请先设置支付密码");
					}
					Intent intent = new Intent(this, SetPayPassword.class);
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 支付密码管理：修改 / 忘记支付密码
	 */
	private void showPayManager() {
		// The dialog is built once and reused; its two buttons feed the same onClick as the
		// screen.
		if (payManager == null) {
			payManager = new Dialog(this);
			payManager.requestWindowFeature(Window.FEATURE_NO_TITLE);
			payManager.setContentView(R.layout.activity_pay_manager);
			payManager.findViewById(R.id.update_payPassword).setOnClickListener(this);
			payManager.findViewById(R.id.forget_payPassword).setOnClickListener(this);
		}
		payManager.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.tv_withdrawal:// 提现
			// Before the first wallet reply balance is null, so withdraw does nothing rather than
			// pass null as the amount.
			if (balance == null) {
				return;
			}
			type = 0;
			new MyAsyncTask(this, "existPayPassword").execute("?userPid=" + UserInfoVo.getUserInfo().userPid);
			break;
		case R.id.tv_details:// 交易明细
			startActivity(new Intent(this, TradeDetailList.class));
			break;
		case R.id.tv_payManager:// 支付密码管理
			type = 1;
			new MyAsyncTask(this, "existPayPassword").execute("?userPid=" + UserInfoVo.getUserInfo().userPid);
			break;
		case R.id.update_payPassword:// 修改支付密码
			// These two ids exist only in the dialog, so payManager is already built when they
			// fire.
			payManager.dismiss();
			Intent intent = new Intent(this, SetPayPassword.class);
			intent.putExtra("type", 1);
			// Mode 1 (change) also needs walletPid from the last wallet load.
			intent.putExtra("walletPid", walletPid);
			startActivity(intent);
			break;
		case R.id.forget_payPassword:// 忘记支付密码
			payManager.dismiss();
			startActivity(new Intent(this, FindPayPassword.class));
			break;
		}
	}
}
