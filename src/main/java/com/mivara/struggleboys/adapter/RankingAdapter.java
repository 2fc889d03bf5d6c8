/*
 * Binds one ranking row: the avatar, with a default image when none is given, a medal for ranks 1
 * to 3, the rank number, the credit total and the nickname.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * 排行榜Adapter
 */
public class RankingAdapter extends BaseBizAdapter {
    public RankingAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
    }

    @Override
    protected void display(int position, View convertView, MyRow row,
                           final ViewGroup... parents) {

        String headImg = row.getString("headImg");
        // An empty headImg shows the default head image directly instead of loading from a URL.
        if(!TextUtils.isEmpty(headImg)){
            Utils.setNetImage(mContext, row.getString("headImg"), convertView, R.id.img);
        }else{
            ((ImageView) convertView.findViewById(R.id.img))
                    .setImageResource(R.drawable.head_default);
        }
        // Ranks 1, 2 and 3 get the kim, silver and copper images; every other rank hides img_level
        // with GONE, so lower ranks show only the number.
        if(row.getInt("creditSort")==1){
            Utils.setImage(convertView, R.id.img_level, R.drawable.kim);
            convertView.findViewById(R.id.img_level).setVisibility(View.VISIBLE);
        }else if(row.getInt("creditSort")==2){
            Utils.setImage(convertView, R.id.img_level, R.drawable.silver);
            convertView.findViewById(R.id.img_level).setVisibility(View.VISIBLE);
        }else if(row.getInt("creditSort")==3){
            Utils.setImage(convertView, R.id.img_level, R.drawable.copper);
            convertView.findViewById(R.id.img_level).setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.img_level).setVisibility(View.GONE);
        }


        // Adding "" turns the int rank into text, so rank 7 is written as "7".
        Utils.setEText(convertView, R.id.tv_level, row.getInt("creditSort")+"");
        // creditCount is shown with the "积分" suffix, so "120" becomes "120积分".
        Utils.setEText(convertView, R.id.tv_integral, row.getString("creditCount") + "积分");
        Utils.setEText(convertView, R.id.tv_name, row.getString("userNickName"));
    }

}
