/*
 * An activity for entering a wage amount and choosing how it is paid: daily, "over" or monthly.
 * initView wires the views and hides the monthly option when the "source" extra is "offerInfo". It
 * then restores an earlier choice from the "setMethod" and "wage" extras, and a radio-group
 * listener keeps the unit label matched to the checked button. Pressing OK checks that an amount
 * was entered, then returns "type" and "price" with result code 500 and closes.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;

public class SalaryChildpages extends BaseBizActivity implements View.OnClickListener {
    private TextView unit;
    private EditText get_price;
    private RadioButton rb_day,rb_over,rb_month;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_child);
        // The window attributes are changed after setContentView and only take effect once written
        // back with setAttributes below, centering the window at full display width.
        WindowManager.LayoutParams  lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 指定宽度
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        ImageView  title_left_image=(ImageView) this.findViewById(R.id.title_left_image);
        title_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rb_day=(RadioButton) findViewById(R.id.rb_day);
        rb_over=(RadioButton) findViewById(R.id.rb_over);
        rb_month=(RadioButton) findViewById(R.id.rb_month);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))){
            if (getIntent().getStringExtra("source").equals("offerInfo")){
                // With monthly hidden, rb_over gets the right-edge selector drawable so it reads
                // as the last button in the row.
                rb_over.setBackgroundResource(R.drawable.selector_salary_radiobutton_right);
                rb_month.setVisibility(View.GONE);
            }
        }
        unit=(TextView)findViewById(R.id.unit);
        get_price=(EditText)findViewById(R.id.get_price);
        // OK is handled by this activity's onClick; the back image just finishes without a result.
        findViewById(R.id.btn_ok).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Day and over both show the per-day unit and only monthly shows per-month. The listener
        // is registered before the restore below, so the setChecked calls there also fire it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_day:
                        unit.setText("元/日");
                        break;
                    case R.id.rb_over:
                        unit.setText("元/日");
                        break;
                    case R.id.rb_month:
                        unit.setText("元/月");
                        break;
                }
            }
        });
        //判断radioButton选中状态
        if (getIntent().getStringExtra("setMethod")!=null){
            // setMethod codes do not follow button order: "0" is day, "1" is month and "2" is
            // over. Any other non-null value leaves no button checked and no wage filled in.
            if (getIntent().getStringExtra("setMethod").equals("0")){
                rb_day.setChecked(true);
                get_price.setText(getIntent().getStringExtra("wage"));
                unit.setText("元/日");
            }
            else if ( getIntent().getStringExtra("setMethod").equals("1") ){
                rb_month.setChecked(true);
                get_price.setText(getIntent().getStringExtra("wage"));
                unit.setText("元/月");
            }
            else if ( getIntent().getStringExtra("setMethod").equals("2") ){
                rb_over.setChecked(true);
                get_price.setText(getIntent().getStringExtra("wage"));
                unit.setText("元/日");
            }

        }
        else {
            // Without setMethod, day is the default, and the listener above sets the per-day unit.
            rb_day.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // Trimmed first, so an amount of only spaces counts as empty and shows the toast
                // instead of returning.
                String price=get_price.getText().toString().trim();
                if (TextUtils.isEmpty(price)){
                    Utils.shortToast(this,"请输入金额");
                }else {
                    Intent intent=new Intent();
                    // The type comes from whichever button is checked. If none is checked, as
                    // after an unrecognised setMethod, no "type" extra is added at all.
                    if (rb_day.isChecked()){
                        intent.putExtra("type","day");
                    }else  if (rb_over.isChecked()){
                        intent.putExtra("type","over");
                    }else  if (rb_month.isChecked()){
                        intent.putExtra("type","month");
                    }
                    intent.putExtra("price",price);
                    // price is returned as the trimmed text, not parsed as a number.
                    setResult(500,intent);
                    finish();
                }
                break;
        }
    }
}
