/*
 * Shows one list row per MyData entry. Each getView call inflates a fresh item_skill layout and
 * fills its name, time and count from the row's "title", "activityTime" and "readerCount" keys.
 * The "titleImg" address is loaded into the image through Utils.setNetImage. getCount and getItem
 * read straight from the MyData passed to the constructor, so the list shows whatever that object
 * holds when the view refreshes.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Utils;

public class AdapterJobBible extends BaseAdapter {

	private LayoutInflater inflater;
	private MyData data;
	private Context context;

	public AdapterJobBible(Context context, MyData data) {
		this.context = context;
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
		// The position doubles as the row id, so a row's id changes whenever rows before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_skill, null);
		vh.img = (ImageView) convertView.findViewById(R.id.img);
		vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
		vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		vh.tvNumbers = (TextView) convertView.findViewById(R.id.tvNumbers);

		String title = data.get(index).getString("title");
		String carouselImg = data.get(index).getString("titleImg");
		String activityTime = data.get(index).getString("activityTime");
		String checkNumber = data.get(index).getString("readerCount");

		vh.tvName.setText(title);
		vh.tvTime.setText(activityTime);
		// Appends the count unit, e.g. "12" is shown as "12次".
		vh.tvNumbers.setText(checkNumber + "次");
		// The image is found again by R.id.img inside convertView instead of through vh.img.
		Utils.setNetImage(context, carouselImg, convertView, R.id.img);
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
	}

}
