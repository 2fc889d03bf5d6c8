/*
 * Binds one purchased-service record: it turns the numeric type code into a label with a count and
 * unit, shows the price only for paid records, and appends the state text to the creation time.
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
 * 服务明细的adapter
 */
public class ServicesDetailAdapter extends BaseBizAdapter {

	public ServicesDetailAdapter(Context context, int resource, MyData data) {
		super(context, resource, data);
	}

	@Override
	protected void display(int position, View convertView, MyRow row, final ViewGroup... parents) {
        // Codes "0" to "6" each set a label and a unit; any other code leaves both empty, so only
        // the count is shown.
        String type ="";
        String unitName = "";
        if(row.getString("type").equals("0")){
            type = "购买简历  ";
            unitName = "份";
        } else if(row.getString("type").equals("1")){
            type = "购买职位  ";
            unitName = "个";
        }else if(row.getString("type").equals("2")){
            type = "推荐职位  ";
            unitName = "个";
        }else if(row.getString("type").equals("3")){
            type = "推荐公司  ";
            unitName = "";
        }else if(row.getString("type").equals("4")){
            type = "职位置顶  ";
            unitName = "个";
        }else if(row.getString("type").equals("5")){
            type = "秒杀职位  ";
            unitName = "个";
        }else if(row.getString("type").equals("6")){
            type = "购买广告  ";
            unitName = "个";
        }

        // Type "3" shows the label alone, without a count. Other types join the label, the count
        // and the unit: type "0" with count "2" gives "购买简历  2份".
        if(row.getString("type").equals("3")){
            Utils.setEText(convertView, R.id.tvName, type);
        }else{
            Utils.setEText(convertView, R.id.tvName, type+row.getString("count")+unitName);
        }


        String state = "" ;
        // State "0" is a purchase, so the price and the yuan label are shown. Any other state is a
        // monthly gift, so both become INVISIBLE and keep their space, although the price text is
        // still written.
        if(row.getString("state").equals("0")){
            state = " 购买成功";
            Utils.setEText(convertView, R.id.tv_price, row.getString("price"));
            convertView.findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.tv_yuan).setVisibility(View.VISIBLE);
        }else{
            state = " 月赠送成功";
            Utils.setEText(convertView, R.id.tv_price, row.getString("price"));
            convertView.findViewById(R.id.tv_price).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.tv_yuan).setVisibility(View.INVISIBLE);

        }

		// The state text begins with a space, so it reads as "<createTime> 购买成功".
		Utils.setEText(convertView, R.id.tvTime, row.getString("createTime")+state);
	}
}
