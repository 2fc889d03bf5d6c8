/*
 * Binds one row of the user's joined activities: the title image loaded from a URL, the activity
 * title, the linked recruitment name and the sign-up time.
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
 * 我的活动的Adapter
 */
public class MyActivityAdapter extends BaseBizAdapter {

    public MyActivityAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {

        Utils.setNetImage(mContext, row.getString("titleImg"), convertView, R.id.img);
        Utils.setEText(convertView, R.id.join_name, row.getString("title"));
        Utils.setEText(convertView, R.id.tvName, row.getString("recruitmentName"));
        // createTime is shown after the "报名日期:" label exactly as it is stored.
        Utils.setEText(convertView, R.id.join_time, "报名日期:" +row.getString("createTime"));

    }

}
