/*
 * Lets the user pick a job category from a two-level list. initData fills groupList and childList,
 * which the inner adapter reads directly, so it must run before the adapter is set. A previous
 * choice passed as "jobPosition" is parsed into selGroup and selChild; its group is expanded and
 * scrolled to, and its row gets the checked icon. Tapping any child returns "group,child,name"
 * under ZYType with result code 200 and closes the screen.
 */
package com.mivara.struggleboys.tab_2;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

/**
 * 选择职位类别：点击子项返回 "组,子项,名称"（ZYType，结果码 200）
 */
public class ActivityChoicePosition extends BaseBizActivity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView expandableList;
	/**
	 * Protected, like initData, so a subclass can supply other data; the lists must stay parallel,
	 * with childList.get(i) holding the children of groupList.get(i).
	 */
	protected List<String> groupList;
	protected List<List<String>> childList;
	/** 上次选中的组、子项 */
	private int selGroup = -1;
	private int selChild = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_position);
		initData();
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title_middle_text)).setText(TextUtils.isEmpty(title) ? "职位类别" : title);
		findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 回显上次的选择，格式 "组,子项,名称"；"" 或 "null" 不选
		String jobPosition = getIntent().getStringExtra("jobPosition");
		// Example: "3,5,Sales" sets selGroup 3 and selChild 5; only the first two fields are read,
		// so a name that contains commas still matches.
		if (jobPosition != null && jobPosition.matches("\\d+,\\d+,.*")) {
			String[] strs = jobPosition.split(",");
			selGroup = Integer.valueOf(strs[0]);
			selChild = Integer.valueOf(strs[1]);
		}
		expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
		expandableList.setAdapter(new PositionAdapter(this));
		expandableList.setOnChildClickListener(this);
		// Only the group index is range-checked; an out-of-range child index matches no row, so
		// nothing is ticked.
		if (selGroup >= 0 && selGroup < groupList.size()) {
			expandableList.expandGroup(selGroup);
			expandableList.setSelectedGroup(selGroup);
		}
	}

	/** 职位数据：一级为大类，二级为职位 */
	protected void initData() {
		LoadZhiWei load = new LoadZhiWei();
		groupList = load.initGroupList();
		childList = load.initChildList();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		// Same format that onCreate parses back, so the caller can pass this string as jobPosition
		// next time.
		intent.putExtra("ZYType", groupPosition + "," + childPosition + ","
				+ childList.get(groupPosition).get(childPosition));
		setResult(200, intent);
		finish();
		return true;
	}

	class PositionAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public PositionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which stay stable because nothing here changes the lists
			// after onCreate.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_group_item, null);
			}
			((TextView) convertView.findViewById(R.id.group)).setText(groupList.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Rows are recycled, so the name and the check icon are set again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_zhiwei_detail, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(childList.get(groupPosition).get(childPosition));
			ImageView img = (ImageView) convertView.findViewById(R.id.imgCheck);
			img.setBackgroundResource(groupPosition == selGroup && childPosition == selChild
					? R.drawable.check_yes : R.drawable.check_no);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
