/*
 * Shows one offer's payment and settlement details and runs its actions: for user type "1" it can
 * collect dates, pay method, wage and workdays and pay, or later settle and refund; for type "0"
 * it shows the offer and lets the user take wages. initializeViews picks the layout from the user
 * type and the "state" extra and fetches the offer through MyAsyncTask. Every server reply comes
 * back to onPostExecute keyed by its action name, which fills the views and enables or greys
 * buttons. Paying chains updOfferInfo, payInvokeNoyice, signature and payInvoke, which pass
 * orderNumber, orderInfo and payRunnable to each other through fields; the Alipay result returns
 * on mHandler, and child screens report back through onActivityResult by request code.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.alipay.PayResult;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.csorw.SetPayPassword;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.wxapi.PayActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OfferInfoActivity extends BaseBizActivity implements View.OnClickListener {
    /**
     * Chooses which settlement screen the next existPayPassword reply opens: onClick sets 0 for
     * the settle button and 1 for the ahead-schedule button before starting the check. Inside
     * dialog() the String parameter of the same name hides this field.
     */
    private int type;
    /**
     * Wage amount text returned by SalaryChildpages. Integer.parseInt is applied to it whenever
     * totals are computed, so it must hold a whole number.
     */
    private String getWage;
    /**
     * Pay method code "1", "2" or "3" chosen in PayTypeActivity. It is sent as payType in the
     * updOfferInfo request, and payInvokeNoyice reads it to choose between PayActivity and the
     * signed Alipay flow.
     */
    private String payType;
    /**
     * Order number taken from the updOfferInfo reply. It is reused as out_trade_no and subject in
     * getOrderInfo, as orderNum for PayActivity and in the payInvoke request, so it must be set
     * before any of those run.
     */
    private String orderNumber;
    private String offerPid;
    /**
     * Settlement method code from the fetched offer row. It is passed on to VerifySettleAccounts
     * and decides which buttons the findOfferInfo branch greys.
     */
    private String setMethod;
    /**
     * Value of the "state" intent extra. initializeViews and onPostExecute call equals on it, so
     * the launching intent must supply it.
     */
    private String state;
    private String resumePid;
    /**
     * Last offer row received. It starts empty and is replaced by the findOfferInfo or
     * findMyOfferInfo reply, and the existPayPassword branch copies its fields into the
     * VerifySettleAccounts intent.
     */
    private MyRow row = new MyRow();
    /**
     * Wage kind from SalaryChildpages: "0" for type day, "1" for month, "2" for any other type. It
     * is sent as setMethod in the pay request, and "1" hides the total rows.
     */
    private String getWage_type;
    /**
     * Checked workdays joined by commas in ascending order, for example boxes 1, 3 and 5 give
     * "1,3,5". It is rebuilt each time pay is pressed and sent as cycle.
     */
    private String getWeek;
    /**
     * Total wage, (getTimeDiff(start, end) + 1) × wage. It is recomputed only for wages that are
     * not monthly and is sent as sumWage, where the float prints with a fraction, for example
     * 1050.0.
     */
    private float count;
    // 商户PID
    public static final String PARTNER = "ALIPAY_PARTNER_ID_PLACEHOLDER";
    // 商户收款账号
    public static final String SELLER = "seller@shop.example";
    private TextView tv_name;
    private TextView tv_start_time;
    private TextView tv_pay_method;
    private TextView tv_wage;
    private TextView tv_cycle;
    private TextView tv_wage_amount;
    private Button btn_pay;

    /**
     * Seven workday boxes, one for each code "1" to "7" used in workTime and cycle. Only the
     * editable form (type "1", state "0") makes them clickable.
     */
    private CheckBox weenk_1;
    private CheckBox weenk_2;
    private CheckBox weenk_3;
    private CheckBox weenk_4;
    private CheckBox weenk_5;
    private CheckBox weenk_6;
    private CheckBox weenk_7;
    /**
     * Pattern of every date this screen writes: 10 characters, which the length check in the
     * btn_pay case relies on.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Start date in yyyy-MM-dd set by start_listener; endTime below is set by end_listener. Both
     * feed getTimeDiff and the pay request.
     */
    private String startTime;
    private String endTime;
    private TextView tv_actual_day;
    private TextView tv_actual_price;
    private LinearLayout actual_day;
    private LinearLayout actual_price;
    private TextView title_right_text;
    private Button btn_get_wage;
    /**
     * Unsigned order string from getOrderInfo. It is kept until the signature reply arrives,
     * because the signature is appended to this same text.
     */
    private String orderInfo;
    /**
     * Runnable that calls PayTask.pay. It is created in the signature branch and started in the
     * payInvoke branch, so the signature reply must be handled before payInvoke's.
     */
    private Runnable payRunnable;
    /**
     * what codes for mHandler: SDK_PAY_FLAG carries the pay result string and SDK_CHECK_FLAG the
     * account-check boolean. PAY_RESULT is compared with the resultCode of any returning activity,
     * whatever the request code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int PAY_RESULT = 300;
    /**
     * Receives the results posted from the pay and check threads. A no-argument Handler binds to
     * the looper of the thread that builds the activity, so the toasts and finish() run there and
     * not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // Wraps the raw string returned by PayTask.pay so its status can be read; only
                    // resultStatus is used below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OfferInfoActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // On success isRefresh is raised on the shared UserInfoVo before the
                        // screen closes. For "8000" the screen stays open, and for any other
                        // status it closes without raising the flag.
                        UserInfoVo.getInstance(OfferInfoActivity.this).isRefresh = true;
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OfferInfoActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(OfferInfoActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // The check thread posts a Boolean, so the toast ends in true or false.
                    Toast.makeText(OfferInfoActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_payinfo);
        // state selects the layout in initializeViews and offerPid keys every request. Both come
        // only from the launching intent.
        state = getIntent().getStringExtra("state");
        offerPid = getIntent().getStringExtra("offerPid");
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds views and listeners, then configures the screen by user type and state. Type "1" with
     * state "0" shows the editable form and takes the name from the intent. Type "1" with state
     * "1" or "3", and type "0" with state "1", "2" or "3", make the three detail rows unclickable
     * and fetch the offer: findOfferInfo for type "1", findMyOfferInfo for type "0". Any other
     * combination keeps the inflated layout and fetches nothing.
     */
    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("Offer");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText("结算详情");
        title_right_text.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        findViewById(R.id.start_time).setOnClickListener(this);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        findViewById(R.id.pay_method).setOnClickListener(this);
        tv_wage = (TextView) findViewById(R.id.tv_wage);
        findViewById(R.id.wage).setOnClickListener(this);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_wage_amount = (TextView) findViewById(R.id.tv_wage_amount);
        actual_day = (LinearLayout) findViewById(R.id.actual_day);
        tv_actual_day = (TextView) findViewById(R.id.tv_actual_day);
        actual_price = (LinearLayout) findViewById(R.id.actual_price);
        tv_actual_price = (TextView) findViewById(R.id.tv_actual_price);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        findViewById(R.id.btn_confirm_settlement).setOnClickListener(this);
        findViewById(R.id.btn_apply_refund).setOnClickListener(this);
        findViewById(R.id.btn_ahead_schedule).setOnClickListener(this);
        weenk_1 = (CheckBox) findViewById(R.id.weenk_1);
        weenk_2 = (CheckBox) findViewById(R.id.weenk_2);
        weenk_3 = (CheckBox) findViewById(R.id.weenk_3);
        weenk_4 = (CheckBox) findViewById(R.id.weenk_4);
        weenk_5 = (CheckBox) findViewById(R.id.weenk_5);
        weenk_6 = (CheckBox) findViewById(R.id.weenk_6);
        weenk_7 = (CheckBox) findViewById(R.id.weenk_7);
        if (UserInfoVo.getUserInfo().type.equals("1")) {
            if (state.equals("0")) {
                findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
                tv_name.setText(getIntent().getStringExtra("recruitmentName"));
                findViewById(R.id.layout_1).setVisibility(View.VISIBLE);
                // Only this state makes the weekday boxes clickable, so only here can the user
                // pick the workdays that the pay request needs.
                weenk_1.setClickable(true);
                weenk_2.setClickable(true);
                weenk_3.setClickable(true);
                weenk_4.setClickable(true);
                weenk_5.setClickable(true);
                weenk_6.setClickable(true);
                weenk_7.setClickable(true);
            } else if (state.equals("1")) {
                findViewById(R.id.actual_day_view).setVisibility(View.VISIBLE);
                findViewById(R.id.actual_price_view).setVisibility(
                        View.VISIBLE);
                actual_day.setVisibility(View.VISIBLE);
                actual_price.setVisibility(View.VISIBLE);
                // State "1" differs from state "3" only in also showing layout_2.
                findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
                findViewById(R.id.start_time).setClickable(false);
                findViewById(R.id.pay_method).setClickable(false);
                findViewById(R.id.wage).setClickable(false);
                // The reply lands in the findOfferInfo branch of onPostExecute, which shows
                // layout_context and fills the fields.
                new MyAsyncTask(this, "findOfferInfo")
                        .execute("?offerPid=" + offerPid);
                // Clears the side drawables of the three rows that were just made unclickable.
                tv_start_time.setCompoundDrawables(null, null, null, null);
                tv_pay_method.setCompoundDrawables(null, null, null, null);
                tv_wage.setCompoundDrawables(null, null, null, null);
            } else if (state.equals("3")) {
                findViewById(R.id.actual_day_view).setVisibility(View.VISIBLE);
                findViewById(R.id.actual_price_view).setVisibility(
                        View.VISIBLE);
                actual_day.setVisibility(View.VISIBLE);
                actual_price.setVisibility(View.VISIBLE);
                findViewById(R.id.start_time).setClickable(false);
                findViewById(R.id.pay_method).setClickable(false);
                findViewById(R.id.wage).setClickable(false);
                new MyAsyncTask(this, "findOfferInfo")
                        .execute("?offerPid=" + offerPid);
                tv_start_time.setCompoundDrawables(null, null, null, null);
                tv_pay_method.setCompoundDrawables(null, null, null, null);
                tv_wage.setCompoundDrawables(null, null, null, null);
            }
        } else if (UserInfoVo.getUserInfo().type.equals("0")) {
            // For type "0" these rows are never editable, so their drawables and the week section
            // are removed whatever the state.
            tv_start_time.setCompoundDrawables(null, null, null, null);
            tv_pay_method.setCompoundDrawables(null, null, null, null);
            tv_wage.setCompoundDrawables(null, null, null, null);
            findViewById(R.id.week_info).setVisibility(View.GONE);
            findViewById(R.id.view_week).setVisibility(View.GONE);
            if (state.equals("1")) {
                findViewById(R.id.start_time).setClickable(false);
                findViewById(R.id.pay_method).setClickable(false);
                findViewById(R.id.wage).setClickable(false);
                new MyAsyncTask(this, "findMyOfferInfo")
                        .execute("?offerPid=" + offerPid);
            } else if (state.equals("2")) {
                findViewById(R.id.actual_day_view).setVisibility(View.VISIBLE);
                findViewById(R.id.actual_price_view).setVisibility(
                        View.VISIBLE);
                actual_day.setVisibility(View.VISIBLE);
                actual_price.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
                findViewById(R.id.start_time).setClickable(false);
                findViewById(R.id.pay_method).setClickable(false);
                findViewById(R.id.wage).setClickable(false);
                // The listeners for the get-wage and evaluate buttons are attached only in states
                // "2" and "3". In state "3" the get-wage button is greyed instead and gets no
                // listener.
                findViewById(R.id.btn_get_wage).setOnClickListener(this);
                findViewById(R.id.btn_evaluate).setOnClickListener(this);
                new MyAsyncTask(this, "findMyOfferInfo")
                        .execute("?offerPid=" + offerPid);
            } else if (state.equals("3")) {
                findViewById(R.id.actual_day_view).setVisibility(View.VISIBLE);
                findViewById(R.id.actual_price_view).setVisibility(
                        View.VISIBLE);
                actual_day.setVisibility(View.VISIBLE);
                actual_price.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
                // State "3" shows the wage as already taken without asking the server. The
                // findMyOfferInfo reply can also grey this button when its resultKey is "false".
                btn_get_wage = (Button) findViewById(R.id.btn_get_wage);
                btn_get_wage.setBackgroundResource(R.drawable.shape_rc_gray);
                btn_get_wage.setClickable(false);
                btn_get_wage.setText("已领工资");
                findViewById(R.id.btn_evaluate).setOnClickListener(this);
                findViewById(R.id.start_time).setClickable(false);
                findViewById(R.id.pay_method).setClickable(false);
                findViewById(R.id.wage).setClickable(false);
                new MyAsyncTask(this, "findMyOfferInfo")
                        .execute("?offerPid=" + offerPid);
            }
        }
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            // First step of paying: the reply carries the new order number. It is stored before
            // payInvokeNoyice is sent, because that branch and getOrderInfo read the field.
            if ("updOfferInfo".equals(action)) {
                UserInfoVo.getUserInfo().isRefresh = true;
                orderNumber = result.data1.getString("orderNumber");
                new MyAsyncTask(this, "payInvokeNoyice").execute("?orderNum=" + orderNumber);
            } else if ("findOfferInfo".equals(action)) {
                findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
                // The settlement-detail link is shown in every state except "0".
                if (!state.equals("0")) {
                    title_right_text.setVisibility(View.VISIBLE);
                }
                row = result.data1;
                tv_name.setText(row.getString("recruitmentName"));
                // substring(0, 10) keeps the yyyy-MM-dd prefix of each server date, so both dates
                // must be at least 10 characters long.
                tv_start_time.setText(row.getString("startDate").substring(0, 10) + "—"
                        + row.getString("endDate").substring(0, 10));
                if (row.getString("payType").equals("1")) {
                    tv_pay_method.setText("微信支付");
                } else if (row.getString("payType").equals("2")) {
                    tv_pay_method.setText("支付宝支付");
                } else if (row.getString("payType").equals("3")) {
                    tv_pay_method.setText("银行支付");
                }
                setMethod = row.getString("setMethod");
                tv_cycle.setText(row.getString("numberDay") + "天");
                tv_wage_amount.setText(row.getString("actualAmount") + "元");
                // An empty actualDay is shown as 0天 instead of a bare unit.
                if (row.getString("actualDay").equals("")) {
                    tv_actual_day.setText("0天");
                } else {
                    tv_actual_day.setText(row.getString("actualDay") + "天");
                }
                tv_actual_price.setText(row.getString("sumWage") + "元");
                // workTime is a comma list of day codes. Each code from "1" to "7" checks its box,
                // any other code is ignored, and boxes are only set here, never cleared. This
                // local array hides the getWeek field, which keeps its value.
                String[] getWeek = row.getString("workTime").split(",");

                for (int i = 0; i < getWeek.length; i++) {
                    if (getWeek[i].equals("1")) {
                        weenk_1.setChecked(true);
                    } else if (getWeek[i].equals("2")) {
                        weenk_2.setChecked(true);
                    } else if (getWeek[i].equals("3")) {
                        weenk_3.setChecked(true);
                    } else if (getWeek[i].equals("4")) {
                        weenk_4.setChecked(true);
                    } else if (getWeek[i].equals("5")) {
                        weenk_5.setChecked(true);
                    } else if (getWeek[i].equals("6")) {
                        weenk_6.setChecked(true);
                    } else if (getWeek[i].equals("7")) {
                        weenk_7.setChecked(true);
                    }
                }
                // Button states are set by blocks that run in turn and overwrite each other: first
                // this setMethod block, then the serviceTime against startDate/endDate block, then
                // the offerState "3" block. The last block that matches decides how a button
                // looks.
                if (setMethod.equals("0")) {
                    tv_wage.setText(row.getString("wage") + "元/天");
                    // With setMethod "0" and a payState other than "0": if payState is "1" and
                    // getTimeDiff(serviceTime, endDate) is negative, settle and ahead-schedule are
                    // greyed and settle reads 已结算. Otherwise a positive difference greys settle
                    // alone, and a zero difference leaves both buttons as they are.
                    if (!row.getString("payState").equals("0")) {
                        if (row.getString("payState").equals("1")
                                && Integer.parseInt(Utils.getTimeDiff(row.getString("serviceTime"), row.getString("endDate"))) < 0) {
                            Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                            btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                            btn_confirm_settlement.setClickable(false);
                            btn_confirm_settlement.setText("已结算");
                            Button btn_ahead_schedule = (Button) findViewById(R.id.btn_ahead_schedule);
                            btn_ahead_schedule.setBackgroundResource(R.drawable.shape_rc_gray);
                            btn_ahead_schedule.setTextColor(Color.WHITE);
                            btn_ahead_schedule.setClickable(false);
                        } else if (Integer.parseInt(Utils.getTimeDiff(row.getString("serviceTime"), row.getString("endDate"))) > 0) {
                            Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                            btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                            btn_confirm_settlement.setClickable(false);
                            btn_confirm_settlement.setText("已结算");
                        }
                    }
                    // The test is on the text, so only the exact string "0" leaves the refund
                    // button enabled.
                    if (!row.getString("prepaidPrice").equals("0")) {
                        Button btn_apply_refund = (Button) findViewById(R.id.btn_apply_refund);
                        btn_apply_refund.setBackgroundResource(R.drawable.shape_rc_gray);
                        btn_apply_refund.setClickable(false);
                        btn_apply_refund.setTextColor(Color.WHITE);
                    }
                } else if (setMethod.equals("2")) {
                    tv_wage.setText(row.getString("wage") + "元/天");
                    // For setMethod "2" only the date part of serviceTime is compared with
                    // endDate. Any non-zero difference greys settle but keeps its 确认结算 label.
                    if (Integer.parseInt(Utils.getTimeDiff(row.getString("serviceTime").substring(0, 10), row.getString("endDate"))) != 0) {
                        Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                        btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                        btn_confirm_settlement.setClickable(false);
                        btn_confirm_settlement.setText("确认结算");
                    }

                }
                // A positive getTimeDiff(serviceTime, startDate) greys ahead-schedule and settle.
                // Otherwise a negative getTimeDiff(serviceTime, endDate) greys ahead-schedule but
                // re-enables settle with its active background, which undoes any greying from the
                // setMethod block.
                if (Integer.parseInt(Utils.getTimeDiff(row.getString("serviceTime"), row.getString("startDate"))) > 0) {
                    Button btn_ahead_schedule = (Button) findViewById(R.id.btn_ahead_schedule);
                    btn_ahead_schedule.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_ahead_schedule.setClickable(false);
                    btn_ahead_schedule.setTextColor(Color.WHITE);
                    Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                    btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_confirm_settlement.setClickable(false);
                    btn_confirm_settlement.setText("确认结算");
                } else {
                    if (Integer.parseInt(Utils.getTimeDiff(row.getString("serviceTime"), row.getString("endDate"))) < 0) {
                        Button btn_ahead_schedule = (Button) findViewById(R.id.btn_ahead_schedule);
                        btn_ahead_schedule.setBackgroundResource(R.drawable.shape_rc_gray);
                        btn_ahead_schedule.setClickable(false);
                        btn_ahead_schedule.setTextColor(Color.WHITE);
                        Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                        btn_confirm_settlement.setBackgroundResource(R.drawable.recruit_shape_search);
                        btn_confirm_settlement.setClickable(true);
                        btn_confirm_settlement.setText("确认结算");
                    }
                }
                // This block runs last, so offerState "3" greys settle, ahead-schedule and refund
                // whatever the earlier blocks set.
                if (row.getString("offerState").equals("3")) {
                    Button btn_ahead_schedule = (Button) findViewById(R.id.btn_ahead_schedule);
                    btn_ahead_schedule.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_ahead_schedule.setClickable(false);
                    btn_ahead_schedule.setTextColor(Color.WHITE);
                    Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                    btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_confirm_settlement.setClickable(false);
                    btn_confirm_settlement.setText("已结算");
                    Button btn_apply_refund = (Button) findViewById(R.id.btn_apply_refund);
                    btn_apply_refund.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_apply_refund.setClickable(false);
                    btn_apply_refund.setTextColor(Color.WHITE);
                }
            } else if ("findMyOfferInfo".equals(action)) {
                findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
                // Here the detail link stays hidden only in state "1", while the findOfferInfo
                // branch hides it only in state "0".
                if (!state.equals("1")) {
                    title_right_text.setVisibility(View.VISIBLE);
                }
                // A resultKey of "false" marks the wage as already taken and greys btn_get_wage,
                // even in state "2".
                if (result.resultKey.equals("false")) {
                    btn_get_wage = (Button) findViewById(R.id.btn_get_wage);
                    btn_get_wage.setBackgroundResource(R.drawable.shape_rc_gray);
                    btn_get_wage.setClickable(false);
                    btn_get_wage.setText("已领工资");
                }
                row = result.data1;
                tv_name.setText(row.getString("recruitmentName"));
                tv_start_time.setText(row.getString("startDate") + "—"
                        + row.getString("endDate"));
                if (row.getString("payType").equals("1")) {
                    tv_pay_method.setText("微信支付");
                } else if (row.getString("payType").equals("2")) {
                    tv_pay_method.setText("支付宝支付");
                } else if (row.getString("payType").equals("3")) {
                    tv_pay_method.setText("银行支付");
                }
                setMethod = row.getString("setMethod");
                tv_wage.setText(row.getString("wage") + "元/天");
                if (row.getString("actualDay").equals("")) {
                    tv_actual_day.setText("0天");
                } else {
                    tv_actual_day.setText(row.getString("actualDay") + "天");
                }

                tv_actual_price.setText(row.getString("sumWage") + "元");
                tv_cycle.setText(row.getString("numberDay") + "天");
                tv_wage_amount.setText(row.getString("actualAmount") + "元");
            } else if ("payInvokeNoyice".equals(action)) {
                // payType "1" hands the order to PayActivity with a fixed name and price and
                // closes this screen. payType "2" builds the order string and asks the server to
                // sign it. Any other code starts nothing.
                if (payType.equals("1")) {
                    Log.i("111", "微信支付");
                    Intent intent = new Intent(OfferInfoActivity.this,
                            PayActivity.class);
                    intent.putExtra("name", "增值服务");
                    intent.putExtra("price", 0.01);
                    intent.putExtra("orderNum", orderNumber);
                    startActivity(intent);
                    finish();
                } else if (payType.equals("2")) {
                    // subject is the order number and body the literal dealTime; 0.01 + "" gives
                    // the text 0.01 for total_fee.
                    orderInfo = getOrderInfo(orderNumber,
                            "dealTime", 0.01 + "");
                    // This local MyRow hides the row field, so the loaded offer row is left
                    // untouched.
                    MyRow row = new MyRow();
                    row.put("content", orderInfo);
                    new MyAsyncTask(this, "signature").execute(row);
                }
            } else if ("payInvoke".equals(action)) {
                // payRunnable was built in the signature branch. PayTask.pay runs on this new
                // thread and reports back through mHandler as SDK_PAY_FLAG.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("signature".equals(action)) {
                Log.i("111", "111==" + result.resultKey);
                // Adds the server's signature from resultKey and then the sign type to the
                // unsigned string, giving orderInfo followed by &sign="…"&sign_type="RSA".
                final String payInfo = orderInfo + "&sign=\"" + result.resultKey
                        + "\"&" + getSignType();

                // Only built here; it runs once the payInvoke request has succeeded.
                payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OfferInfoActivity.this);
                        String result = alipay.pay(payInfo);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // The order is registered with the server as payType 2 before the Alipay call
                // starts.
                new MyAsyncTask(this, "payInvoke", false)
                        .execute("?orderNum=" + orderNumber + "&payType=2");
            } else if ("existPayPassword".equals(action)) {
                // resultKey "true" opens VerifySettleAccounts with the offer row's figures, tagged
                // "verify" for type 0 or "ahead" for type 1, on request 250 with result 260
                // expected. Any other answer sends the user to SetPayPassword and closes this
                // screen.
                if (result.resultKey.equals("true")) {
                    if (type == 0) {
                        Intent intent = new Intent(this,
                                VerifySettleAccounts.class);
                        intent.putExtra("offerPid", offerPid);
                        intent.putExtra("setMethod", setMethod);
                        // All these values come from row, so the offer must have been fetched
                        // before settle or ahead-schedule is tapped.
                        intent.putExtra("day", row.getString("numberDay"));
                        intent.putExtra("price", row.getString("sumWage"));
                        intent.putExtra("month_price", row.getString("wage"));
                        intent.putExtra("type", "verify");
                        intent.putExtra("serviceTime",
                                row.getString("serviceTime"));
                        intent.putExtra("prepaidPrice",
                                row.getString("prepaidPrice"));
                        intent.putExtra("endDate", row.getString("endDate"));
                        intent.putExtra("startDate", row.getString("startDate"));
                        startActivityForResult(intent, 250);
                    } else if (type == 1) {
                        Intent intent = new Intent(this,
                                VerifySettleAccounts.class);
                        intent.putExtra("offerPid", offerPid);
                        intent.putExtra("setMethod", setMethod);
                        intent.putExtra("day", row.getString("numberDay"));
                        intent.putExtra("price", row.getString("sumWage"));
                        intent.putExtra("month_price", row.getString("wage"));
                        intent.putExtra("type", "ahead");
                        intent.putExtra("serviceTime",
                                row.getString("serviceTime"));
                        intent.putExtra("prepaidPrice",
                                row.getString("prepaidPrice"));
                        intent.putExtra("endDate", row.getString("endDate"));
                        intent.putExtra("startDate", row.getString("startDate"));
                        startActivityForResult(intent, 250);
                    }
                } else {
                    Intent intent = new Intent(this, SetPayPassword.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    finish();
                }
            } else if ("receiveWages".equals(action)) {
                // Marks the wage as taken on screen without fetching the offer again.
                Button btn_get_wage = (Button) findViewById(R.id.btn_get_wage);
                btn_get_wage.setBackgroundResource(R.drawable.shape_rc_gray);
                btn_get_wage.setClickable(false);
                btn_get_wage.setText("已领工资");
                UserInfoVo.getUserInfo().isRefresh = true;
            } else if ("applicationRefund".equals(action)) {
                // A successful refund request raises isRefresh and closes the screen.
                UserInfoVo.getUserInfo().isRefresh = true;
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. Network actions start a MyAsyncTask whose reply comes to
        // onPostExecute, and child screens answer in onActivityResult on request codes 150 (pay
        // method), 100 (wage) and 250 (settlement).
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                Intent intent = new Intent(this, OfferAccountInfo.class);
                intent.putExtra("offerPid", offerPid);
                startActivity(intent);
                break;
            case R.id.btn_get_wage:
                String params = "?offerPid=" + offerPid;
                new MyAsyncTask(this, "receiveWages").execute(params);
                break;
            case R.id.btn_evaluate:
                Utils.shortToast(this, "去评价");

                break;
            case R.id.btn_pay:
                // Pay checks run in order, and the first one that fails shows a toast and stops:
                // both dates present, getTimeDiff(today, start) not negative, getTimeDiff(end,
                // start) not positive, a pay method, a wage, and at least one workday.
                if (TextUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    Utils.shortToast(this, "请选择开始截至日期");
                    return;
                }
                // One yyyy-MM-dd date is 10 characters, and start, dash and end together are 21. A
                // length of at least 18 therefore passes only after end_listener has appended the
                // end date.
                if (!(tv_start_time.getText().toString().trim().length() >= 18)) {

                    Utils.shortToast(this, "请选择开始截至日期");
                    return;
                }
                // Today is formatted with the same pattern as startTime, so getTimeDiff gets two
                // strings of the same form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                Log.i("111", Utils.getTimeDiff(str, startTime));
                if (Integer.parseInt(Utils.getTimeDiff(str, startTime)) < 0) {
                    Utils.shortToast(this, "起始时间不正确");
                    return;
                }
                if (Integer.parseInt(Utils.getTimeDiff(endTime, startTime)) > 0) {
                    Utils.shortToast(this, "请选择正确的时间");
                    return;
                }
                if (TextUtils.isEmpty(tv_pay_method.getText().toString().trim())) {
                    Utils.shortToast(this, "请选择支付方式");
                    return;
                }
                if (TextUtils.isEmpty(tv_wage.getText().toString().trim())) {
                    Utils.shortToast(this, "请选择工资结算方式");
                    return;
                }
                if ((!weenk_1.isChecked() && !weenk_2.isChecked() && !weenk_3.isChecked()
                        && !weenk_4.isChecked() && !weenk_5.isChecked()
                        && !weenk_6.isChecked() && !weenk_7.isChecked())) {
                    Utils.shortToast(this, "请选择工作时间");
                    return;
                }
                // Boxes are scanned from 1 to 7 and joined with commas, with no trailing comma:
                // checks on 2 and 6 give "2,6".
                ArrayList<String> list = new ArrayList<>();
                // Reset on each tap so repeated presses do not pile up days.
                getWeek = "";
                if (weenk_1.isChecked()) {
                    list.add("1");
                }
                if (weenk_2.isChecked()) {
                    list.add("2");
                }
                if (weenk_3.isChecked()) {
                    list.add("3");
                }
                if (weenk_4.isChecked()) {
                    list.add("4");
                }
                if (weenk_5.isChecked()) {
                    list.add("5");
                }
                if (weenk_6.isChecked()) {
                    list.add("6");
                }
                if (weenk_7.isChecked()) {
                    list.add("7");
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.size() - 1 == i) {
                        getWeek += list.get(i);
                    } else {
                        getWeek += list.get(i) + ",";
                    }
                }
                Log.i("111", "111==" + getWeek);
                // The request itself is sent from the confirm button of this dialog.
                dialog("确认支付吗?", "支付");
                break;
            case R.id.start_time:
                // Opens the start-date picker. Its listener opens the end-date picker in turn, so
                // one tap selects both dates.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(start_listener).setInitialDate(new Date())
                        .build().show();

                break;
            case R.id.pay_method:
                // The chosen code comes back in onActivityResult as the payType extra, with
                // request 150 and result 100.
                Intent my_intent = new Intent(this, PayTypeActivity.class);
                startActivityForResult(my_intent, 150);
                break;
            case R.id.wage:
                // SalaryChildpages answers with price and type extras, with request 100 and result
                // 500.
                Intent intent3 = new Intent(this, SalaryChildpages.class);
                intent3.putExtra("source", "offerInfo");
                startActivityForResult(intent3, 100);
                break;
            case R.id.btn_confirm_settlement:
                // type is set before the password check so the existPayPassword branch knows which
                // screen to open.
                type = 0;
                new MyAsyncTask(this, "existPayPassword")
                        .execute("?userPid=" + UserInfoVo.getInstance(this).userPid);
                break;
            case R.id.btn_apply_refund:
                dialog("申请退款?", "退款");
                break;
            case R.id.btn_ahead_schedule:
                type = 1;
                new MyAsyncTask(this, "existPayPassword")
                        .execute("?userPid=" + UserInfoVo.getInstance(this).userPid);
                break;
            case R.id.btn_cancle:
                dialog("确认取消吗?", "取消");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150 && resultCode == 100) {
            // The raw code is kept for the pay request; a code other than "1" to "3" leaves the
            // label unchanged.
            payType = data.getStringExtra("payType");
            if (payType.equals("1")) {
                tv_pay_method.setText("微信支付");
            } else if (payType.equals("2")) {
                tv_pay_method.setText("支付宝支付");
            } else if (payType.equals("3")) {
                tv_pay_method.setText("银行支付");
            }
        }
        if (requestCode == 100 && resultCode == 500) {
            // price is kept as text and later parsed as an int. type "day" gives "0", "month"
            // gives "1" with a per-month label, and any other type gives "2" with a per-day label.
            getWage = data.getStringExtra("price");
            if (data.getStringExtra("type").equals("day")) {
                tv_wage.setText(data.getStringExtra("price") + "元/天");
                getWage_type = "0";
            } else if (data.getStringExtra("type").equals("month")) {
                tv_wage.setText(data.getStringExtra("price") + "元/月");
                getWage_type = "1";
            } else {
                tv_wage.setText(data.getStringExtra("price") + "元/天");
                getWage_type = "2";
            }

            DecimalFormat myFormat = new DecimalFormat();
            myFormat.applyPattern("##,###");
            // Totals are computed here only if dates were already picked; end_listener does the
            // same when the wage is chosen first, so either order fills the totals. Example: a
            // difference of 6 and a wage of 150 give 7天 and count 7 × 150 = 1050, shown as 1,050元
            // by the ##,### pattern.
            if (!TextUtils.isEmpty(tv_start_time.getText())) {
                tv_cycle.setText(Integer.parseInt(Utils.getTimeDiff(startTime, endTime)) + 1 + "天");
                // A monthly wage hides the total rows and leaves count as it was.
                if (getWage_type.equals("1")) {
                    findViewById(R.id.total_day).setVisibility(View.GONE);
                    findViewById(R.id.total_money).setVisibility(View.GONE);
                    findViewById(R.id.day_view).setVisibility(View.GONE);
                    findViewById(R.id.money_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.total_day).setVisibility(View.VISIBLE);
                    findViewById(R.id.total_money).setVisibility(View.VISIBLE);
                    findViewById(R.id.day_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.money_view).setVisibility(View.VISIBLE);
                    count = (Integer.parseInt(Utils
                            .getTimeDiff(startTime, endTime)) + 1) * Integer.parseInt(getWage);
                    tv_wage_amount.setText(myFormat.format(count) + "元");
                }
            }
        }
        if (PAY_RESULT == resultCode) {
            // Any result other than "1" shows a failure toast; a result of "1" shows nothing here.
            if (!data.getStringExtra("result").equals("1")) {
                Utils.shortToast(this, "交易失败");
            }
        }
        // After VerifySettleAccounts, both paths raise isRefresh. A "verify" result fetches the
        // offer again so the button blocks run anew; any other result greys settle, ahead-schedule
        // and refund directly.
        if (requestCode == 250 && resultCode == 260) {
            UserInfoVo.getUserInfo().isRefresh = true;
            if (data.getStringExtra("type").equals("verify")) {
                new MyAsyncTask(this, "findOfferInfo")
                        .execute("?offerPid=" + offerPid);
            } else {
                Button btn_confirm_settlement = (Button) findViewById(R.id.btn_confirm_settlement);
                btn_confirm_settlement.setBackgroundResource(R.drawable.shape_rc_gray);
                btn_confirm_settlement.setClickable(false);
                btn_confirm_settlement.setText("已结算");
                Button btn_ahead_schedule = (Button) findViewById(R.id.btn_ahead_schedule);
                btn_ahead_schedule.setBackgroundResource(R.drawable.shape_rc_gray);
                btn_ahead_schedule.setClickable(false);
                btn_ahead_schedule.setTextColor(Color.WHITE);
                Button btn_apply_refund = (Button) findViewById(R.id.btn_apply_refund);
                btn_apply_refund.setBackgroundResource(R.drawable.shape_rc_gray);
                btn_apply_refund.setClickable(false);
                btn_apply_refund.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Shows a confirm/cancel alert. On confirm it runs the action named by type: "支付" sends
     * updOfferInfo with all chosen fields, "结算" sends updOfferInfo with offerState=2, and "退款"
     * sends applicationRefund. The cancel button, and any other type, only dismiss the alert.
     */
    protected void dialog(String name, final String type) {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        ibuilder.setMessage(name);
        ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // type here is the String parameter, not the int field of the same name.
                if (type.equals("支付")) {
                    // numberDay is worked out again as difference + 1, and sumWage adds the float
                    // count to the text, so a count of 1050 gives sumWage=1050.0.
                    String params = "?offerPid=" + offerPid + "&startDate="
                            + startTime + "&endDate=" + endTime + "&payType="
                            + payType + "&wage=" + getWage + "&setMethod="
                            + getWage_type + "&numberDay="
                            + (Integer
                            .parseInt(Utils.getTimeDiff(startTime, endTime)) + 1)
                            + "&sumWage=" + count + "&cycle=" + getWeek;
                    Log.i("111", "params=" + params);
                    new MyAsyncTask(OfferInfoActivity.this, "updOfferInfo")
                            .execute(params);
                } else if (type.equals("取消")) {

                } else if (type.equals("结算")) {
                    String params = "?offerPid=" + offerPid + "&offerState=2";
                    new MyAsyncTask(OfferInfoActivity.this, "updOfferInfo")
                            .execute(params);
                } else if (type.equals("退款")) {
                    new MyAsyncTask(OfferInfoActivity.this, "applicationRefund")
                            .execute("?offerPid=" + offerPid);
                } else if (type.equals("提前")) {

                }
                dialogInterface.dismiss();
            }
        });
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        ibuilder.create().show();
    }

    public void pay(View v) {

    }

    /**
     * Runs the account check off the main thread and posts the boolean to mHandler as
     * SDK_CHECK_FLAG; the view argument is not read.
     */
    public void check(View v) {
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(OfferInfoActivity.this);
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
        // Builds a PayTask only to read its version string and show it in a toast.
        PayTask payTask = new PayTask(OfferInfoActivity.this);
        String version = payTask.getVersion();
        Toast.makeText(OfferInfoActivity.this, version, Toast.LENGTH_SHORT)
                .show();
    }

    /*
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

        // 未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Fields are key="value" pairs joined by &, with partner first. The signature branch later
        // appends the signature to this same text held in orderInfo, so orderInfo must not change
        // while the signature request is under way.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature in the signature branch.
        return "sign_type=\"RSA\"";
    }

    /**
     * Sets startTime and replaces the row text with the start date alone, so a new choice discards
     * an earlier range. It then opens the end-date picker, which starts at today.
     */
    private SlideDateTimeListener start_listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startTime = mFormatter.format(date);
            tv_start_time.setText(mFormatter.format(date));

            // If this end picker is cancelled, the text holds only the start date, and the length
            // check in the btn_pay case rejects it.
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(end_listener).setInitialDate(new Date())
                    .build().show();
        }

        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * Stores endTime and appends it after the dash, completing the range text that the btn_pay
     * case measures.
     */
    private SlideDateTimeListener end_listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            endTime = mFormatter.format(date);
            tv_start_time.setText(tv_start_time.getText() + "—"
                    + mFormatter.format(date));
            DecimalFormat myFormat = new DecimalFormat();
            myFormat.applyPattern("##,###");
            // Totals are computed only when a wage was chosen earlier; getWage_type is set
            // together with getWage in onActivityResult, so it is never null here. Example: the
            // same start and end day (difference 0) with a wage of 200 give 1天 and a count of 1 ×
            // 200 = 200元.
            if (!TextUtils.isEmpty(getWage)) {
                tv_cycle.setText(Integer.parseInt(Utils.getTimeDiff(startTime,
                        endTime)) + 1 + "天");
                if (getWage_type.equals("1")) {
                    findViewById(R.id.total_day).setVisibility(View.GONE);
                    findViewById(R.id.total_money).setVisibility(View.GONE);
                    findViewById(R.id.day_view).setVisibility(View.GONE);
                    findViewById(R.id.money_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.total_day).setVisibility(View.VISIBLE);
                    findViewById(R.id.total_money).setVisibility(View.VISIBLE);
                    findViewById(R.id.day_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.money_view).setVisibility(View.VISIBLE);
                    count = (Integer.parseInt(Utils
                            .getTimeDiff(startTime, endTime)) + 1) * Integer.parseInt(getWage);
                    tv_wage_amount.setText(myFormat.format(count) + "元");
                }
            }

        }

        @Override
        public void onDateTimeCancel() {
        }
    };
}
