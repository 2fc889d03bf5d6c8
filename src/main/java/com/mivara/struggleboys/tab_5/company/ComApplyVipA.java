/*
 * Collects the first page of an organization certification form: name, number, nature, industry,
 * scale, region and street address. Nature and scale come from SearchDetailActivity launched with
 * code 3 or 4, industry from SearchHangYeActivity with code 7, and region from CitySelectActivity.
 * Each pick returns through onActivityResult, which writes it into a TextView and, for region and
 * industry, also into the city and hangYelist fields. The Next button checks every field in a
 * fixed order, stops at the first failure with a toast, and otherwise passes all values as extras
 * to ComApplyVipB.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.util.ArrayList;

public class ComApplyVipA extends BaseBizActivity implements View.OnClickListener{

	/**
	 * Region last returned by CitySelectActivity; null until a pick comes back, passed to the
	 * picker as the "city" extra, and read by Next for province, city and district.
	 */
	private City city;
	
	private EditText et_name,et_detail_address;
	private TextView tv_trade,tv_property,tv_scale,tv_address;
	private EditText et_number;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comvip_a);
		// Registered with FinishApplication, whose exit() ComApplyVipDetails calls after a
		// successful submit.
		FinishApplication.getInstance().addActivity(this);// 管理Activity
		initializeViews();
		
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("认证");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		tv_trade=(TextView) findViewById(R.id.tv_trade);
		tv_property=(TextView) findViewById(R.id.tv_property);
		tv_scale=(TextView) findViewById(R.id.tv_scale);
		tv_address=(TextView) findViewById(R.id.tv_address);
		
		findViewById(R.id.layout_trade).setOnClickListener(this);
		findViewById(R.id.layout_property).setOnClickListener(this);
		findViewById(R.id.layout_scale).setOnClickListener(this);
		findViewById(R.id.layout_address).setOnClickListener(this);
		
		et_name=(EditText) findViewById(R.id.et_name);
		et_number=(EditText) findViewById(R.id.et_number);
		// The overrides only defer to PasswordTextWatcher, so any handling of the number input is
		// what that class does.
		et_number.addTextChangedListener(new PasswordTextWatcher(et_number){

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
			}
			
		});
		et_detail_address=(EditText) findViewById(R.id.et_detail_address);
		
		Utils.controlKeyboardLayout(findViewById(R.id.root), findViewById(R.id.btn_next));
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	/**
	 * Industry entries from SearchHangYeActivity; sent back in the "bundle" extra on each launch
	 * and replaced whole by the list the picker returns.
	 */
	private ArrayList<String> hangYelist=new ArrayList<String>();
	public void onClick(View v) {
		// Shared by the nature and scale cases, which differ only in the code extra and the
		// request code.
		Intent intent = new Intent(ComApplyVipA.this, SearchDetailActivity.class);
		switch (v.getId()) {
		case R.id.title_left_image:  //返回上一层
			finish();
			break;
		case R.id.layout_trade:
			Intent intentHangYe=new Intent(ComApplyVipA.this, SearchHangYeActivity.class);
			intentHangYe.putExtra("code",7);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("yetList", hangYelist);
			intentHangYe.putExtra("bundle", bundle);
			// Matched in onActivityResult together with result code 101.
			startActivityForResult(intentHangYe,107);
		   break;
		   
		case R.id.layout_property://机构性质
			intent.putExtra("code",3);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.layout_scale://机构规模
			intent.putExtra("code",4);
			startActivityForResult(intent, 150);
			break;
			
		case R.id.layout_address://省市区
			Intent intent2 = new Intent(ComApplyVipA.this, CitySelectActivity.class);
			intent2.putExtra("city", city);
			startActivityForResult(intent2, 1);
			
			break;
			
		case R.id.btn_next://下一步
			String name = et_name.getText().toString().trim();
			String number = et_number.getText().toString().trim();
			String property = tv_property.getText().toString().trim();
			String trade = tv_trade.getText().toString().trim();
			String scale = tv_scale.getText().toString().trim();
			String address = tv_address.getText().toString().trim();
			String detail_address = et_detail_address.getText().toString().trim();
			
			// Checks run in form order and the first failure returns with its toast, so only one
			// message shows per tap; name and detail address need at least 2 characters after
			// trimming, e.g. "A " trims to "A" and fails.
			if(TextUtils.isEmpty(name) || name.length() < 2){
				Utils.shortToast(ComApplyVipA.this, "机构名称不少于2个字符");
				return;
			}
			if(TextUtils.isEmpty(number)){
				Utils.shortToast(ComApplyVipA.this, "请填写机构编号");
				return;
			}
			if(TextUtils.isEmpty(property)){
				Utils.shortToast(ComApplyVipA.this, "请选择机构性质");
				return;
			}
			if(TextUtils.isEmpty(trade)){
				Utils.shortToast(ComApplyVipA.this, "请选择所属行业");
				return;
			}
			if(TextUtils.isEmpty(scale)){
				Utils.shortToast(ComApplyVipA.this, "请选择机构规模");
				return;
			}
			if(TextUtils.isEmpty(address)){
				Utils.shortToast(ComApplyVipA.this, "请选择机构地址");
				return;
			}
			if(TextUtils.isEmpty(detail_address) || detail_address.length() < 2){
				Utils.shortToast(ComApplyVipA.this, "详细地址不少于2个字符");
				return;
			}
			// Location is sent split into province, city and district rather than the joined label
			// shown in tv_address.
			Intent applyVipB = new Intent(ComApplyVipA.this, ComApplyVipB.class);
			applyVipB.putExtra("name", name);
			applyVipB.putExtra("number", number);
			applyVipB.putExtra("property", property);
			applyVipB.putExtra("trade", trade);
			applyVipB.putExtra("scale", scale);
			applyVipB.putExtra("province", city.getProvince());
			applyVipB.putExtra("city", city.getCity());
			applyVipB.putExtra("district", city.getDistrict());
			applyVipB.putExtra("detail_address", detail_address);
			startActivity(applyVipB);
			break;
		}
	}

	private String params;
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("companyAddVip".equals(action)) {
			
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The region picker answers with result code 8; the label joins province, city and
		// district with no separator.
		if(requestCode == 1 && resultCode == 8){
			city = data.getParcelableExtra("city");
			tv_address.setText(city.getProvince()+city.getCity()+city.getDistrict());
		}
		// Nature and scale share result code 101 and are told apart by request code, 100 or 150;
		// both return the chosen name in "seekName".
		if (requestCode==100&&resultCode==101) {
			String seekName = data.getStringExtra("seekName");// 选中哪个机构性质
			tv_property.setText(seekName);
		}
		if (requestCode==150&&resultCode==101) {
			String seekName = data.getStringExtra("seekName");// 选中哪个机构规模
			tv_scale.setText(seekName);
		}
		if (requestCode==107&&resultCode==101) { // 返回选中的行业
			// seekCode is 0 when absent; hangYelist is replaced either way, but the label only
			// changes for a positive code.
			int seekCode = data.getIntExtra("seekCode", 0);
			Bundle bundle = data.getBundleExtra("bundle");
			hangYelist = bundle.getStringArrayList("yetList");
			String names="不限";
			String values="";
			// Each entry is comma separated and its third field is the display name; the starting
			// "不限" is replaced by the first name and later names are appended after "—", e.g.
			// "x,y,IT" then "x,y,Finance" gives "IT—Finance". An empty list leaves "不限".
			for(String i:hangYelist){
				values += i + "_";
				String[] keyAllValues = i.split(",");
				if (names.equals("不限")) {
					names = keyAllValues[2].trim();
				} else {
					names += "—" + keyAllValues[2].trim();
				}
			}
			
			values.lastIndexOf("_");
			
			if (seekCode > 0) {  
				tv_trade.setText(names);
			}
		}
		
		
	}
	


}
