/*
 * Collects a withdrawal amount and method, then runs a two-step server exchange before submitting.
 * The available balance arrives as the string extra "money". onClick checks the entered amount
 * against fixed bounds and that balance, records the method code in type, and sends
 * "findPaymentId". onPostExecute either opens AlipayWithdrawal when the returned id is empty, or
 * opens PayPasswordActivity for a result. onActivityResult then sends "withdrawals" with the
 * returned password, reusing the type and paymentId kept from the earlier steps. A failed
 * withdrawal reopens the password screen, so the password step repeats until it succeeds or the
 * user backs out.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseBizActivity implements View.OnClickListener {

    private CheckBox cb_alipay;//支付宝
    private CheckBox cb_bank;//银联卡
    private EditText extract_price;
    /**
     * Stays empty until a submit passes validation: "1" for the Alipay box, "0" for the bank card
     * box.
     */
    private String type = "";//提现方式，0：银联  1：支付宝
    /**
     * Parsed once in onCreate; it is both the displayed balance and the upper limit checked in
     * onClick.
     */
    private Double money;
    /**
     * Filled from the findPaymentId reply and reused when the withdrawals request is built.
     */
    private String paymentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        money = Double.parseDouble(getIntent().getStringExtra("money"));
        initializeViews();
    }

    /**
     * 初始化控件
     */
    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("提现");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        TextView sum_price = (TextView) findViewById(R.id.sum_price);
        // The pattern groups thousands and forces two decimals, so a balance of 12345.6 shows as
        // "12,345.60" and 5 shows as "5.00".
        NumberFormat f = new DecimalFormat("##,##0.00");
        sum_price.setText(f.format(money));
        extract_price = (EditText) findViewById(R.id.extract_price);
        Utils.setPricePoint(extract_price);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        findViewById(R.id.layout_update).setOnClickListener(this);
        cb_bank = (CheckBox) findViewById(R.id.cb_bank);
        // Checking either box unchecks the other, while unchecking does nothing. Both boxes can
        // therefore end up unchecked, which onClick reports as no method chosen. Setting the other
        // box to false fires its listener with isChecked false, and that listener returns without
        // further changes.
        cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_alipay.setChecked(true);
                    cb_bank.setChecked(false);
                }
            }
        });
        cb_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_alipay.setChecked(false);
                    cb_bank.setChecked(true);
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findPaymentId".equals(action)) {
                paymentId = result.resultKey.toString();
                // An empty id opens AlipayWithdrawal without waiting for a result, so no
                // withdrawal is sent from this path.
                if (paymentId.equals("")) {
                    Intent intent = new Intent(this, AlipayWithdrawal.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PayPasswordActivity.class);
                    startActivityForResult(intent, 100);
                }
            } else if ("withdrawals".equals(action)) {
                // Sets the shared user info's refresh flag before closing.
                UserInfoVo.getUserInfo().isRefresh = true;
                finish();
            }
        } else if ("withdrawals".equals(action)) {
            Intent intent = new Intent(this, PayPasswordActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result code 1 is the password screen's confirmation; any other
        // combination sends nothing. The amount is read from the field again at this point. type
        // and paymentId must already hold the values set by the earlier click and lookup.
        if (requestCode == 100 && resultCode == 1) {
            String params = "?userPid=" + UserInfoVo.getUserInfo().userPid +
                    "&paymentType=" + type + "&paymentId=" + paymentId + "&money=" + extract_price.getText().toString().trim() +
                    "&password=" + data.getStringExtra("password") + "&userType=" + UserInfoVo.getUserInfo().type;
            new MyAsyncTask(WithdrawalActivity.this, "withdrawals").execute(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image://返回
                finish();
                break;
            case R.id.layout_update://修改支付宝
                Intent intent = new Intent(this, AlipayWithdrawal.class);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                String extract = extract_price.getText().toString().trim();
                if (TextUtils.isEmpty(extract)) {//提现金额
                    Utils.shortToast(WithdrawalActivity.this, "请输入提现金额");
                    return;
                } else if (Double.parseDouble(extract) < 1.00) {
                    Utils.shortToast(WithdrawalActivity.this, "金额不小于1元");
                    return;
                } else if (Double.parseDouble(extract) > 10000.00) {
                    Utils.shortToast(WithdrawalActivity.this, "金额上限1万");
                    return;
                } else if (money < Double.parseDouble(extract)) {
                    Utils.shortToast(WithdrawalActivity.this, "提现金额超出可提金额");
                    return;
                }
                // Alipay is tested first; with neither box checked the request is not sent.
                if (cb_alipay.isChecked()) {
                    type = "1";
                } else if (cb_bank.isChecked()) {
                    type = "0";
                } else {
                    Utils.shortToast(WithdrawalActivity.this, "请选择提现方式");
                    return;
                }
                // Only the user and the method are sent here; the amount waits until the password
                // step.
                String params = "?userPid=" + UserInfoVo.getUserInfo().userPid + "&paymentType=" + type;
                new MyAsyncTask(WithdrawalActivity.this, "findPaymentId").execute(params);
                break;
            default:
                break;
        }
    }
}
