/*
 * Lets the user tick any of six fixed job perks and returns the ticked ones. Tick state lives in
 * the map from JobPositionAdapter's static getIsSelected(), keyed by list position. Item taps
 * toggle it, the "feature" extra pre-ticks matching names, and the back arrow reads it to send the
 * chosen names back.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.JobPositionAdapter;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;

//职位亮点
public class JobPositionActivity extends BaseBizActivity implements View.OnClickListener {
	private ListView listView;
	private JobPositionAdapter adatper;
	private SparseBooleanArray mSelectedArray = new SparseBooleanArray();
	private ArrayList<String> list;
	private int checkNum; // 记录选中的条目数量
	/**
	 * 职位亮点
	 */
	private String[] liangdian = new String[] { "加班补助", "交通补助", "通讯补贴", "餐补",
			"节日福利", "绩效奖金" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		findViewById(R.id.title_left_image).setOnClickListener(this);
		((TextView) findViewById(R.id.title_middle_text)).setText("职位亮点");
		listView = (ListView) findViewById(R.id.listView);
		list = new ArrayList<String>();
		for (int i = 0; i < liangdian.length; i++) {
			list.add(liangdian[i]);
		}
		adatper = new JobPositionAdapter(list, this);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's ViewHolder comes from the view tag; toggling its checkbox and copying
				// the new state into the adapter map keeps the display and the stored state in
				// step.
				JobPositionAdapter.ViewHolder holder = (JobPositionAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				// 将checkBox的选中状况记录下来
				JobPositionAdapter.getIsSelected().put(position,
						holder.cb.isChecked());
				// 调整选定条目
				if (holder.cb.isChecked() == true) {
					checkNum++;
				} else {
					checkNum--;
				}
			}
		});
		for (int i = 0; i < liangdian.length; i++) {
			mSelectedArray.put(i, false);
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("feature"))) {
			// "feature" is a comma-separated list of perk names compared exactly; a match sets
			// that position in the adapter map and refreshes the list. For example, "餐补,绩效奖金"
			// ticks positions 3 and 5.
			String[] ft = getIntent().getStringExtra("feature").split(",");
			for (int j = 0; j < liangdian.length; j++) {
				for (int i = 0; i < ft.length; i++) {
					if (ft[i].equals(liangdian[j])) {
						mSelectedArray.put(j, true);
						checkNum++;
						if (!((Boolean) JobPositionAdapter.getIsSelected().get(j))) {
							JobPositionAdapter.getIsSelected().put(j, true);
							checkNum++;
							adatper.notifyDataSetChanged();
						}

					} else {
						mSelectedArray.put(j, false);
						checkNum--;
					}
				}
			}			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			// Collects ticked names in the array's order, so the reply order does not depend on
			// tap order, and returns them under "liangdian" with result code 300.
			list = new ArrayList<String>();
			for (int i = 0; i < 6; i++) {
				if ((Boolean) JobPositionAdapter.getIsSelected().get(i)) {
					list.add(liangdian[i]);
				}
			}
			if (list.size() > 6) {
				Utils.shortToast(JobPositionActivity.this, "最多选择6项");
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("liangdian", list);
				setResult(300, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
