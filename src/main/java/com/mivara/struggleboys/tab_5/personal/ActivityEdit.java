/*
 * Edits one text profile field picked by the incoming "code" extra (1 name, 2 nickname, 3
 * signature, 4 phone, 5 email), prefilled from "content". findViews caps typing length per code
 * and turns on the numeric keyboard for the phone. A tap on the right title text checks the input
 * against that code's rule. A pass returns "str" and "code" with result 1 and closes the screen; a
 * failure shows a toast and keeps it open. The back image closes without a result.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 编辑信息（姓名，昵称，编辑签名，联系人电话，邮箱）
 *
 */
public class ActivityEdit extends BaseBizActivity implements View.OnClickListener{
    private EditText editText;
    private ImageView imgBack;
    private String title,content;//标题
    private int code;//判断是姓名 昵称 个性签名 联系电话 邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_info);

        findViews();
    }

    private void findViews() {
        imgBack=(ImageView)findViewById(R.id.title_left_image);
        imgBack.setOnClickListener(this);
        TextView middleText = (TextView) findViewById(R.id.title_middle_text);
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        editText=(EditText)findViewById(R.id.et_info);
        // The right title text serves as the confirm button, and its taps go to onClick.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确定");
        rightText.setOnClickListener(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        code=intent.getIntExtra("code",0);
        middleText.setText(title);//标题
        // Typing is capped at the same limits that onClick checks later. A code outside 1–5 gets
        // no filter, and onClick never accepts input for it.
        switch (code) {
            case 1:
                //姓名
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                break;
            case 2:
                //昵称
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
                break;
            case 3:
                //个性签名
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                break;
            case 4:
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);// 也要限制输入数字
                break;
            case 5:
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
                break;
        }
        content=intent.getStringExtra("content");
        // The "未填写" placeholder counts as empty, so the box starts blank; real content is shown
        // with the cursor at its end.
        if(TextUtils.isEmpty(content) || content.equals("未填写")){
            editText.setText("");
            editText.setSelection(0);
        }else{
            editText.setText(content);
            editText.setSelection(content.length());
        }



    }

    @Override
    public void onClick(View v) {
        String str="";
        int strLength = 0;
        Intent intent = new Intent();
        // Only a check that sets flag to true leads to a result. Every other path leaves the
        // screen open.
        boolean flag=false;
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                switch (code) {
                    case 1:
                        // stringFilter strips ？, ? and & before counting, so the length is
                        // measured after removal; "A&B" becomes "AB", length 2, which passes.
                        str = stringFilter(editText.getText().toString());
                        strLength = str.length();
                        if (strLength <= 20 && strLength >= 2){
                            flag=true;
                        }else {
                            Utils.shortToast(ActivityEdit.this,"姓名不能少于2个字，不能超过20个字符");
                        }
                        break;
                    case 2:
                        str = stringFilter(editText.getText().toString());
                        strLength = str.length();
                        if (strLength <= 15 && strLength >= 2){
                            flag=true;
                        }else {
                            Utils.shortToast(ActivityEdit.this,"昵称不能少于2个字，不能超过15个字符");
                        }
                        break;
                    case 3:
                        // The signature is not filtered, and any length up to 20 passes, including
                        // empty.
                        str = editText.getText().toString();
                        strLength = str.length();
                        if (strLength <= 20 ){
                            flag=true;
                        }else{
                            Utils.shortToast(ActivityEdit.this, "个性签名不能超过20个字符");
                        }
                        break;

                    case 4:
                        //联系人电话
                        str = editText.getText().toString();
                        if (strLength <= 11 ){
                            // Acceptance rests on isPhoneNums: exactly 11 digits, starting with 1
                            // and then a digit from 3 to 9.
                            if (isPhoneNums(str)) {
                                flag=true;
                            }else {
                                Utils.shortToast(ActivityEdit.this, "联系电话不合法");
                                flag=false;
                            }
                        }else{
                            Utils.shortToast(ActivityEdit.this, "联系电话不能超过11个字符");
                        }
                        break;
                    case 5:
                        //联系人邮箱
                        str = editText.getText().toString();
                        // The raw text goes straight to isEmail without trimming, so surrounding
                        // spaces make it fail.
                        if (isEmail(str)){
                            flag=true;
                        }else{
                            Utils.shortToast(ActivityEdit.this, "邮箱无效");
                        }
                        break;
                }
                if(flag){
                    intent.putExtra("str", str);
                    intent.putExtra("code", code);
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }
    // 验证手机格式
    public boolean isPhoneNums(String phoneNums) {
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // String.matches must match the whole input, so a 12-digit string or one with a leading
        // space fails.
        return phoneNums.matches(telRegex);
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 过滤非法字符串
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉全角问号、半角问号和&
        String regEx = "[？?&]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every occurrence is removed, not just the first; "Tom?&" becomes "Tom".
        return m.replaceAll("");
    }
}
