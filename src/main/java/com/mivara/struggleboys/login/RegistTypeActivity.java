/*
 * Collects a mobile number for either registration or password recovery, chosen by the "entrance"
 * intent extra, and asks the server to text a code to it. The send button is live only while the
 * number passes Utils.isMobileNO and the agreement box is checked, and two listeners keep that
 * state in step. A click greys the button and starts a "sendSMS" MyAsyncTask. onPostExecute then
 * re-enables the button and, on success, opens RegistActivity with the number and account type, or
 * FetchPasswordActivity in "forget" mode.
 */
package com.mivara.struggleboys.login;

import com.mivara.struggleboys.net.C;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.setting.HelperActivity;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class RegistTypeActivity extends BaseBizActivity implements View.OnClickListener{
    /**
     * The value "forget" switches the screen to password recovery, and any other value means
     * registration; it is compared in initializeViews, the text watcher, onPostExecute and
     * onClick.
     */
    private String entrance;
    private Button get_validate_code;
    private EditText et_phone;
    /**
     * Captured at click time and forwarded after the request succeeds, so edits made while the
     * request is pending don't change the number passed on.
     */
    private String phone;
    private CheckBox agree_checkbox;
    private RadioButton rb_gr;
    private RadioButton rb_qy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_regist_type);
        // Must be read before initializeViews runs, because the layout setup calls
        // entrance.equals.
        entrance = getIntent().getStringExtra("entrance");
        initializeViews();
    }

    private void initializeViews() {
        TextView title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);

        title_middle_text.setText(getString(R.string.login_register));

        title_left_image.setOnClickListener(this);

        rb_gr = (RadioButton) findViewById(R.id.rb_gr);
        rb_qy = (RadioButton) findViewById(R.id.rb_qy);
        // Personal type rb_gr is preselected; onPostExecute sends registType "0" for it and "1"
        // for rb_qy.
        rb_gr.setChecked(true);
        TextView tv_service_clause = (TextView) findViewById(R.id.tv_service_clause);
        tv_service_clause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_service_clause.setOnClickListener(this);
        this.get_validate_code = (Button) findViewById(R.id.get_validate_code);
        this.et_phone = (EditText) findViewById(R.id.et_phone);
        this.et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling means setting the blue background and attaching this activity as the
                // click listener. Disabling removes the listener, so a grey button does nothing.
                if(!Utils.isMobileNO(et_phone.getText().toString().trim())){
                    get_validate_code.setBackgroundResource(R.drawable.shape_rc_gray);
                    get_validate_code.setOnClickListener(null);
                }else{
                    // In registration mode a short toast appears after each edit that leaves a
                    // valid number.
                    if(!entrance.equals("forget")) {
                        Utils.shortToast(RegistTypeActivity.this, "您同意了用户许可协议");
                    }
                    // A valid number alone is not enough; the agreement box must also be checked,
                    // and the checkbox listener below applies the same rule from the other side.
                    if(agree_checkbox.isChecked()){
                        get_validate_code.setBackgroundResource(R.drawable.selector_bule_button);
                        get_validate_code.setOnClickListener(RegistTypeActivity.this);
                    }
                }
            }
        });
        agree_checkbox = (CheckBox) findViewById(R.id.agree_checkbox);
        agree_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables the button only if the current number is valid, while
                // unchecking always disables it.
                if(isChecked){
                    if(Utils.isMobileNO(et_phone.getText().toString().trim())){
                        get_validate_code.setBackgroundResource(R.drawable.selector_bule_button);
                        get_validate_code.setOnClickListener(RegistTypeActivity.this);
                    }
                }else{
                    get_validate_code.setBackgroundResource(R.drawable.shape_rc_gray);
                    get_validate_code.setOnClickListener(null);
                }
            }
        });
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Recovery mode hides the type choice and the agreement row and checks the box in code.
        // That fires the listener above, so from then on the button depends only on the number.
        if(entrance.equals("forget")){
            radioGroup.setVisibility(View.GONE);
            title_middle_text.setText(getString(R.string.find_pass));
            agree_checkbox.setChecked(true);
            findViewById(R.id.laout_vs).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // Any sendSMS result, success or failure, undoes the grey and unclickable state set in
        // onClick.
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if("sendSMS".equals(action)){
                Intent intent;
                if(!entrance.equals("forget")) {
                    intent = new Intent(this, RegistActivity.class);
                    intent.putExtra("phone", phone);
                    if(rb_gr.isChecked()){
                        String gr = rb_gr.getText().toString().trim();
                        intent.putExtra("registType","0");
                    }else{
                        String qy = rb_qy.getText().toString().trim();
                        intent.putExtra("registType","1");
                    }
                } else {
                    intent = new Intent(this, FetchPasswordActivity.class);
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                get_validate_code.setBackgroundResource(R.drawable.selector_bule_button);
                get_validate_code.setClickable(true);
            }
        } else if ("sendSMS".equals(action)) {
            get_validate_code.setBackgroundResource(R.drawable.selector_bule_button);
            get_validate_code.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_image:
                finish();
                break;
            case R.id.get_validate_code:
                // Greyed and made unclickable before the request, so repeated taps can't send
                // several SMS requests while one is pending.
                get_validate_code.setBackgroundResource(R.drawable.shape_rc_gray);
                get_validate_code.setClickable(false);
                phone = et_phone.getText().toString().trim();
                if(Utils.isMobileNO(phone)) {
                    if(!entrance.equals("forget")) {
                        // The server type is 1 for registration and 2 for recovery, e.g.
                        // "?mobile=<number>&type=2" in forget mode.
                        new MyAsyncTask(this,"sendSMS").execute("?mobile=" + phone + "&type=" + 1);
                    } else {
                        new MyAsyncTask(this,"sendSMS").execute("?mobile=" + phone + "&type=" + 2);
                    }
                } else{
                    Utils.shortToast(this,getResources().getString(R.string.verify_fail));
                }
                break;
            case R.id.tv_service_clause:
                Intent intent = new Intent(this,HelperActivity.class);
                intent.putExtra("title","用户许可协议");
                intent.putExtra("from",C.REGISTERED);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
