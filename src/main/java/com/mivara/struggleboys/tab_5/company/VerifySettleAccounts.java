/*
 * Settles wages for one offer in a centered dialog. onCreate fills the day and amount fields from
 * string extras, and the OK button sends the pay password as "judgePayPassword". When that returns
 * "true", onPostExecute computes grantSalary and posts "insertWageRecord", whose success returns
 * result code 260 with the original "type". type "verify" is a normal settlement that sends
 * finishState=0 with read-only fields. type "ahead" is early completion that sends finishState=1
 * plus actualDays and actualPay from the editable fields. setMethod "0" prorates the price per day
 * and subtracts the prepaid amount; any other setMethod sends the entered amount as is.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.MyEditText;

public class VerifySettleAccounts extends BaseBizActivity implements
		View.OnClickListener {
	private MyEditText et_password;
	/**
	 * All of the offer data below arrives as strings and is parsed on use, so price and
	 * prepaidPrice must parse as floats and day as an int.
	 */
	private String offerPid;
	private String type;
	private String day;
	private String price;
	private String prepaidPrice;
	private String startTime;
	private String endDate;
	private String serviceTime;
	private String setMethod;
	private EditText tv_day;
	private EditText tv_price;
	private TextView tv_payed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_accounts);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);

		et_password = (MyEditText) findViewById(R.id.et_password);
		offerPid = getIntent().getStringExtra("offerPid");
		type = getIntent().getStringExtra("type");
		day = getIntent().getStringExtra("day");
		price = getIntent().getStringExtra("price");
		setMethod = getIntent().getStringExtra("setMethod");// 结算方式
		serviceTime = getIntent().getStringExtra("serviceTime");
		prepaidPrice = getIntent().getStringExtra("prepaidPrice");
		startTime = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");

		findViewById(R.id.title_left_image).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		tv_day = (EditText) findViewById(R.id.tv_day);
		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_payed = (TextView) findViewById(R.id.tv_payed);

		TextView title_middle_text = (TextView) findViewById(R.id.title_middle_text);
		// In verify mode both fields are read-only, so what gets submitted is exactly what this
		// block displays.
		if (type.equals("verify")) {
			title_middle_text.setText("确认结算");
			
			tv_day.setEnabled(false);
			tv_price.setEnabled(false);
			// With setMethod "0", the prepaid rows are shown and the displayed days depend on
			// where serviceTime falls relative to endDate.
			if (setMethod.equals("0")) {
				findViewById(R.id.view_payed).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_payed).setVisibility(View.VISIBLE);
				// Parsing then concatenating normalizes the text, for example "300" becomes
				// "300.0".
				tv_price.setText(Float.parseFloat(price)+"");
				
				// A getTimeDiff(serviceTime, endDate) of 0 or less shows the full planned days.
				// Otherwise the days from startTime to serviceTime count both ends: a difference
				// of 4 shows 5.
				if(Integer.parseInt(Utils.getTimeDiff(serviceTime, endDate))<=0){
					tv_day.setText(day);
				}else{
					
					tv_day.setText((Integer.parseInt(Utils.getTimeDiff(startTime, serviceTime))+1)+"");
				}
				tv_payed.setText(prepaidPrice);
			} else {
				tv_day.setText(day);
				tv_price.setText(price);
			}
		} else {
			// Any type other than "verify" gets this early-completion layout with editable fields,
			// but onPostExecute sends a request only for "verify" or "ahead".
			title_middle_text.setText("提前完成");
			
			if (setMethod.equals("0")) {
				findViewById(R.id.view_payed).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_payed).setVisibility(View.VISIBLE);
				tv_price.setText(Float.parseFloat(price)+"");
				
				if(Integer.parseInt(Utils.getTimeDiff(serviceTime, endDate))<=0){
					tv_day.setText(day);
				}else{
					
					tv_day.setText((Integer.parseInt(Utils.getTimeDiff(startTime, serviceTime))+1)+"");
				}
				
				tv_payed.setText(prepaidPrice);
			} else {
				// Without setMethod "0", the prepaid rows are not made visible here, yet the day
				// count follows the same rule as above.
				tv_price.setText(price);
				if(Integer.parseInt(Utils.getTimeDiff(serviceTime, endDate))<=0){
					tv_day.setText(day);
				}else{
					
					tv_day.setText((Integer.parseInt(Utils.getTimeDiff(startTime, serviceTime))+1)+"");
				}
				
			}

		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("insertWageRecord".equals(action)) {
				Intent intent = new Intent();
				intent.putExtra("type", getIntent().getStringExtra("type"));
				setResult(260, intent);
				finish();
			} else if ("judgePayPassword".equals(action)) {
				// Only the literal "true" in resultKey counts as a correct password.
				if (result.resultKey.equals("true")) {
					if (setMethod.equals("0")) {
						String count;
						if (type.equals("verify")) {// 正常结算
							// The threshold here is strictly below 0, whereas the displayed days
							// switch at 0 or less. For example, price 300, day 10 and a
							// start-to-service difference of 4 give 300/10*5 - 50 prepaid = 100.0.
							if(Integer.parseInt(Utils.getTimeDiff(serviceTime, endDate))<0){
								Log.i("111", "结算时间超出offer结束的时间");
								count = "" + (Float.parseFloat(price)-Float.parseFloat(prepaidPrice));
								
							}else{
								Log.i("111", "结算时间在结束范围内");
								count = "" + (Float.parseFloat(price)
										/ Integer.parseInt(day)
										* (Integer.parseInt(Utils.getTimeDiff(startTime, serviceTime))+1)
										- Float.parseFloat(prepaidPrice));
							}
							
							String params = "?offerPid="
									+ offerPid
									+ "&grantSalary="
									+ count+""
									+ "&finishState=0";
							Log.i("111", "1==" + Float.parseFloat(price)
									/ Integer.parseInt(day));
							Log.i("111",
									"2=="
											+ (Integer.parseInt(Utils
													.getTimeDiff(startTime,
															serviceTime))+1));
							Log.i("111",
									"3==" + Float.parseFloat(prepaidPrice));
							Log.i("111", "count==" + count);
							new MyAsyncTask(this, "insertWageRecord")
									.execute(params);
						} else if (type.equals("ahead")) {// 提前完结
							// Checks run in order and stop at the first failure: zero days, days
							// above the planned count, amount above price, then amount below
							// prepaid.
							if (tv_day.getText().toString().trim().equals("0")) {
								Utils.shortToast(this, "工作天数不能为0天");
							} else if (Integer.parseInt(tv_day.getText().toString().trim()) > Integer
									.parseInt(day)) {// 完结天数大于预计天数
								Utils.shortToast(this, "工作天数超出预计时间");
							} else if (Float.parseFloat(tv_price.getText()
									.toString().trim()) > Float
									.parseFloat(price)) {// 完结金额大于期望金额
								Utils.shortToast(this, "金额超过预期支付额度");
							} else if (Float.parseFloat(tv_price.getText()
									.toString().trim()) < Float
									.parseFloat(prepaidPrice)) {// 完结付款金额小于已经支付的金额
								Utils.shortToast(this, "金额小于已付支付额度");
							} else {
								if(Integer.parseInt(Utils.getTimeDiff(serviceTime, endDate))<=0){
									// 结算时间超出offer结束的时间
									Log.i("111", "提前结算时间超出offer结束的时间");
									count = price;
								} else {
									Log.i("111", "提前结算时间在结束范围内");
									count = "" + (Float.parseFloat(price)
											/ Integer.parseInt(day)
											* (Integer.parseInt(Utils
													.getTimeDiff(startTime,
															serviceTime)) + 1)
											- Float.parseFloat(prepaidPrice));
								}
								Log.i("111", "1=="
										+ Float.parseFloat(price)
										/ Integer.parseInt(day));
								Log.i("111",
										"2=="
												+ (Integer.parseInt(Utils
														.getTimeDiff(startTime,
																serviceTime)) + 1));
								Log.i("111", "3=="
										+ Float.parseFloat(prepaidPrice));
								Log.i("111", "count==" + count);
								
								// h is the inclusive number of days from startTime to serviceTime.
								// When more than one day has passed and nothing was prepaid, the
								// whole entered amount is sent.
								double h = Integer.parseInt(Utils.getTimeDiff(startTime, serviceTime))+1;
								 if(h>1&&Float.parseFloat(prepaidPrice)==0){// 如果第一天没有结算，累计到第二天提前结算的情况
									 Log.i("111", "如果第一天没有结算，累计到第二天提前结算的情况");
									 count=tv_price.getText().toString().trim();
								}else{// 按天结的正常情况
									Log.i("111", "按天结的正常情况");
									 // Otherwise the days already paid are subtracted at the daily
									 // rate: entered 280, difference 4, price 300 and day 10 give
									 // 280 - 4*30 = 160.0.
									 count = "" + (Float.parseFloat(tv_price.getText().toString().trim())-(Integer
											.parseInt(Utils.getTimeDiff(startTime,
													serviceTime)))
											 *(Float.parseFloat(price) / Integer
													.parseInt(day)));
								}
								Log.i("111", "pppp=="+count );
								
								
								// actualDays and actualPay are sent exactly as typed, alongside
								// the computed grantSalary.
								String params = "?offerPid="
										+ offerPid
										+ "&grantSalary="
										+ count
										+ ""
										+ "&finishState=1"
										+ "&actualDays="
										+ tv_day.getText().toString().trim()
										+ "&actualPay="
										+ tv_price.getText().toString().trim();
								
									
								Log.i("111", "QQQQ==" + params);
								new MyAsyncTask(this, "insertWageRecord")
										.execute(params);
							}
						}

					} else {
						if (type.equals("verify")) {// 正常结算
							// The amount field was filled from price and is read-only in verify
							// mode, so price is what gets granted.
							String params = "?offerPid="
									+ offerPid
									+ "&grantSalary="
									+ tv_price.getText().toString().trim()
									+ "&finishState=0";

							Log.i("111", "确认结算              完结");
							Log.i("111", "params=" + params);
							new MyAsyncTask(this, "insertWageRecord")
									.execute(params);
						} else if (type.equals("ahead")) {// 提前完结
							// Without daily proration only zero days and an amount above price are
							// rejected; prepaid and day limits are not checked here.
							if (tv_day.getText().toString().trim().equals("0")) {
								Utils.shortToast(this, "工作天数不能为0天");
							} else if (Float.parseFloat(price) < Float
									.parseFloat(tv_price.getText().toString()
											.trim())) {
								Utils.shortToast(this, "金额超过预期支付额度");
							} else {

								String params = "?offerPid="
										+ offerPid
										+ "&grantSalary="
										+ tv_price.getText().toString().trim()
										+ "&finishState=1"
										+ "&actualDays="
										+ tv_day.getText().toString().trim()
										+ "&actualPay="
										+ tv_price.getText().toString().trim();

								Log.i("111", "提前完成              完结");
								Log.i("111", "params=" + params);
								new MyAsyncTask(this, "insertWageRecord")
										.execute(params);
							}
						}
					}

				} else {
					Utils.shortToast(this, "支付密码错误");
					// The password field is cleared so the user can retype it.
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
			// Both fields must be non-blank before the password check is requested.
			if (TextUtils.isEmpty(tv_day.getText().toString().trim())) {
				Toast.makeText(this, "请输入天数", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_price.getText().toString().trim())) {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			} else {

				// The password is checked by the "judgePayPassword" request, and the wage record
				// is posted only after that check succeeds.
				String par = "?userPid="
						+ UserInfoVo.getUserInfo().userPid
						+ "&password="
						+ et_password.getEditNumber();
				new MyAsyncTask(this, "judgePayPassword").execute(par);
			}
			break;
		default:
			break;
		}
	}
}
