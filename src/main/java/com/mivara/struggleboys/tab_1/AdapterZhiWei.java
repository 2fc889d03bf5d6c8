/*
 * Lists recommended job postings from a MyData whose rows are MyRow maps. For each row it inflates
 * item_recommend_recruitment and fills the name, district, type name, start date, wage and pay
 * unit. The "typeCode" field picks one of eight backgrounds for the row's image area. Every value
 * is read with + "", so a missing key becomes the text "null" rather than null and the later
 * string calls do not fail on it.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

public class AdapterZhiWei extends BaseAdapter {

	private LayoutInflater inflater;
	private MyData data;

	public AdapterZhiWei(Context context, MyData data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 *  推荐招聘岗位
	 */ 
	@Override
	public View getView(int index, View arg1, ViewGroup arg2) {

		// Inflates with no parent and ignores the recycled view, so every call builds a new row.
		View view = inflater.inflate(R.layout.item_recommend_recruitment, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName); // 岗位名称
		TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress); // 招聘地点
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime); // 开始时间
		TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney); // 薪资
		TextView tvUnit = (TextView) view.findViewById(R.id.tvUnit); // 薪资单位
		RelativeLayout imgRela = (RelativeLayout) view.findViewById(R.id.img_rela);
		TextView tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);

		String recruitmentName = ((MyRow) data.get(index)).get("recruitmentName") + ""; // 岗位名称
		String workDistrict = ((MyRow) data.get(index)).get("workDistrict") + ""; // 工作地点
		// This variable holds the "workProperty" value, while msLimitDate below holds "startDate".
		String startDate = ((MyRow) data.get(index)).get("workProperty") + ""; // 工作性质
		String msLimitDate = ((MyRow) data.get(index)).get("startDate") + ""; // 开始时间
		String wage = ((MyRow) data.get(index)).get("wage") + ""; // 薪水
		String setMethod = ((MyRow) data.get(index)).get("setMethod") + ""; // 金额单位
		String workType = ((MyRow) data.get(index)).get("typeCode") + "";		  // 岗位类别
		String workTypeName = ((MyRow) data.get(index)).get("codeName") + "";
		
		// Codes "00" to "07" map in order to recommended_position1 to recommended_position8, e.g.
		// "03" gives recommended_position4. Any other code, including "null", keeps the layout's
		// background.
		if("00".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position1);
		} else if("01".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position2);
		} else if("02".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position3);
		} else if("03".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position4);
		} else if("04".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position5);
		} else if("05".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position6);
		} else if("06".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position7);
		} else if("07".equals(workType)){
			imgRela.setBackgroundResource(R.drawable.recommended_position8);
		}
		
		tvName.setText(recruitmentName);
		tvAddress.setText(workDistrict);
		tvTypeName.setText(workTypeName);
		// Keeps the first 10 characters, e.g. "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". A shorter
		// value, such as the text "null", is shown as it is.
		tvTime.setText(msLimitDate.length() >= 10 ? msLimitDate.substring(0, 10) : msLimitDate);
		tvMoney.setText(wage);
		// "0" means per day and "1" per month; "null" or any other value leaves the unit the
		// layout sets.
		if (setMethod.equals("0")) {
			tvUnit.setText("元/天");
		} else if (setMethod.equals("1")) {
			tvUnit.setText("元/月");
		}

		return view;
	}

}
