/*
 * Binds job rows for two lists, chosen by code: 1 for application history and any other value for
 * favourites. Each row shows pay, pay unit, district, start date and the apply or collect date,
 * plus icons for the work type and the promotion flags. Tapping a row opens
 * PositiondetailsActivity with the job pid and this code. A long press asks for confirmation and
 * then sends the matching delete request through MyAsyncTask.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * 我的申请记录（code 1）/ 我的收藏（code 2）的职位行：点击看职位详情，长按删除
 */
public class ApplyHistoryRecruitAdapter extends BaseBizAdapter {

	private int code;

	public ApplyHistoryRecruitAdapter(Context context, int resource, MyData data, int code) {
		super(context, resource, data);
		this.code = code;
	}

	/**
	 * Same as setData, so passing null leaves an empty list.
	 */
	public void setDataList(MyData data) {
		setData(data);
	}

	@Override
	protected void display(int position, View convertView, final MyRow row, ViewGroup... parents) {
		Utils.setEText(convertView, R.id.tvName, row.getString("recruitmentName"));
		Utils.setEText(convertView, R.id.tvMoney, row.getString("wage"));
		// 结算方式：1 按月，其余按天
		Utils.setEText(convertView, R.id.tvUnit, "1".equals(row.getString("setMethod")) ? "元/月" : "元/天");
		Utils.setEText(convertView, R.id.tvAddress, row.getString("workDistrict"));
		Utils.setEText(convertView, R.id.tvTime, date(row.getString("startDate")));
		// 申请时间 / 收藏时间
		if (code == 1) {
			Utils.setEText(convertView, R.id.tvApplyTime, "申请于 " + date(row.getString("applyTime")));
		} else {
			Utils.setEText(convertView, R.id.tvApplyTime, "收藏于 " + date(row.getString("collectTime")));
		}

		//职位属性的图标
		String workProperty = row.getString("workProperty");
		View img = convertView.findViewById(R.id.img);
		if (workProperty.equals("兼职")) {
			img.setBackgroundResource(R.drawable.recruit_jianzhi);
		} else if (workProperty.equals("实习")) {
			img.setBackgroundResource(R.drawable.recruit_shixi);
		} else if (workProperty.equals("校招")) {
			img.setBackgroundResource(R.drawable.recruit_xiaozhao);
		} else if (workProperty.equals("社招")) {
			img.setBackgroundResource(R.drawable.recruit_shezhao);
		} else {
			// Resource 0 clears the background. This matters because a recycled row may still
			// carry the icon of an earlier row.
			img.setBackgroundResource(0);
		}
		// 秒杀、置顶、推荐：状态 3 为生效
		convertView.findViewById(R.id.img_ms).setVisibility("3".equals(row.getString("msState")) ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.img_ding).setVisibility("3".equals(row.getString("topState")) ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.img_jian).setVisibility("3".equals(row.getString("recommendState")) ? View.VISIBLE : View.GONE);

		// 职位详情：申请记录用 code 1（只读），收藏用默认的 code 2
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PositiondetailsActivity.class);
				intent.putExtra("recruitmentPid", row.getString("recruitmentPid"));
				intent.putExtra("code", code);
				mContext.startActivity(intent);
			}
		});
		// 长按删除
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				delDialog(row);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
	}

	/** 日期部分 yyyy-MM-dd */
	private String date(String time) {
		// A 19-character "yyyy-MM-dd HH:mm:ss" value keeps its first 10 characters; text of 10
		// characters or fewer is returned unchanged.
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/**
	 * 确认后删除申请记录或收藏，结果由 ActivityApplyHistory 处理并刷新列表
	 */
	private void delDialog(final MyRow row) {
		IosAlertView.Builder builder = new IosAlertView.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage(code == 1 ? "确认删除该申请记录吗？" : "确认取消收藏该职位吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both requests share userPid and recruitmentPid; they differ only in the record
				// pid parameter and the action name.
				String params = "?userPid=" + UserInfoVo.getUserInfo().userPid
						+ "&recruitmentPid=" + row.getString("recruitmentPid");
				if (code == 1) {
					// The action string travels with MyAsyncTask, so the receiving onPostExecute
					// can tell the two delete requests apart.
					new MyAsyncTask(mContext, "deleteApplyInfo").execute(params + "&applyPid=" + row.getString("applyPid"));
				} else {
					new MyAsyncTask(mContext, "delCollectRecruitment").execute(params + "&collectPid=" + row.getString("collectPid"));
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
