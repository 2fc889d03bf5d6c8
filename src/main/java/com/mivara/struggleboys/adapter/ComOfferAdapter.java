/*
 * Fills one row of a list of applicants' resumes from a MyRow handed to BaseBizAdapter's display
 * hook. The state field, set by the caller, picks which timestamp is shown and which label
 * prefixes it. The rest of display binds the avatar, the resume name (with a fixed fallback when
 * empty), the real name, a sex icon, age, degree and area.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class ComOfferAdapter extends BaseBizAdapter {
	public ComOfferAdapter(Context mContext, int listViewLayoutId, MyData mData){
		super(mContext, listViewLayoutId, mData);
	}

	/**
	 * display handles 0 to 7 and 10 to 12; any other value leaves job_time as it is.
	 */
	private int state = 0;//用于判断是在那个状态接收
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	protected void display(final int position, final View convertView, final MyRow mRow, ViewGroup ... mParent) {
		//设置用户头像
		if (TextUtils.isEmpty(mRow.getString("headImg"))) {
			Utils.setImage(convertView, R.id.img, R.drawable.head_default);
		} else {
			Utils.setNetImage(mContext, mRow.getString("headImg"), convertView, R.id.img);
		}
		//简历名
		if( mRow.getString("resumeName").equals("")){
			Utils.setEText(convertView, R.id.job_name,"简历");
		}else{
			Utils.setEText(convertView, R.id.job_name, mRow.getString("resumeName"));
		}

		//申请时间
		String applyUpdateTime="";
		// Each non-empty timestamp is cut to characters 2 to 9, turning a "yyyy-MM-dd..." value
		// into "yy-MM-dd"; a value shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		if(!TextUtils.isEmpty(mRow.getString("applyUpdateTime"))){
			applyUpdateTime=mRow.getString("applyUpdateTime").substring(2,10);
		}
		String createDate="";
		if(!TextUtils.isEmpty(mRow.getString("createDate"))){
			createDate=mRow.getString("createDate").substring(2,10);
		}
		String updateDate="";
		if(!TextUtils.isEmpty(mRow.getString("updateDate"))){
			updateDate=mRow.getString("updateDate").substring(2, 10);
		}
		String collectTime = "";
		if (!TextUtils.isEmpty(mRow.getString("collectTime"))) {
			collectTime = mRow.getString("collectTime").substring(2, 10);
		}
		String downloadDate = "";
		if (!TextUtils.isEmpty(mRow.getString("downloadDate"))) {
			downloadDate = mRow.getString("downloadDate").substring(2, 10);
		}

		// State 0 labels by recordType ("1" gives the downloaded label, anything else the received
		// one); 1 to 3 use applyUpdateTime; 4 and 10 to 12 use createDate; 5 shows updateDate with
		// no prefix; 6 and 7 use the collect and download times.
		if (getState() == 0) {
			if(mRow.getString("recordType").equals("1")){
				Utils.setEText(convertView,R.id.job_time, "下载于"+applyUpdateTime);
			}else{
				Utils.setEText(convertView, R.id.job_time, "收到于"+applyUpdateTime);
			}
		} else if (getState() == 1) {
			Utils.setEText(convertView,R.id.job_time,"通知于"+applyUpdateTime);
		} else if (getState() == 2) {
			Utils.setEText(convertView,R.id.job_time, "处理于"+applyUpdateTime);
		} else if (getState() == 3) {
			Utils.setEText(convertView, R.id.job_time, "录用于"+applyUpdateTime);
		} else if (getState() == 10) {
			Utils.setEText(convertView, R.id.job_time, "录用于"+createDate);
		} else if (getState() == 11) {
			Utils.setEText(convertView, R.id.job_time, "处理于"+createDate);
		} else if (getState() == 12) {
			Utils.setEText(convertView, R.id.job_time, "完成于"+createDate);
		} else if (getState() == 5) {
			Utils.setEText(convertView, R.id.job_time, updateDate);
		} else if (getState() == 6) {
			Utils.setEText(convertView, R.id.job_time, "收藏于"+collectTime);
		} else if (getState() == 7) {
			Utils.setEText(convertView, R.id.job_time, "下载于"+downloadDate);
		} else if (getState() == 4) {
			Utils.setEText(convertView, R.id.job_time, "申请于"+createDate);
		}
		Utils.setEText(convertView,R.id.tv_name,mRow.getString("userRealName"));

		TextView tv_age = (TextView) convertView.findViewById(R.id.tv_age);
		String sex = mRow.getString("userSex");
		Drawable drawable;
		// userSex "0" and "1" pick the two sex icons, and any other value picks the private one.
		if (sex.equals("0")) {
			drawable = mContext.getResources().getDrawable(R.drawable.sex_man);
		} else if (sex.equals("1")) {
			drawable = mContext.getResources().getDrawable(R.drawable.sex_women);
		} else {
			drawable = mContext.getResources().getDrawable(R.drawable.sex_private);
		}
		// setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_age.setCompoundDrawables(drawable, null, null, null);

		// The age text is written only when present; the sex icon above is set either way.
		if (!TextUtils.isEmpty(mRow.getString("userAge"))){
			Utils.setEText(convertView,R.id.tv_age,mRow.getString("userAge")+"岁");
		}
		Utils.setEText(convertView,R.id.tv_education,mRow.getString("userDegree"));

		// Area prefers the preferred city plus district, falls back to the work city plus
		// district, and stays unchanged when both cities are empty.
		if (!TextUtils.isEmpty(mRow.getString("userPreCity")))
			Utils.setEText(convertView,R.id.tv_area,mRow.getString("userPreCity")+mRow.getString("userPreDistrict"));
		else if (!TextUtils.isEmpty(mRow.getString("workCity")))
			Utils.setEText(convertView,R.id.tv_area,mRow.getString("workCity")+mRow.getString("workDistrict"));

	}
}
