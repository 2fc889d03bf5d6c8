/*
 * Lists flash-sale job postings from a MyData and pairs each row position with a TimerUtilSeckill
 * from a map keyed by that position. getView hands the freshly inflated row to that timer and
 * fills the name, district, wage, unit, end date, view count and resume count. When deliveryState
 * is "0", the submit area is styled as active and its click stores the company and recruitment ids
 * in ActivitySeckillList's static fields; for a personal user it also starts a
 * "findResumeListByUserPid" request. setRemovePid drops a row and renumbers the timer keys so that
 * positions and keys line up again.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.TimerUtilSeckill;
import com.mivara.struggleboys.util.Utils;

import java.util.HashMap;
import java.util.Iterator;

public class AdapterSeckill extends BaseAdapter {

	private LayoutInflater inflater;
	private MyData data;
	private Context context;
	/**
	 * Keys are row positions; getView expects an entry for every index it draws.
	 */
	private HashMap<Integer, TimerUtilSeckill> timerMap;

	public AdapterSeckill(Context context, MyData data,
			HashMap<Integer, TimerUtilSeckill> timerMap) {
		this.context = context;
		this.data = data;
		this.timerMap = timerMap;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces only the backing list; the ListView redraws after notifyDataSetChanged is called.
	 */
	public void setDataList(MyData datas) {
		data = datas;
	}

	/**
	 * Copies every row except the one at index into a new MyData, so later rows shift down by one,
	 * e.g. removing 1 from rows 0,1,2 leaves the old row 2 at position 1.
	 */
	public void setRemovePid(int index) {
    	
    	MyData dataCopy = new MyData();
    	for (int i = 0; i < data.size(); i++) {
    		if(i==index){
    			continue;
    		}
    		dataCopy.add(data.get(i));
    	}
    	
    	data = dataCopy;
    	
    	// Removes the dropped row's timer, then rebuilds the map with keys 0 to n-1 in the map's
    	// iteration order, so the remaining timers sit under consecutive keys like the shifted
    	// rows.
    	timerMap.remove(index);
    	// 临时变量，用来将剩余元素暂时装起来
    	Iterator<Integer> it = timerMap.keySet().iterator();
    	HashMap<Integer, TimerUtilSeckill> timerdMapCopy = new HashMap<Integer, TimerUtilSeckill>();
    	int k=0;
    	while(it.hasNext()){
    		Integer key = it.next();
    		// 取得key对应的value
    		TimerUtilSeckill value = timerMap.get(key);
    		timerdMapCopy.put(k,value);
    		k++;
    	}
    	
    	timerMap = timerdMapCopy;
    	
    	// Publishes the shortened list through the static field so ActivitySeckillList holds the
    	// same rows.
    	ActivitySeckillList.myList = data;
    	
    	System.out.println(">>>>>timerMap="+timerMap.size());
    	System.out.println(">>>>>>>data="+data.size());
    }

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is drawn after setDataList(null).
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return data.get(index);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_list_seckill, null);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvAddress = (TextView) convertView
				.findViewById(R.id.tv_address);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tvHour = (TextView) convertView.findViewById(R.id.tvHour);
		TextView tvMinute = (TextView) convertView.findViewById(R.id.tvMinute);
		TextView tvSecond = (TextView) convertView.findViewById(R.id.tvSecond);
		TextView tvNumbers = (TextView) convertView
				.findViewById(R.id.tv_checkNum);
		TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
		TextView tv_proportion = (TextView) convertView
				.findViewById(R.id.tv_proportion);
		TextView tv_submit = (TextView) convertView
				.findViewById(R.id.tv_submit);

		String checkNumber = data.get(index).getString("checkNumber");
		final String companyLogo = data.get(index).getString("companyLogo");
		final String companyPid = data.get(index).getString("companyPid");
		String msEndDate = data.get(index).getString("msEndDate");
		data.get(index).getString("serviceDate");
		String recruitmentName = data.get(index).getString("recruitmentName");
		final String recruitmentPid = data.get(index).getString(
				"recruitmentPid");
		String workDistrict = data.get(index).getString("workDistrict");
		String wage = data.get(index).getString("wage");
		String setMethod = data.get(index).getString("setMethod");
		String resumeCount = data.get(index).getString("resumeCount");
		String deliveryState = data.get(index).getString("deliveryState");

		// Passes the row just inflated to the timer stored under this position, which must exist
		// for every index drawn.
		timerMap.get(index).setView(convertView);
		tvName.setText(recruitmentName);
		tv_proportion
				.setText(!TextUtils.isEmpty(resumeCount) ? "已投" + resumeCount
						+ "份" : "已投0份");
		// Only "0" gets the red styling and the click handler; "1" gets grey styling and the "已投"
		// label; any other value leaves the layout's defaults.
		if (deliveryState.equals("0")) {
			tv_proportion.setTextColor(Color.RED);
			tv_proportion.setBackgroundResource(R.drawable.seckill_top);
			tv_submit.setBackgroundResource(R.drawable.seckill_bottom);
			tv_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The ids are stored before the login check, so they are set even when no
					// request is sent.
					ActivitySeckillList.companyPid = companyPid;
					ActivitySeckillList.recruitmentPid = recruitmentPid;

					// An empty type shows a login prompt, "0" sends the resume lookup with the
					// user's pid as a query string, "1" only shows a toast, and any other value
					// does nothing.
					String type = UserInfoVo.getUserInfo().type;
					if (TextUtils.isEmpty(type)) {
						Utils.shortToast(context, "请先登录...");
					} else if ("0".equals(type)) {
						String userPid = UserInfoVo.getUserInfo().userPid;
						String param = "?userPid="+userPid;
						MyAsyncTask task = new MyAsyncTask(context,
								"findResumeListByUserPid", true);
						task.execute(param);
					} else if ("1".equals(type)) {
						Utils.shortToast(context, "企业用户不能投递简历");
					}

				}
			});
		} else if (deliveryState.equals("1")) {
			tv_proportion.setTextColor(Color.GRAY);
			tv_proportion.setBackgroundResource(R.drawable.seckill_top1);
			tv_submit.setBackgroundResource(R.drawable.seckill_bottom1);
			tv_submit.setText("已投");
		}

		// Treats an empty value and the literal text "null" as zero; otherwise it reads
		// checkNumber again and appends "次".
		tvNumbers
				.setText((TextUtils.isEmpty(checkNumber) || checkNumber
						.equals("null")) ? "0次" : data.get(index).getString(
						"checkNumber")
						+ "次");

		tvAddress.setText(workDistrict);
		tvMoney.setText(wage);

		System.out.println("index=" + index);
		// "0" gives a daily unit and "1" a monthly one; any other value keeps the unit the layout
		// sets.
		if (setMethod.equals("0")) {
			tvUnit.setText("元/天");
		} else if (setMethod.equals("1")) {
			tvUnit.setText("元/月");
		}
		tvTime.setText(msEndDate);
		// An empty logo falls back to the default head picture as background; otherwise the image
		// is loaded by address into R.id.img.
		if (TextUtils.isEmpty(companyLogo)) {
			img.setBackgroundResource(R.drawable.head_default);
		} else {
			Utils.setNetImage(context, companyLogo, convertView, R.id.img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvAddress;
		TextView tvTime;
		TextView tvMoney;
		TextView tvNumbers;
		TextView tvUnit;
		TextView tvHour;
		TextView tvMinute;
		TextView tvSecond;
	}

}
