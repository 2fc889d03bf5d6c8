/*
 * Fills one row of the offer settlement list from a MyRow: the paid salary with a yuan suffix, the
 * creation date and a settlement state.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * offer结算记录的adapter
 */
public class AccountInfoAdapter extends BaseBizAdapter {

	public AccountInfoAdapter(Context context, int resource, MyData data) {
		super(context, resource, data);
	}

	@Override
	protected void display(int position, View convertView, MyRow row, ViewGroup... parents) {
		Utils.setEText(convertView, R.id.join_name, "发放工资：" + row.getString("grantSalary") + "元");
		Utils.setEText(convertView, R.id.join_time, row.getString("createDate"));
		// finishState 1 为提前完成（实际天数）
		if (row.getString("finishState").equals("1")) {
			Utils.setEText(convertView, R.id.state, "提前完成（" + row.getString("actualDays") + "天）");
		} else {
			Utils.setEText(convertView, R.id.state, "正常结算");
		}
	}
}
