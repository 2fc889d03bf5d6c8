/*
 * Adapter for the recommended-company list. It inflates a new row for every position and shows the
 * company's short name, its job count followed by 个职位, and its logo. Even positions use the row's
 * left block and odd positions its right block, hiding the other. The rows come from the MyData
 * list given to the constructor.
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
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

public class AdapterCompany extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private MyData data;

	public AdapterCompany(Context context,MyData data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// data must not be null, because its size is read directly.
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
		// A new view is inflated on every call and convertView is not reused, so every row gets
		// its own layout and image view.
		convertView = inflater.inflate(R.layout.item_recommend_company, null);
		View left = convertView.findViewById(R.id.left);
		View right = convertView.findViewById(R.id.right);
		// Index 0 shows the left block, 1 the right, 2 the left again, which makes the list
		// alternate sides.
		if (index % 2 == 0) {
			right.setVisibility(View.GONE);
			left.setVisibility(View.VISIBLE);
		} else {
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
		}
		
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		
		// A missing name or logo becomes empty text, so the default logo is used when no logo
		// is given.
		String name = text(((MyRow) data.get(index)).get("companySimpleName"));
		String recCount = "" + ((MyRow) data.get(index)).get("recCount");
		String companyLogo = text(((MyRow) data.get(index)).get("companyLogo"));
		
		tvName.setText(name);
		tvText.setText(recCount+"个职位");
		
		if(TextUtils.isEmpty(companyLogo)){
			img.setBackgroundResource(R.drawable.head_default);
			
		} else {
			// A non-empty logo value is passed to Utils.setNetImage together with the row view and
			// the id of its image view.
			Utils.setNetImage(context, companyLogo, convertView, R.id.img);
		}
		return convertView;
	}

	/**
	 * Turns a value into its string form, with null becoming "" instead of "null".
	 */
	private static String text(Object value) {
		return value == null ? "" : "" + value;
	}

}
