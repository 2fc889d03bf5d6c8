/*
 * Binds one balance-transaction row: a name that is replaced for refunds, the title with a result
 * suffix chosen by status, the time, and the amount with a sign chosen by type.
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
 * 交易明细的adapter
 */
public class TradeAdapter extends BaseBizAdapter {

    public TradeAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {
        // Type "3" shows the fixed refund-to-balance label; every other type shows its own title.
        if(row.getString("type").equals("3")){
            Utils.setEText(convertView, R.id.item_trade_name, "退款至余额");
        }else{
            Utils.setEText(convertView, R.id.item_trade_name, row.getString("title"));
        }

        // Status "0", "1" and "2" append success, failure and in-progress to the title, so title
        // "充值" with status "1" gives "充值失败".
        if(row.getString("status").equals("0")){
            Utils.setEText(convertView, R.id.item_trade_state, row.getString("title")+"成功");
        }else if(row.getString("status").equals("1")){
            Utils.setEText(convertView, R.id.item_trade_state, row.getString("title")+"失败");
        }else if(row.getString("status").equals("2")){
            Utils.setEText(convertView, R.id.item_trade_state, row.getString("title")+"处理中");
        }
        Utils.setEText(convertView, R.id.item_trade_time, row.getString("createTime"));
        // Types "1" and "3" add money and get "+", all others get "-"; type "3" with price "20"
        // shows "+20".
        if(row.getString("type").equals("1") || row.getString("type").equals("3")){
            Utils.setEText(convertView, R.id.item_trade_price, "+"+row.getString("price"));
        }else{
            Utils.setEText(convertView, R.id.item_trade_price, "-"+row.getString("price"));
        }

	}
}
