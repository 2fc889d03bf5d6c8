/*
 * Multi-select list of job highlight names: each row shows a checkbox and a name. Checked state is
 * kept per position in a static map that callers reach through getIsSelected. getView only reads
 * that map and never writes to it.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivara.struggleboys.R;

import java.util.HashMap;
import java.util.List;

/**
 * 职位亮点多选列表：每行一个勾选框和名称
 */
public class JobPositionAdapter extends BaseAdapter {

	/** 各行是否选中，页面关闭时由调用方读取 */
	private static HashMap<Integer, Boolean> isSelected;
	private List<String> list;
	private LayoutInflater inflater;

	public JobPositionAdapter(List<String> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// 每次打开都从全部未选中开始
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_checkbox, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.tvName = (TextView) convertView.findViewById(R.id.job_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position));
		// Boolean.TRUE.equals treats a missing key as unchecked instead of failing when it unboxes
		// null.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	/**
	 * Stores the two child views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public CheckBox cb;
		TextView tvName;
	}
}
