/*
 * Binds one exchange-record row: it loads the goods image from its URL and writes the goods name
 * and its credit cost.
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
 * 兑换记录Adapter
 */
public class ExchengeRecordActivity extends BaseBizAdapter {


    public ExchengeRecordActivity(Context context, int resource, MyData data) {
        super(context, resource, data);
    }


    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {


        Utils.setNetImage(mContext, row.getString("waresImg"), convertView, R.id.img);
        Utils.setEText(convertView, R.id.name, row.getString("waresName"));
        // The "分" suffix is appended to whatever text waresCredit holds, so an empty value shows
        // only "分".
        Utils.setEText(convertView, R.id.integral, row.getString("waresCredit") + "分");

    }

}
