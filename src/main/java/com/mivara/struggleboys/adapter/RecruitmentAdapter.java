/*
 * Binds one recruitment row in a job list. It reads the name, start date, view count, wage,
 * pay-method unit and district, shows promotion badges only for a confirmed state, and sets a
 * background icon for the work type. Views are looked up with findViewById on every bind, and all
 * values come from the row passed to display.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

public class RecruitmentAdapter extends BaseBizAdapter{
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Set in the constructor and replaced by setDataList; display does not read this field.
	 */
	private MyData myData;
	private int layoutRes;


    public RecruitmentAdapter(Context context, int resource, MyData data) {
        super(context, resource, data);
        this.context = context;
		this.myData = data;
		this.layoutRes  = resource;

		inflater = LayoutInflater.from(context);
    }

    /**
     * Assigns only this adapter's own field.
     */
    public void setDataList(MyData data) {
		this.myData = data;
	}



	@Override
	protected void display(int position, View convertView, MyRow row, ViewGroup... parents) {
			ImageView img = (ImageView)convertView.findViewById(R.id.img);
			TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
			TextView tvAddress = (TextView)convertView.findViewById(R.id.tvAddress);
			TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			TextView tvNumbers = (TextView)convertView.findViewById(R.id.tvNumbers);
			TextView tvMoney = (TextView)convertView.findViewById(R.id.tvMoney);
			TextView tvUnit = (TextView)convertView.findViewById(R.id.tvUnit);

			ImageView img_ms = (ImageView)convertView.findViewById(R.id.img_ms);
			ImageView img_ding = (ImageView)convertView.findViewById(R.id.img_ding);
			ImageView img_jian = (ImageView)convertView.findViewById(R.id.img_jian);

		String recruitmentName = row.getString("recruitmentName");
		// Keeps the first ten characters, the "yyyy-MM-dd" part of the start date; a shorter
		// string throws StringIndexOutOfBoundsException.
		String startDate = row.getString("startDate").substring(0,10);

		String checkNumber = row.getString("checkNumber");
		String wage = row.getString("wage");
		String method = row.getString("setMethod");
		String workCity = row.getString("workCity");
		String workDistrict = row.getString("workDistrict");
		String address = workCity+"-"+workDistrict;

		String workProperty = row.getString("workProperty");

		tvName.setText(recruitmentName);
		tvTime.setText(startDate);
		// An empty check count or the literal "null" shows "0次"; any other value gets the "次"
		// suffix, so "12" becomes "12次".
		tvNumbers.setText(TextUtils.isEmpty(checkNumber)?"0次":(checkNumber.equals("null")?"0次":row.getString("checkNumber")+"次"));
		tvMoney.setText(wage);
		tvAddress.setText(workDistrict);

		// Each badge is visible only when its state is exactly "3". The empty check comes first,
		// so equals is called only on a non-empty value.
		if (TextUtils.isEmpty(row.getString("topState"))){
			img_ding.setVisibility(View.GONE);
		}else{
			img_ding.setVisibility(row.getString("topState").equals("3")?View.VISIBLE:View.GONE);
		}


		if (TextUtils.isEmpty(row.getString("msState"))){
			img_ms.setVisibility(View.GONE);
		}else{
			img_ms.setVisibility(row.getString("msState").equals("3")?View.VISIBLE:View.GONE);
		}

		if (TextUtils.isEmpty(row.getString("recommendState"))){
			img_jian.setVisibility(View.GONE);
		}else{
			img_jian.setVisibility(row.getString("recommendState").equals("3")?View.VISIBLE:View.GONE);
		}

		//结算方式对应的单位
		int int_method ;
		// An empty setMethod counts as 0. Codes 0 and 2 are shown as per day and 1 as per month,
		// and a non-numeric value throws NumberFormatException from Integer.valueOf.
		int_method = TextUtils.isEmpty(method)?0:Integer.valueOf(method);
		if(int_method==0){
			tvUnit.setText("元/天");
		}else if(int_method==1){
			tvUnit.setText("元/月");
		}else if(int_method==2){
			tvUnit.setText("元/天");
		}

		//职位属性的图标
		if(workProperty.equals("兼职")){
			img.setBackgroundResource(R.drawable.recruit_jianzhi);
		}else if(workProperty.equals("实习")){
			img.setBackgroundResource(R.drawable.recruit_shixi);
		}else if(workProperty.equals("校招")){
			img.setBackgroundResource(R.drawable.recruit_xiaozhao);
		}else if(workProperty.equals("社招")){
			img.setBackgroundResource(R.drawable.recruit_shezhao);
		}else{
			img.setBackgroundResource(0);
		}


		String recruitmentPid = row.getString("recruitmentPid");

	}

	class ViewHolder{
		TextView tvName;
		TextView tvAddress;
		TextView tvTime;
		TextView tvNumbers;
		TextView tvMoney;
		TextView tvUnit;
		ImageView img;
		ImageView img_ms;
		ImageView img_ding;
		ImageView img_jian;
	}
}
