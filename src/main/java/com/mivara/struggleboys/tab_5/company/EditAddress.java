/*
 * Edits an address in two parts: the province/city/district area, picked in CitySelectActivity and
 * held as a City, and a free-text street address. Existing values arrive as intent extras, the
 * picker is started with the current City and its reply replaces it, and saving is refused until
 * both parts are present.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.util.Utils;

/**
 * 编辑地址：省市区（CitySelectActivity）和详细地址，保存后以结果码 20 返回 province、city、district、address
 */
public class EditAddress extends BaseBizActivity implements View.OnClickListener {

	private TextView tv_area;
	private EditText et_address;
	/** 选中的省市区，未选为 null */
	private City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		((TextView) findViewById(R.id.title_middle_text)).setText(TextUtils.isEmpty(title) ? "地址" : title);
		tv_area = (TextView) findViewById(R.id.tv_area);
		et_address = (EditText) findViewById(R.id.et_address);
		// 回显原来的地址，没有省份就不回显
		String province = intent.getStringExtra("province");
		// The literal string "null" also counts as missing, so no City is built and Save keeps
		// asking for an area.
		if (!TextUtils.isEmpty(province) && !"null".equals(province)) {
			city = new City(province, intent.getStringExtra("city"), intent.getStringExtra("district"));
			tv_area.setText(city.getProvince() + city.getCity() + city.getDistrict());
			et_address.setText(intent.getStringExtra("address"));
		}
		findViewById(R.id.title_left_image).setOnClickListener(this);
		findViewById(R.id.layout_area).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.layout_area:
			//选择省市区
			Intent intent = new Intent(this, CitySelectActivity.class);
			intent.putExtra("city", city);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_save:
			// Trimmed, so an address made only of spaces counts as empty.
			String address = et_address.getText().toString().trim();
			if (city == null) {
				Utils.shortToast(this, "请选择省市区");
			} else if (TextUtils.isEmpty(address)) {
				Utils.shortToast(this, "请填写详细地址");
			} else {
				Intent data = new Intent();
				data.putExtra("province", city.getProvince());
				data.putExtra("city", city.getCity());
				data.putExtra("district", city.getDistrict());
				data.putExtra("address", address);
				// Result code 20 with four plain strings; unlike the Parcelable City sent to the
				// picker, "city" here is only the city name.
				setResult(20, data);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8 carries a new City; any other result, such as backing out of the
		// picker, keeps the previous selection.
		if (requestCode == 1 && resultCode == 8) {
			city = data.getParcelableExtra("city");
			tv_area.setText(city.getProvince() + city.getCity() + city.getDistrict());
		}
	}
}
