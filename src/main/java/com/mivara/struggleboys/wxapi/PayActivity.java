/*
 * Shows the item name and price from the intent. On the pay button it reports the order to the
 * backend through payInvoke. When that call succeeds it builds a signed PayReq and sends it
 * through the WeChat SDK. The result is set to unpaid at creation and switched to paid only in
 * onResp on ERR_OK. onResp also marks the shared user info for refresh and closes the screen.
 */
package com.mivara.struggleboys.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 微信支付
 * 传入 name（商品名）、price（金额，double）、orderNum（订单号）；
 * 返回 300，"result" 为 "1" 表示支付成功，其他为未支付
 */
public class PayActivity extends BaseBizActivity implements View.OnClickListener, IWXAPIEventHandler {

	private static final int PAY_RESULT = 300;
	private IWXAPI api;
	private String orderNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		// orderNum is used both in the backend query and as the prepayId.
		orderNum = getIntent().getStringExtra("orderNum");
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		// Set first, so leaving through back or the title arrow returns code 300 with result "0".
		setPayResult("0");// 默认未支付
		initializeViews();
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("微信支付");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tv_price)).setText(String.format("%.2f元", getIntent().getDoubleExtra("price", 0)));
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Only a successful payInvoke answer leads to the payment request; other actions and
		// failure codes send nothing.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("payInvoke".equals(action)) {
				sendPayReq();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.btn_pay:
			// 先通知后台用微信支付（payType=1）
			new MyAsyncTask(this, "payInvoke", false).execute("?orderNum=" + orderNum + "&payType=1");
			break;
		}
	}

	/**
	 * 向微信发起支付
	 */
	private void sendPayReq() {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = orderNum;// 预支付单号：用订单号
		req.packageValue = "Sign=WXPay";
		// The nonce is a random UUID without its dashes, 32 hex chars, and the timestamp is in
		// whole seconds.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The sign is computed last because it covers every other field.
		req.sign = genSign(req);
		// When sendReq returns false, only a toast is shown and the result stays unpaid.
		if (api.sendReq(req)) {
			// 微信处理完的结果交给 onResp
			api.handleIntent(getIntent(), this);
		} else {
			Utils.shortToast(this, "无法打开微信");
		}
	}

	/**
	 * 签名：参数按名字排序拼接，加上商户密钥后 MD5 大写
	 */
	private String genSign(PayReq req) {
		// The keys are already in alphabetical order, with the key parameter appended last.
		String s = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY;
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 gives 32
				// chars. A byte of -1 prints FF, because %X formats a negative Byte as its
				// unsigned value.
				sb.append(String.format("%02X", b));
			}
		} catch (Exception e) {
			// Any exception comes before the first append, so the sign is then empty.
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Utils.shortToast(this, "支付成功");
			UserInfoVo.getUserInfo().isRefresh = true;
			setPayResult("1");
		} else {
			Utils.shortToast(this, "支付失败");
		}
		// The screen finishes on success and on failure alike.
		finish();
	}

	private void setPayResult(String paid) {
		Intent intent = new Intent();
		intent.putExtra("result", paid);
		// The code is 300 in every case, so the caller tells paid from unpaid only by the "result"
		// extra.
		setResult(PAY_RESULT, intent);
	}
}
