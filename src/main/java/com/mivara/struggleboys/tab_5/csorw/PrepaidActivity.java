/*
 * Pays for a value-added service order through one of two checkboxes. Both routes start with
 * payInvokeNoyice; the cb_wx route then hands off to PayActivity and waits for its result, while
 * the Alipay route has the server sign the order string, registers the order with payInvoke
 * (payType 2) and only then runs PayTask on a worker thread, whose result comes back through
 * mHandler. Either success sets myRefresh and closes.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.alipay.PayResult;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.company.OfferInfoActivity;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.wxapi.PayActivity;

/**
 * 增值服务订单支付（微信 / 支付宝）
 * 传入 orderNum、serviceName、count、price（如"100元"）、servicesType（0~6）
 */
public class PrepaidActivity extends BaseBizActivity implements View.OnClickListener {

	/**
	 * Indexed by servicesType 0 to 6 to label the service.
	 */
	private static final String[] SERVICE_NAMES = {"简历", "职位", "推荐职位", "推荐公司", "职位置顶", "秒杀职位", "广告"};
	private static final int SDK_PAY_FLAG = 1;
	private static final int PAY_RESULT = 300;

	private CheckBox cb_wx;
	private CheckBox cb_alipay;
	private String orderNum;
	private String serviceName;
	private String amount;// 支付金额（元）
	private String orderInfo;
	private Runnable payRunnable;

	/**
	 * Created on the UI thread, so handleMessage runs there and may show toasts and finish.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only "9000" counts as paid; "8000" only reports a pending result and leaves the
				// screen open.
				if (TextUtils.equals(resultStatus, "9000")) {
					Utils.shortToast(PrepaidActivity.this, "支付成功");
					paid();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Utils.shortToast(PrepaidActivity.this, "支付结果确认中");
				} else {
					// 订单未支付，可重新支付
					Utils.shortToast(PrepaidActivity.this, "支付失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepaid);
		orderNum = getIntent().getStringExtra("orderNum");
		String price = getIntent().getStringExtra("price");
		// Example: "100元" becomes "100", the amount used by both payment routes.
		amount = price.replace("元", "").trim();
		initializeViews(price);
	}

	private void initializeViews(String price) {
		((TextView) findViewById(R.id.title_middle_text)).setText("确认支付");
		findViewById(R.id.title_left_image).setOnClickListener(this);

		String type = getIntent().getStringExtra("servicesType");
		int index = TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
		// Example: serviceName "VIP" with servicesType "1" gives "VIP-职位"; a missing type uses
		// index 0.
		serviceName = getIntent().getStringExtra("serviceName") + "-" + SERVICE_NAMES[index];
		((TextView) findViewById(R.id.tv_service_name)).setText(serviceName);
		((TextView) findViewById(R.id.tv_buyers)).setText(UserInfoVo.getUserInfo().companyName);
		if (index == 3) {// 推荐公司只买一次，不显示数量
			findViewById(R.id.layout_count).setVisibility(View.GONE);
			findViewById(R.id.view_count).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.buy_copies)).setText(getIntent().getStringExtra("count") + (index == 0 ? "份" : "个"));
		}
		((TextView) findViewById(R.id.amount_payable)).setText(price);

		cb_wx = (CheckBox) findViewById(R.id.cb_wx);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		// Checking one box unchecks the other, so at most one route is selected; both can still be
		// unchecked, which btn_pay rejects.
		cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_alipay.setChecked(false);
				}
			}
		});
		cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(false);
				}
			}
		});
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("payInvokeNoyice".equals(action)) {
				if (cb_wx.isChecked()) {
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("name", serviceName);
					intent.putExtra("price", Double.parseDouble(amount));
					intent.putExtra("orderNum", orderNum);
					// Request code 100 ties PayActivity's reply to onActivityResult.
					startActivityForResult(intent, 100);
				} else {
					// Subject and body are both serviceName.
					orderInfo = getOrderInfo(serviceName, serviceName, amount);
					MyRow row = new MyRow();
					row.put("content", orderInfo);
					new MyAsyncTask(this, "signature").execute(row);
				}
			} else if ("signature".equals(action)) {
				// The server's signature is appended to the unsigned order string as sign and
				// sign_type, so orderInfo must be the exact string that was signed.
				final String payInfo = orderInfo + "&sign=\"" + result.resultKey + "\"&sign_type=\"RSA\"";
				// Built now but started only after payInvoke succeeds, so payRunnable is set
				// before that request goes out.
				payRunnable = new Runnable() {
					@Override
					public void run() {
						// PayTask.pay blocks until the payment flow ends, which is why it runs on
						// a separate thread.
						String result = new PayTask(PrepaidActivity.this).pay(payInfo);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				new MyAsyncTask(this, "payInvoke", false).execute("?orderNum=" + orderNum + "&payType=2");
			} else if ("payInvoke".equals(action)) {
				// A failed payInvoke leaves the runnable unstarted, so no payment flow appears.
				new Thread(payRunnable).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires request 100, result code 300 and a "result" extra of "1"; any other return
		// leaves the screen open.
		if (requestCode == 100 && resultCode == PAY_RESULT && "1".equals(data.getStringExtra("result"))) {
			paid();
		}
	}

	/**
	 * 支付成功：刷新余额并关闭
	 */
	private void paid() {
		UserInfoVo.getUserInfo().myRefresh = true;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.btn_pay:
			if (!cb_wx.isChecked() && !cb_alipay.isChecked()) {
				Utils.shortToast(this, "请选择支付方式");
				return;
			}
			new MyAsyncTask(this, "payInvokeNoyice").execute("?orderNum=" + orderNum);
			break;
		}
	}

	/**
	 * 支付宝订单信息
	 */
	private String getOrderInfo(String subject, String body, String price) {
		// Fields are key="value" pairs joined by &, the string sent as "content" for signing.
		return "partner=\"" + OfferInfoActivity.PARTNER + "\""
				+ "&seller_id=\"" + OfferInfoActivity.SELLER + "\""
				+ "&out_trade_no=\"" + orderNum + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"http://203.0.113.10:8072/biz-ws-deploy/alipayPayNotice\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\""
				+ "&return_url=\"m.alipay.com\"";
	}
}
