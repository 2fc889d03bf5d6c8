/*
 * Shared ListView adapter over a MyData list of MyRow records. It inflates the row layout given by
 * resource, reuses recycled views and passes each row to the subclass's display to fill in. Data
 * can be replaced or appended, and either way the list is redrawn.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

/**
 * 列表适配器的基类：每行用 resource 布局，由子类的 display 填数据
 */
public abstract class BaseBizAdapter extends BaseAdapter {

	protected Context mContext;
	private int resource;
	private MyData data;

	public BaseBizAdapter(Context context, int resource, MyData data) {
		this.mContext = context;
		this.resource = resource;
		// A null list becomes an empty MyData, so getCount, getView and addData never see null.
		this.data = data == null ? new MyData() : data;
	}

	public MyData getData() {
		return data;
	}

	public void setData(MyData data) {
		this.data = data == null ? new MyData() : data;
		notifyDataSetChanged();
	}

	public void addData(MyData more) {
		if (more != null) {
			data.addAll(more);
		}
		notifyDataSetChanged();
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
		if (convertView == null) {
			// Inflating with the parent but with attachToRoot false keeps the layout's own layout
			// params without adding the view to the parent twice.
			convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
		}
		display(position, convertView, data.get(position), parent);
		return convertView;
	}

	protected abstract void display(int position, View convertView, MyRow row, ViewGroup... parents);
}
