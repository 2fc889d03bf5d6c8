/*
 * Lists the review status of up to three promotion types for the first recruitment posting passed
 * in, and opens CheckStateInfo for the tapped one. initializeViews takes the serializable dataList
 * extra, reads only its first map, and adds one MyRow to data for each of topState, msState and
 * recommendState that is not empty. The inner adapter renders data directly, so the rows must be
 * built before setAdapter is called. onItemClick maps the row's label back to approveType "0", "1"
 * or "2" and forwards the posting's recruitmentPid.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckStateList extends BaseBizActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Rows shown by the adapter. They are filled once in initializeViews and not changed after
	 * that.
	 */
	private MyData data = new MyData();
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_state);
		initializeViews();
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("审核列表");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		// Replaces the empty list created above. The extra must hold at least one map with
		// topState, msState, recommendState, recruitmentName and recruitmentPid, because only
		// index 0 is read, here and in onItemClick.
		dataList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dataList");
		// Each pass handles one promotion type in a fixed order: top, then ms, then recommend. An
		// empty state skips that type, so the list has zero to three rows. For example, topState
		// "3", msState "" and recommendState "1" give two rows: top marked as passed and recommend
		// marked as under review.
		for (int i = 0; i < 3; i++) {
			MyRow row = new MyRow();
			if (i == 0) {
				if(!dataList.get(0).get("topState").equals("")){
					row.put("state_name", "职位置顶");
					// Codes map to labels: 1 under review, 2 failed, 3 passed, 4 expired. Any
					// other code leaves the row without a "state" entry.
					if (dataList.get(0).get("topState").equals("1")) {
						row.put("state", "审核中");
					} else if (dataList.get(0).get("topState").equals("2")) {
						row.put("state", "审核失败");
					} else if (dataList.get(0).get("topState").equals("3")) {
						row.put("state", "审核成功");
					} else if (dataList.get(0).get("topState").equals("4")) {
						row.put("state", "已过期");
					}
					row.put("recryit_name", dataList.get(0).get("recruitmentName"));
					data.add(row);
				}
			} else if (i == 1) {
				if(!dataList.get(0).get("msState").equals("")){
					row.put("state_name", "秒杀职位");
					if (dataList.get(0).get("msState").equals("1")) {
						row.put("state", "审核中");
					} else if (dataList.get(0).get("msState").equals("2")) {
						row.put("state", "审核失败");
					} else if (dataList.get(0).get("msState").equals("3")) {
						row.put("state", "审核成功");
					} else if (dataList.get(0).get("msState").equals("4")) {
						row.put("state", "已过期");
					}
					row.put("recryit_name", dataList.get(0).get("recruitmentName"));
					data.add(row);
				}
			} else if (i == 2) {
				if(!dataList.get(0).get("recommendState").equals("")){
					row.put("state_name", "推荐职位");
					if (dataList.get(0).get("recommendState").equals("1")) {
						row.put("state", "审核中");
					} else if (dataList.get(0).get("recommendState").equals("2")) {
						row.put("state", "审核失败");
					} else if (dataList.get(0).get("recommendState").equals("3")) {
						row.put("state", "审核成功");
					} else if (dataList.get(0).get("recommendState").equals("4")) {
						row.put("state", "已过期");
					}
					row.put("recryit_name", dataList.get(0).get("recruitmentName"));
					data.add(row);
				}
			}
		}
		Log.i("111", "============="+data);
		ListView listView = (ListView) findViewById(R.id.listView);
		// Created after data is filled, because getCount returns data.size() directly.
		CheckStateAdatper adatper = new CheckStateAdatper(this);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's getItem returns the MyRow held in data, so this cast holds.
		MyRow row = (MyRow) parent.getAdapter().getItem(position);
		Intent intent = new Intent(CheckStateList.this,
				CheckStateInfo.class);
		intent.putExtra("recruitmentPid", dataList.get(0).get("recruitmentPid").toString());
		// The label set in initializeViews is the only link back to the promotion type. Changing
		// those strings means changing these comparisons as well.
		if (row.getString("state_name").equals("职位置顶")) {
			intent.putExtra("approveType", "0");
		} else if (row.getString("state_name").equals("秒杀职位")) {
			intent.putExtra("approveType", "1");
		} else if (row.getString("state_name").equals("推荐职位")) {
			intent.putExtra("approveType", "2");
		}
		startActivity(intent);
	}

	private class CheckStateAdatper extends BaseAdapter {
		private LayoutInflater inflater;

		public CheckStateAdatper(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; all three text views are
			// rewritten on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_check_state, null);
			}
			TextView service_name = (TextView) convertView
					.findViewById(R.id.service_name);
			TextView recruit_name = (TextView) convertView
					.findViewById(R.id.recruit_name);
			TextView check_state = (TextView) convertView
					.findViewById(R.id.check_state);
			MyRow row = (MyRow) data.get(position);
			service_name.setText(row.getString("state_name"));
			recruit_name.setText(row.getString("recryit_name"));
			check_state.setText(row.getString("state"));
			// Color is set only for the four known labels, and these strings must match the ones
			// set in initializeViews.
			if (row.getString("state").equals("审核中")) {
				check_state.setTextColor(getResources().getColor(
						R.color.orange_00));
			} else if (row.getString("state").equals("审核失败")) {
				check_state.setTextColor(getResources().getColor(
						R.color.red_53));
			} else if (row.getString("state").equals("审核成功")) {
				check_state.setTextColor(getResources().getColor(R.color.blue));
			} else if (row.getString("state").equals("已过期")) {
				check_state.setTextColor(getResources().getColor(
						R.color.gray_80));
			}
			return convertView;
		}
	}

}
