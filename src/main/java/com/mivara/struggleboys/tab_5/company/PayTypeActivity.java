/*
 * Pay-method picker opened for a result. Its window is centered and stretched to the display's
 * width. Each of the three option views returns a payType extra of "1", "2" or "3" with result
 * code 100, then closes. The back image closes without setting a result.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

public class PayTypeActivity extends BaseBizActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.gravity = Gravity.CENTER;  
		// Window width is set to the full display width.
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
		findViewById(R.id.tv_weixin).setOnClickListener(this);
		findViewById(R.id.tv_alipay).setOnClickListener(this);
		findViewById(R.id.tv_bank).setOnClickListener(this);
    	findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();		
		switch (v.getId()) {
		case R.id.tv_weixin:
			intent.putExtra("payType", "1");
			// The caller reads payType from this intent under result code 100; the other two
			// options differ only in the value.
			setResult(100, intent);
			finish();
			break;
		case R.id.tv_alipay:
			intent.putExtra("payType", "2");
			setResult(100, intent);
			finish();
			break;
		case R.id.tv_bank:
			intent.putExtra("payType", "3");
			setResult(100, intent);
			finish();
			break;
		// Views other than the three options are not registered with this listener, so nothing
		// happens here.
		default:
			break;
		}
	}
}
