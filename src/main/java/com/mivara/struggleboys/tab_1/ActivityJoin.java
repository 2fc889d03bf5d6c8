/*
 * Enrolls the user in an activity and, when the activity has a price, pays for it. The price comes
 * from the launching intent. The pay button checks the contact fields and sends insertEnrollInfo,
 * and onPostExecute turns each server reply into the next request. A free entry returns result
 * code 200 and closes. A paid entry requests payInvokeNoyice and then either opens the WeChat
 * PayActivity or, for Alipay, gets the order string signed, calls payInvoke and runs PayTask on a
 * background thread. mHandler brings the Alipay outcome back to the UI thread.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.BankCardAdapter;
import com.mivara.struggleboys.alipay.PayResult;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.wxapi.PayActivity;

// 报名参赛
public class ActivityJoin extends BaseBizActivity implements View.OnClickListener {
	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "seller@mail.example";
	/**
	 * Set from the insertEnrollInfo reply and reused as out_trade_no and orderNum in every later
	 * payment step.
	 */
	private String orderNumber;// 订单号
	private EditText name; // 联系人
	private EditText phone; // 联系电话
	private TextView amount_payable; // 支付金额
	/**
	 * Raw activityPrice extra. Null, empty or "0" means a free activity with no payment step.
	 */
	private String amount; // 支付的钱数
	private CheckBox cb_wx; // 微信支付
	private CheckBox cb_alipay; // 支付宝支付
	private CheckBox cb_bank; // 银行卡支付
	private BankCardAdapter adapter;
	private ListView lv_bankCard;
	/**
	 * Message codes for mHandler: 1 carries the PayTask.pay result string and 2 carries the
	 * account-check boolean.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Result code that onActivityResult treats as a payment reply.
	 */
	private static final int PAY_RESULT = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		amount = getIntent().getStringExtra("activityPrice");
		initializeViews();
	}

	private void initializeViews() {
		ImageView img_back = (ImageView) findViewById(R.id.title_left_image);
		TextView tv_title = (TextView) findViewById(R.id.title_middle_text);
		tv_title.setText("报名参赛");

		img_back.setOnClickListener(this);
		adapter = new BankCardAdapter(this,R.layout.item_bank_card, new MyData());
		lv_bankCard = (ListView) findViewById(R.id.lv_bankCard);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);

		// The same free test is used in onPostExecute, so a hidden payment section and a skipped
		// payment step always go together.
		if (TextUtils.isEmpty(amount) || amount.equals("0")) {
			findViewById(R.id.pay_info).setVisibility(View.GONE);
		}

		amount_payable = (TextView) findViewById(R.id.amount_payable);
		amount_payable.setText(amount + "元");

		findViewById(R.id.btn_pay).setOnClickListener(this);
		cb_wx = (CheckBox) findViewById(R.id.cb_wx);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		cb_bank = (CheckBox) findViewById(R.id.cb_bank);

		// Each listener reacts only to being checked, and then clears the other two, so at most
		// one payment method is selected. Unchecking a box leaves none selected. The
		// setChecked(false) calls re-enter the other listeners with isChecked false, and those
		// calls do nothing.
		cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(true);
					cb_alipay.setChecked(false);
					cb_bank.setChecked(false);
				}
			}
		});

		cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(false);
					cb_alipay.setChecked(true);
					cb_bank.setChecked(false);
				}
			}
		});

		cb_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(false);
					cb_alipay.setChecked(false);
					cb_bank.setChecked(true);
				}
			}
		});

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Non-success replies are handled only by the base class, and no step below runs.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("insertEnrollInfo".equals(action)) {
                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
					// 收费活动：先按所选方式付款
					orderNumber = result.data1.getString("orderNumber");
					new MyAsyncTask(this, "payInvokeNoyice").execute("?orderNum=" + orderNumber);
				}else{
					//返回报名页面 刷新数据 将报名状态改为已报名状态
					Intent intent = new Intent();
					// Code 200 lets the calling page refresh and show the enrolled state.
					setResult(200, intent);
					finish();
				}
			} else if ("payInvokeNoyice".equals(action)) {
				// If the bank box or no box is checked, neither branch runs and the flow stops
				// after payInvokeNoyice.
				if (cb_wx.isChecked()) {
					Log.i("111","微信支付"+getIntent().getStringExtra("activityPrice").substring(0,getIntent().getStringExtra("activityPrice").length()-1));
					Intent intentPayWX = new Intent(ActivityJoin.this,PayActivity.class);
					intentPayWX.putExtra("name", "活动报名");
					// The price is sent as the double extra 0.01.
					intentPayWX.putExtra("price",0.01);//设置价格
					intentPayWX.putExtra("orderNum",orderNumber);
					startActivity(intentPayWX);
					finish();
				} else if (cb_alipay.isChecked()) {
					// 获取订单信息
					orderInfo = getOrderInfo(orderNumber, "dealTime", "0.01");
					MyRow myRow = new MyRow();
					myRow.put("content", orderInfo);
					new MyAsyncTask(this, "signature").execute(myRow);
				}
			} else if ("payInvoke".equals(action)) {
				// payRunnable was assigned in the signature branch before payInvoke was requested,
				// so it is already set when this reply arrives. A separate thread is needed
				// because PayTask.pay blocks until the Alipay flow ends.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} else if ("signature".equals(action)) {
				Log.i("111","111=="+result.resultKey);
				// 完整的符合支付宝参数规范的订单信息
				final String payInfo = orderInfo + "&sign=\"" + result.resultKey
						+ "\"&" + getSignType();
				payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(ActivityJoin.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);
						// The result is posted to mHandler because this code runs off the UI
						// thread, while the toasts and finish() must run on it.
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				String params = "?orderNum=" + orderNumber + "&payType=2";
				// Payment starts only once this payInvoke request succeeds.
				new MyAsyncTask(this, "payInvoke", false).execute(params);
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
			String getName = name.getText().toString().trim();
			String getPhone = phone.getText().toString().trim();
			// The name must be at least two characters after trimming, so "A " is rejected.
			if (TextUtils.isEmpty(getName)||getName.length()<2) {
				Utils.shortToast(this, "联系人姓名不少于两个字");
				return;
			}
			if (!Utils.isMobileNO(getPhone)) {
				Utils.shortToast(this, "请输入正确的手机号码");
				return;
			}
			String params1 = "?userPid="
					+ UserInfoVo.getUserInfo().userPid
					+ "&informationPid="
					+ getIntent().getStringExtra("activityPid")
					+ "&price="
					+ amount
					+ "&userName=" + getName
					+ "&userTel=" + getPhone;
			new MyAsyncTask(this, "insertEnrollInfo").execute(params1);

			break;
		default:
			break;
		}
	}

	/*支付宝支付*/

	/**
	 * 订单信息
	 */
	private String orderInfo;

	/**
	 * 回调handler
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Handler() with no looper binds to the thread that creates the activity, so these
			// branches run on the UI thread.
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						// Status 9000 means success: a toast is shown, the shared user info is
						// flagged for refresh, and the page closes.
						Toast.makeText(ActivityJoin.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						UserInfoVo.getInstance(ActivityJoin.this).isRefresh =true;//刷新用户信息
						finish();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							// Status 8000 means pending: only a toast is shown and the page stays
							// open.
							Toast.makeText(ActivityJoin.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(ActivityJoin.this, "支付失败",
									Toast.LENGTH_SHORT).show();
							// Any other status, including the user cancelling, shows a failure
							// toast and closes the page.
							finish();
						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(ActivityJoin.this,
							"检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		};
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 300 is checked. A "result" extra of "1" counts as success and shows
		// nothing.
		if (resultCode == PAY_RESULT) {
			if (!data.getStringExtra("result").equals("1")) {
				Utils.shortToast(this, "交易失败");
			}
		}
	}


	public void pay(View v) {
	}


	private Runnable payRunnable;

	/**
	 * 查询支付宝账户是否存在
	 */
	public void check(View v) {
		// The account lookup also blocks, so it runs on its own thread and reports back through
		// SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(ActivityJoin.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}


	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNumber + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://203.0.113.10:8072/biz-ws-deploy/alipayPayNotice" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Returns quoted key="value" pairs joined by & in a fixed order. out_trade_no comes from
		// the orderNumber field, not from a parameter, so that field must be set before this is
		// called.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// The value is appended after the sign in payInfo.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

}
