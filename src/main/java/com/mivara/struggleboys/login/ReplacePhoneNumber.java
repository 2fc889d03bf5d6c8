/*
 * Confirms a phone-number change. The screen opens assuming a code was just sent to the number
 * passed as "phone", then takes that code and the account password. Completing runs a chain of
 * MyAsyncTask requests through onPostExecute: "checkCaptcha" checks the code, its success sends
 * "updMobile" with the password and number, and that success sends "exitLogin". The last step
 * drops third-party logins, clears stored user, search and history data, stops PahoService, opens
 * LoginActivity and calls FinishApplication.exit. CountDowner locks the resend box for 90 seconds
 * after each send.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.SearchBean;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacePhoneNumber extends BaseBizActivity implements View.OnClickListener {
    /**
     * Resend lock in seconds. It is used both as the timer length (times 1000 ms) and as the
     * starting value of the on-screen count.
     */
    private static final int COUNTDOWNTIME = 90;
    private EditText verifyCodeText;
    private EditText passwordText;
    private Button register_commit;
    private CheckBox sendVerifyCode;
    private CheckBox password_visible;
    /**
     * Number from the "phone" extra, used in the sendSMS, checkCaptcha and updMobile requests.
     */
    private String telephoneText;
    private CountDowner countDowner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_regist);
        // Registered so that the FinishApplication.exit call after logout also reaches this
        // screen.
        FinishApplication.getInstance().addActivity(this);
        telephoneText = getIntent().getStringExtra("phone");
        initializeViews();
        // Started at once because the screen assumes a code has just gone out. The CountDowner
        // constructor disables the resend box.
        countDowner = new CountDowner(COUNTDOWNTIME * 1000, 1000);
        countDowner.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would touch views of a destroyed activity.
        if (countDowner != null) {
            countDowner.cancel();
        }
        super.onDestroy();
    }

    private void initializeViews() {

        TextView title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setText("变更手机号");
        findViewById(R.id.title_left_image).setOnClickListener(this);

        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText("短信验证码已发送到" + telephoneText);

        sendVerifyCode = (CheckBox) findViewById(R.id.register_send_code);
        sendVerifyCode.setOnClickListener(this);

        register_commit = (Button) findViewById(R.id.register_commit);
        register_commit.setText("完成");

        verifyCodeText = (EditText) findViewById(R.id.register_verify_code);

        passwordText = (EditText) findViewById(R.id.register_password);
        // This field takes the current account password, which updMobile sends along with the
        // number; it is not a new password.
        passwordText.setHint("请输入原密码");

        verifyCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled only when the trimmed code has at least 6 characters and the
                // trimmed password at least 8. Each watcher checks the other field, so typing
                // order doesn't matter. For example, with code "123456" the button stays grey
                // until the eighth password character.
                if(verifyCodeText.getText().toString().trim().length() < 6){
                    register_commit.setBackgroundResource(R.drawable.shape_rc_gray);
                    register_commit.setOnClickListener(null);
                }else{
                    if(passwordText.getText().toString().trim().length() >= 8){
                        register_commit.setBackgroundResource(R.drawable.selector_bule_button);
                        register_commit.setOnClickListener(ReplacePhoneNumber.this);
                    }
                }
            }
        });

        passwordText.addTextChangedListener(new PasswordTextWatcher(passwordText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Same rule as the code watcher, applied after PasswordTextWatcher's own
                // onTextChanged handling.
                if(passwordText.getText().toString().trim().length() < 8){
                    register_commit.setBackgroundResource(R.drawable.shape_rc_gray);
                    register_commit.setOnClickListener(null);
                }else{
                    if(verifyCodeText.getText().toString().trim().length() >= 6){
                        register_commit.setBackgroundResource(R.drawable.selector_bule_button);
                        register_commit.setOnClickListener(ReplacePhoneNumber.this);
                    }
                }
            }
        });
        password_visible = (CheckBox) findViewById(R.id.password_visible);
        password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means masked, with the label offering to show the text, and unchecked
                // switches to the visible-password type. Both branches move the cursor back to the
                // end after the input type changes.
                if (isChecked) {
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password_visible.setText("显示");
                    passwordText.setTextColor(Color.parseColor("#cccccc"));
                    passwordText.setSelection(passwordText.getText().length());
                } else {
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password_visible.setText("隐藏");
                    passwordText.setTextColor(Color.parseColor("#0099ff"));
                    passwordText.setSelection(passwordText.getText().length());
                }
            }
        });
    }


    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);

        // Failed results get only the base-class handling here, so the chain stops at whichever
        // step fails.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if("checkCaptcha".equals(action)){
                String trim = passwordText.getText().toString().trim();
                // The password is checked again before updMobile: it must be non-empty with at
                // least 6 characters, otherwise a toast appears and nothing is sent.
                if(!TextUtils.isEmpty(trim)&&trim.length()>=6){
                    new MyAsyncTask(this,"updMobile").execute("?userPid="+ UserInfoVo.getUserInfo().userPid
                            +"&passWord="+trim+"&mobile="+ telephoneText);
                }else{
                    Toast.makeText(this, "密码长度不符合要求", Toast.LENGTH_SHORT).show();
                }
            } else if("sendSMS".equals(action)){
                // Each successful resend starts a fresh 90-second lock.
                countDowner = new CountDowner(COUNTDOWNTIME * 1000, 1000);
                countDowner.start();
            }else if ("updMobile".equals(action)) {
                // The logout request is built from the stored user id and device id.
                String userId = UserInfoVo.getInstance(this).userPid;
                String userPid = "?userPid=" + userId + "&client=" + UserInfoVo.getInstance(this).deviceId;
                new MyAsyncTask(this, "exitLogin").execute(userPid);
            } else if ("exitLogin".equals(action)) {
                Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
                // The ShareSDK authorisation is removed for each of the three platforms that
                // returns non-null.
                ShareSDK.initSDK(this);
                Platform platform1 = ShareSDK.getPlatform(Wechat.NAME);
                Platform platform2 = ShareSDK.getPlatform(QQ.NAME);
                Platform platform3 = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (platform1!=null) {
                    platform1.removeAccount(true);
                }
                if (platform2!=null) {
                    platform2.removeAccount(true);
                }
                if (platform3!=null) {
                    platform3.removeAccount(true);
                }
                // Local state is cleared before navigating, so LoginActivity starts with no stored
                // user, search data or history, and with the MQTT service stopped.
                cleanHistory();
                UserInfoVo.getInstance(this).clearUserInfo();
                SearchBean.getInstance(this).clearUserInfo();
                PahoService.actionStop(this);
                UserInfoVo.getInstance(this).clearUserInfo();
                Intent intent = new Intent(this, LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already on the stack, the activities above
                // it are removed instead of a copy being stacked. isExit is set before the start.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserInfoVo.getInstance(this).isExit = true;
                startActivity(intent);
                //清空Activity栈退出程序
                FinishApplication.getInstance().exit();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.register_send_code:
                // The box is disabled while the countdown runs, so a resend is only possible after
                // onFinish. The lock restarts only when this request succeeds.
                new MyAsyncTask(this,"sendSMS").execute("?mobile=" + telephoneText+"&type="+1);
                break;
            case R.id.register_commit:
                // Before any request the password must contain at least one letter and one digit:
                // "abcdefgh" fails the digit check and "12345678" fails the letter check.
                String trim = passwordText.getText().toString().trim();
                String regEx = "(?i)[a-z]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(trim);
                if(!m.find()){
                    Toast.makeText(this, "密码不能为纯数字",Toast.LENGTH_SHORT).show();
                    return;
                }
                regEx = "(?i)[0-9]";
                p = Pattern.compile(regEx);
                m = p.matcher(trim);
                if(!m.find()){
                    Toast.makeText(this, "密码不能为纯字母",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This step checks only the code; the password travels later, in updMobile, once
                // the code is accepted.
                new MyAsyncTask(this, "checkCaptcha").execute("?mobile=" + telephoneText
                        +"&type="+1 + "&messageCode=" + verifyCodeText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Clears the whole "history_strs" preferences file, but only when its "history" key is
     * non-empty. commit writes synchronously.
     */
    public void cleanHistory() {
        String file = "history_strs";
        SharedPreferences sp = getSharedPreferences(
                file, 0);
        String history = sp.getString("history", "");
        if (!TextUtils.isEmpty(history)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.commit();
        }
    }

    /**
     * An inner class, not static, so it can update the activity's sendVerifyCode box on each tick.
     */
    public final class CountDowner extends CountDownTimer {
        /**
         * Counts seconds on its own rather than from the remaining millis. The pre-decrement makes
         * the first tick show "89s", and each later tick one less.
         */
        private int mTime = COUNTDOWNTIME;

        public CountDowner(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            sendVerifyCode.setEnabled(false);
        }

        @Override
        public void onTick(long l) {
            sendVerifyCode.setText((--mTime) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the box so the user can ask for another code.
            sendVerifyCode.setText("获取");
            sendVerifyCode.setEnabled(true);
        }
    }
}
