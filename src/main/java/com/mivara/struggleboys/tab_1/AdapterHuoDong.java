/*
 * Adapter for the activity list that builds each row from a MyData entry: its title, district,
 * activity time and view count. activityTime is parsed with a full date-time pattern and shown as
 * month, day and hour followed by 点, and the view count is followed by 次. Every call inflates a
 * new row, and the holder only groups that row's view lookups.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterHuoDong extends BaseAdapter {

	private Context context;
	private MyData data;
	private LayoutInflater inflater;

	/**
	 * Both formats are built once per adapter and are used only in getView.
	 */
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat strFormat;

	public AdapterHuoDong(Context context, MyData data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		// Input is read as year-month-day hour:minute:second. strFormat keeps the month, day and
		// hour and drops the year, minutes and seconds.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strFormat = new SimpleDateFormat("MM-dd HH");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// The holder is filled anew for each row and not stored as a tag, so it is not reused
		// across calls.
		ViewHolder vh = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_activity,null);
		
		vh.img = (ImageView) convertView.findViewById(R.id.img);
		vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
		vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		vh.tvNumbers = (TextView) convertView.findViewById(R.id.tvNumbers);
		
		String recruitmentName = data.get(index).getString("title");
		String createDate = data.get(index).getString("createtime");//创建时间
		String activityTime = data.get(index).getString("activityTime");//活动时间
		int checkNumber = data.get(index).getInt("readerCount");//浏览数量
		
		data.get(index).getString("city");
		String district = data.get(index).getString("district");//区
		
		data.get(index).getString("address");//详细地址
		// The address line shows the district alone; the city and the detailed address are read
		// but not displayed.
		String dizhi = district;
		
		vh.tvName.setText(recruitmentName);
		vh.tvAddress.setText(dizhi);
		
		// The time is shown only when activityTime is set. Otherwise, or when activityTime fails
		// to parse, tvTime keeps the text from the layout.
		if(!TextUtils.isEmpty(activityTime)){
			
			Date date = null;
			try {
				date = dateFormat.parse(activityTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				String sj = strFormat.format(date);
				vh.tvTime.setText(sj+"点");
			}
		}
		// readerCount is shown as a number followed by 次; the integer comes straight from the row.
		vh.tvNumbers.setText(checkNumber+"次");
		
		return convertView;
	}

	/**
	 * Holds the view references for one getView call.
	 */
	class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvAddress;
		TextView tvTime;
		TextView tvUnit;
		TextView tvMoney;
		TextView tvNumbers;
	}
}
