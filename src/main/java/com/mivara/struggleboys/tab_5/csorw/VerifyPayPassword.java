/*
 * Confirms a new payment password by having the user type it a second time and comparing it with
 * the first entry passed in the launching Intent's "password" extra. On a match, the Intent's
 * "type" extra picks the server call. A value of 2 sends "backPayPassword" with only the new
 * password. Any other value, including 0 when the extra is absent, sends "updPayPassword" with the
 * new password and the "oldPassword" extra. onPostExecute toasts and closes the screen when either
 * action reports success.
 */
package com.mivara.struggleboys.tab_5.csorw;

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
 */
public class VerifyPayPassword extends BaseBizActivity implements View.OnClickListener {
    private MyEditText et_password; // 支付密码
    private TextView tv_hint;
    private Button btn_ok;
    /**
     * The first entry is copied here from the Intent in onCreate, but the comparison in onClick
     * reads the extra directly.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        password = getIntent().getStringExtra("password");
        initializeViews();
    }

    private void initializeViews() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        et_password = (MyEditText) findViewById(R.id.et_password);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ((TextView) findViewById(R.id.title_middle_text)).setText("设置支付密码");
        tv_hint.setText("请在此填写以二次确认");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // Only a success code leads to finishing; any other code leaves the screen open so the
        // user can try again.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("updPayPassword".equals(action)) {
                Utils.shortToast(VerifyPayPassword.this, "支付密码修改成功");
                finish();
            } else if ("backPayPassword".equals(action)) {
                Utils.shortToast(VerifyPayPassword.this, "支付密码设置成功");
                finish();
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
                // Checks run in order and stop at the first failure: empty input, then fewer than
                // six characters (for example "12345", length 5, is rejected), then inequality
                // with the first entry.
                if (et_password.getEditNumber().equals("")) {
                    Utils.shortToast(VerifyPayPassword.this, "请输入支付密码");
                    return;
                } else if (et_password.getEditNumber().length() < 6) {
                    Utils.shortToast(VerifyPayPassword.this, "请输入六位支付密码");
                    return;
                } else if (getIntent().getStringExtra("password").equals(et_password.getEditNumber())) {
                    if (getIntent().getIntExtra("type", 0) == 2) {
                        // Parameters are appended as a query string. This action uses the key
                        // "passWord", while the update action below uses "password" plus
                        // "oldPassword".
                        String params = "?userPid=" + UserInfoVo.getInstance(this).userPid
                                + "&passWord=" + et_password.getEditNumber();
                        new MyAsyncTask(VerifyPayPassword.this, "backPayPassword").execute(params);
                    } else {
                        String params = "?userPid=" + UserInfoVo.getInstance(this).userPid + "&password=" + et_password.getEditNumber()
                                + "&oldPassword=" + getIntent().getStringExtra("oldPassword");
                        new MyAsyncTask(VerifyPayPassword.this, "updPayPassword").execute(params);
                    }
                } else {
                    Utils.shortToast(VerifyPayPassword.this, "两次密码输入不一致");
                    // A mismatch clears the field so the confirmation is typed again from the
                    // start.
                    et_password.setNull();
                }
                break;
            default:
                break;
        }
    }
}
