/*
 * An editor for the job-requirements text that is prefilled from the "info" extra and shows a live
 * character count. The back image returns the trimmed text as "context" with result code 400.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

public class SpecificationActivity extends BaseBizActivity implements View.OnClickListener {
    private EditText editText;
    private TextView tv_input;
    private String info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzhiyaoqiu);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_middle_text)).setText("任职要求");
        editText=(EditText)findViewById(R.id.editText);
        // The watcher is added before tv_input is looked up; it works because the first text
        // change comes from setText below, after tv_input is assigned.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, whitespace included, although the text returned is
                // trimmed.
                String number = editText.getText().toString().length() + "";
                tv_input.setText(number);
            }

        });
        tv_input=(TextView) findViewById(R.id.tv_input);
        if (getIntent().getStringExtra("info")!=null){
            info = getIntent().getStringExtra("info");
            // setText fires the watcher, so the counter shows the prefilled length at once; the
            // cursor is then placed at the end.
            editText.setText(info);
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_image:
                Intent intent = new Intent();
                // Tapping the back image is how this code returns the text; it does so even when
                // the text is empty.
                intent.putExtra("context", editText.getText().toString().trim());
                setResult(400, intent);
                finish();
                break;
        }
    }
}
