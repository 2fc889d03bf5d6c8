/*
 * Expandable city picker: groups are headings, children are MyRegion cities, and the selected
 * child shows a tick. A selection is tracked either by group and child position or by region code,
 * and each isSelect overload clears the other form before redrawing. The constructor seeds the
 * position selection from the city saved under key 1 in one of PushApplication's filter maps.
 */
package com.mivara.struggleboys.adapter;

import java.util.List;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.MyRegion;

/**
 * 选择城市的列表：组为分类或字母，子项为城市，选中的城市打勾
 */
public class AddressAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<String> groups;
	private List<List<MyRegion>> children;
	/** 按位置选中的组、子项 */
	private int selGroup = -1;
	private int selChild = -1;
	/** 按编码选中的城市 */
	private String selId;

	/**
	 * @param flag true 回显职位搜索的城市，false 回显简历搜索的城市（都是 "组,子项,名称,编码"）
	 */
	public AddressAdapter(Context context, List<String> groups, List<List<MyRegion>> children, boolean flag) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
		PushApplication app = PushApplication.getInstance();
		// Reads key 1 from the chosen map. For example, the default "1,0,…,610100" ticks group 1,
		// child 0; the name and code fields are not used here.
		String[] his = (flag ? app.historySeek : app.historySeekCompany).get(1).split(",");
		selGroup = Integer.valueOf(his[0]);
		selChild = Integer.valueOf(his[1]);
	}

	/** 选中点击的城市 */
	public void isSelect(int group, int child) {
		selGroup = group;
		selChild = child;
		selId = null;
		notifyDataSetChanged();
	}

	/** 回显以前选的城市："编码,名称" */
	public void isSelect(String hisStr) {
		selGroup = -1;
		selChild = -1;
		// Keeps only the text before the first comma, so "610100,name" selects code 610100. A null
		// or empty string clears the code, so nothing is ticked.
		selId = TextUtils.isEmpty(hisStr) ? null : hisStr.split(",")[0];
		notifyDataSetChanged();
	}

	/** 子项显示的文字 */
	protected String getChildText(MyRegion region) {
		return region.getName();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		((TextView) convertView.findViewById(R.id.group)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address, null);
		}
		MyRegion region = children.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_city)).setText(getChildText(region));
		ImageView img = (ImageView) convertView.findViewById(R.id.imgCheck);
		// A child is ticked if either form of selection matches. Because each isSelect resets the
		// other form, only the most recent selection can tick a row.
		boolean checked = (groupPosition == selGroup && childPosition == selChild)
				|| (selId != null && selId.equals(region.getId()));
		img.setBackgroundResource(checked ? R.drawable.check_yes : R.drawable.check_no);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
