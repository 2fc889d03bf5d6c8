/*
 * Shows the "我的简历" page using the activity_skill layout. findViews sets the title and shows a text
 * back button. onClick finishes the activity when either the back image or the back text is
 * tapped, and ignores every other view.
 */
package com.mivara.struggleboys.tab_1;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

// 我的简历入口
public class ActivityMyResume extends BaseBizActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_skill);
        findViews();
    }

    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.title_left_image);
        imgBack.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.title_left_text);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText("返回");
        tvTitle = (TextView) findViewById(R.id.title_middle_text);
        tvTitle.setText("我的简历");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls close the page the same way.
            case R.id.title_left_image:
                this.finish();
                break;
            case R.id.title_left_text:
                this.finish();
                break;
            default:
                break;
        }
    }
    
    
}
