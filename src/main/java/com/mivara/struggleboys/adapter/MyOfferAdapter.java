/*
 * Binds one offer row: the recruitment name, a short start～end date range, and the wage with a
 * pay-period unit picked from setMethod.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class MyOfferAdapter extends BaseBizAdapter {

    public MyOfferAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {
        Utils.setEText(convertView, R.id.tvName, row.getString("recruitmentName"));
        // Each date must have at least 10 characters; for "yyyy-MM-dd..." values substring(5,10)
        // yields "MM-dd", giving "MM-dd～MM-dd".
        Utils.setEText(convertView, R.id.tvTime, row.getString("startDate").substring(5,10)+"～"+row.getString("endDate").substring(5,10));
        TextView tv_method = (TextView)convertView.findViewById(R.id.tvMethod);
        String method = row.getString("setMethod");
        // setMethod "1" labels the wage per month; every other value, including empty, labels it
        // per day, and the wage text itself is the same in both branches.
        if (method.equals("1")){
            Utils.setEText(convertView, R.id.tvMoney, row.getString("wage"));
            tv_method.setText("元/月");
        }else{
            Utils.setEText(convertView, R.id.tvMoney, row.getString("wage"));
            tv_method.setText("元/日");
        }

    }

}
