/*
 * Binds one goods row into a grid-style cell sized from the screen width, showing the goods image
 * from a URL, the name and the credit price.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * 商品Adapter
 */
public class CommodityAdapter extends BaseBizAdapter {
    private Context context;

    public CommodityAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
        this.context = context;
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {


        /**获取屏幕的宽度参数*/
        int width = Utils.getScreenWidth(context)/2-10;
        int height = (Utils.getScreenWidth(context))/2;
        // The cell is half the screen wide minus 10 px and half the screen high; a 1080 px screen
        // gives 530 × 540. AbsListView.LayoutParams is the params type that AbsListView children
        // such as GridView items use.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width,height));
        Utils.setNetImage(mContext, row.getString("waresImg"), convertView, R.id.img);
        Utils.setEText(convertView, R.id.tv_title, row.getString("waresName"));
        // The credit number is shown with the " 积分" suffix, so "300" appears as "300 积分".
        Utils.setEText(convertView, R.id.tv_integral, row.getString("waresCredit") + " 积分");

    }

}
