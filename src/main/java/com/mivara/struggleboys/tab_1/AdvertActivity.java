/*
 * When created, shows the string from the starting Intent's "index" extra in the TextView of the
 * activity_advert layout.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

public class AdvertActivity extends BaseBizActivity {
	
	private TextView mTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		mTv = (TextView) findViewById(R.id.tv);
		
		Intent in = getIntent();
		String index = in.getStringExtra("index");
		mTv.setText(index);
	}
}
