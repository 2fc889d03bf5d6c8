/*
 * Lists followed companies from a MyData. For each row it inflates item_attention and fills the
 * short name, follower count, logo and an industry label built from "industryCategory". Tapping a
 * row opens CompanyInfoActivity with that row's companyPid. A long press opens a confirm dialog
 * whose positive button sends "delAttentionInfo" with the row's attentionPid. setDataList swaps
 * the backing list, and the list shows it on its next refresh.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Utils;

public class AdapterWatchCompany extends BaseAdapter {

	private LayoutInflater inflater;
	private MyData myData;
	private Context context;

	public AdapterWatchCompany(Context context, MyData data) {
		this.context = context;
		this.myData = data;
		inflater = LayoutInflater.from(context);
	}
	
	public void setDataList(MyData data){
		myData = data;
	}

	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public Object getItem(int position) {
		return myData.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_attention, null);
		vh.img = (ImageView) convertView.findViewById(R.id.img);
		vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
		vh.tvMatchNum = (TextView) convertView.findViewById(R.id.tvMatchNum);
		vh.tvTrade = (TextView) convertView.findViewById(R.id.tvTrade);

		String companySimpleName = myData.get(index).getString(
				"companySimpleName");
		String companyLogo = myData.get(index).getString("companyLogo");
		String companyAttentionCount = myData.get(index).getString(
				"companyAttentionCount");
		String industryCategory = myData.get(index).getString("industryCategory");
		final String attentionPid = myData.get(index).getString("attentionPid");
		final String companyPid = myData.get(index).getString("companyPid");
		myData.get(index).getString("province");
		myData.get(index).getString("city");
		myData.get(index).getString("district");
		
		vh.tvName.setText(companySimpleName);
		// Appends the follower suffix, e.g. "25" becomes "25关注".
		vh.tvMatchNum.setText(companyAttentionCount+"关注");
		
		// industryCategory holds "_"-separated entries, each comma-separated with the label at
		// index 2, and the labels are joined with "-": "a,b,IT_c,d,Web" becomes "IT-Web". An entry
		// with fewer than three comma parts throws ArrayIndexOutOfBoundsException.
		String industry = "";
		if(!TextUtils.isEmpty(industryCategory)){
			String industries[]=industryCategory.split("_");  
			for (int i = 0; i < industries.length; i++) {
				if(i==0){
					industry = industries[0].split(",")[2];
				}else{
					industry += "-"+industries[i].split(",")[2];
				}
			}
		}
		
		vh.tvTrade.setText(TextUtils.isEmpty(industry)?"":industry);

		if (TextUtils.isEmpty(companyLogo)) {
			vh.img.setBackgroundResource(R.drawable.head_default);
		} else {
			Utils.setNetImage(context, companyLogo, convertView, R.id.img);
		}

		// The row is inflated anew on every call, so each row's listener captures that row's own
		// companyPid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, CompanyInfoActivity.class);
				intent.putExtra("companyPid", companyPid);
				context.startActivity(intent);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				dialog(attentionPid);
				// Returning true consumes the long press, so the tap handler does not also
				// run when the finger lifts.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Builds an IosAlertView confirm dialog. Only the positive button sends the delete request,
	 * with the pid as a query parameter, and both buttons dismiss the dialog.
	 */
	public void dialog(final String pid) {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(context);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您确定要删除该信息吗？");
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String param = "?attentionPid=" + pid;
				MyAsyncTask task = new MyAsyncTask(context,
						"delAttentionInfo", false);
				task.execute(param);
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ibuilder.create().show();
	}

	class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvAddress;
		TextView tvTime;
		TextView tvMoney;
		TextView tvNumbers;
		TextView tvUnit;
		TextView tvMatchNum;
		TextView tvTrade;
	}

}
