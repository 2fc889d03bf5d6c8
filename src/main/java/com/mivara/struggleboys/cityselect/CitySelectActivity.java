/*
 * Takes the user through three levels of regions using one list and three tabs. show(level)
 * empties the list, marks the tab and asks CityUtils for provinces or for the children of the code
 * chosen one level up. The loaded list comes back through the Handler, which fills regions and
 * redraws. Tapping a row stores its name and code for that level, clears the deeper levels and
 * moves down a level, or returns the result at the district level. names labels the tabs and
 * highlights rows, and ids decides which tabs can open.
 */
package com.mivara.struggleboys.cityselect;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

/**
 * 依次选择省、市、区，选完以 City（"city"）返回，结果码 8；传入的 "city" 用来回显
 */
public class CitySelectActivity extends BaseBizActivity implements View.OnClickListener {

	private static final String[] LABELS = { "省份", "城市", "区县" };

	private RadioGroup rg;
	private RadioButton[] tabs;
	private ListView lvCity;
	private CityAdapter adapter;
	private CityUtils cityUtils;
	/** 当前列表的级别：0 省、1 市、2 区 */
	private int level;
	private List<MyRegion> regions = new ArrayList<MyRegion>();
	/** 各级选中的名称和编码 */
	private String[] names = { "", "", "" };
	/**
	 * Codes start as null even when names come from the passed City; the handler fills each code
	 * from a matching name as that level loads.
	 */
	private String[] ids = new String[3];

	/** CityUtils 读完后把列表发回来 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			ArrayList<MyRegion> list = (ArrayList<MyRegion>) msg.obj;
			// 没有下级（如不设区的市）就直接返回
			if (list.isEmpty() && level > 0) {
				back();
				return;
			}
			regions = list;
			// 回显的名称找出编码，便于直接点后面的标签
			for (MyRegion region : regions) {
				// Only the first matching name sets the code, and only while no code is set, so a
				// code chosen by a tap is kept.
				if (ids[level] == null && region.getName().equals(names[level])) {
					ids[level] = region.getId();
				}
			}
			adapter.notifyDataSetChanged();
			lvCity.setSelection(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		((TextView) findViewById(R.id.title_middle_text)).setText("选择地区");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.rg);
		tabs = new RadioButton[] { (RadioButton) findViewById(R.id.rb_province),
				(RadioButton) findViewById(R.id.rb_city), (RadioButton) findViewById(R.id.rb_district) };
		for (RadioButton tab : tabs) {
			tab.setOnClickListener(this);
		}
		City city = getIntent().getParcelableExtra("city");
		if (city != null) {
			names = new String[] { city.getProvince(), city.getCity(), city.getDistrict() };
		}
		lvCity = (ListView) findViewById(R.id.lv_city);
		adapter = new CityAdapter(this);
		lvCity.setAdapter(adapter);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyRegion region = regions.get(position);
				names[level] = region.getName();
				ids[level] = region.getId();
				// 改了上级就清空下级
				for (int i = level + 1; i < 3; i++) {
					names[i] = "";
					ids[i] = null;
				}
				if (level == 2) {
					back();
				} else {
					show(level + 1);
				}
			}
		});
		cityUtils = new CityUtils(this, handler);
		show(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.rb_province:
			show(0);
			break;
		case R.id.rb_city:
			// Without a province code the city list cannot load, so the current level is shown
			// again instead.
			show(ids[0] == null ? level : 1);
			break;
		case R.id.rb_district:
			show(ids[1] == null ? level : 2);
			break;
		}
	}

	/** 显示某一级的列表 */
	private void show(int lv) {
		level = lv;
		// Emptying the list before loading means a tap during loading finds no leftover rows from
		// the previous level.
		regions = new ArrayList<MyRegion>();
		adapter.notifyDataSetChanged();
		rg.check(tabs[lv].getId());
		for (int i = 0; i < 3; i++) {
			tabs[i].setText(TextUtils.isEmpty(names[i]) ? LABELS[i] : names[i]);
			tabs[i].setTextColor(i == lv ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
		}
		if (lv == 0) {
			cityUtils.initProvinces();
		} else {
			// Each lower level loads by the code chosen one level up; for example, level 2 uses
			// ids[1].
			cityUtils.initDistricts(ids[lv - 1]);
		}
	}

	/** 返回选中的省市区 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("city", new City(names[0], names[1], names[2]));
		setResult(8, intent);
		finish();
	}

	class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return regions.size();
		}

		@Override
		public Object getItem(int position) {
			return regions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.city_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_city);
			String name = regions.get(position).getName();
			tv.setText(name);
			// 已选的名称标红
			tv.setTextColor(name.equals(names[level]) ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
			return convertView;
		}
	}
}
