/*
 * Binds one row of the company's published recruitment list from a MyRow: a badge icon for the
 * work type, district, title, start date, view count and wage with its unit.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class ComPublishRecruitAdapter extends BaseBizAdapter {


	public ComPublishRecruitAdapter(Context mContext,int listViewLayoutId,MyData mData){
		super(mContext,listViewLayoutId,mData);                                          
	}
	
	protected void display(final int position, final View convertView, final   MyRow mRow,
			ViewGroup ... mParent) {
		// The trimmed workProperty picks one of four badge icons; any other value hides the icon
		// with INVISIBLE, which keeps its space in the layout.
		String	type = mRow.getString("workProperty").trim();
		convertView.findViewById(R.id.img).setVisibility(View.VISIBLE);
		if(type.equals("兼职")){
			Utils.setImage(convertView, R.id.img, R.drawable.recruit_jianzhi);
		}else if(type.equals("实习")){
			Utils.setImage(convertView, R.id.img, R.drawable.recruit_shixi);
		}else if(type.equals("校招")){
			Utils.setImage(convertView, R.id.img, R.drawable.recruit_xiaozhao);
		}else if(type.equals("社招")){
			Utils.setImage(convertView, R.id.img, R.drawable.recruit_shezhao);
		}else{
			convertView.findViewById(R.id.img).setVisibility(View.INVISIBLE);
		}
		Utils.setEText(convertView, R.id.tv_area, mRow.getString("workDistrict"));
		Utils.setEText(convertView, R.id.job_name, mRow.getString("recruitmentName"));
		if(!TextUtils.isEmpty(mRow.getString("startDate"))){
			// Shows the first 10 characters of startDate, the date part of a "yyyy-MM-dd ..."
			// value; a shorter non-empty value throws StringIndexOutOfBoundsException.
			String startDate = mRow.getString("startDate").substring(0,10);
			Utils.setEText(convertView, R.id.tv_time, startDate);
		}
		// A checkNumber that is the literal text "null" or empty is shown as 0次.
		if(mRow.getString("checkNumber").equals("null")||mRow.getString("checkNumber").equals("")){
			Utils.setEText(convertView, R.id.tv_check_number, "0"+"次");
		}else{
			Utils.setEText(convertView, R.id.tv_check_number, mRow.getString("checkNumber")+"次");
		}
		// setMethod "1" labels the wage per month; "0" and any other value label it per day.
		if (mRow.getString("setMethod").equals("1")) {
			Utils.setEText(convertView, R.id.tv_price, mRow.getString("wage"));
			Utils.setEText(convertView, R.id.tv_method, "元/月");
		} else if(mRow.getString("setMethod").equals("0")) {
			Utils.setEText(convertView, R.id.tv_price, mRow.getString("wage"));
			Utils.setEText(convertView, R.id.tv_method, "元/天");
		} else {//其他计薪方式默认按天显示
			Utils.setEText(convertView, R.id.tv_price, mRow.getString("wage"));
			Utils.setEText(convertView, R.id.tv_method, "元/天");
		}
	}
}
