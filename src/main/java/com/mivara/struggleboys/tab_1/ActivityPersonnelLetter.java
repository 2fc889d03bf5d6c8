/*
 * Shows the signed-in user's interview and hiring notices in a list where swiping a row offers a
 * delete button and tapping a row opens InterviewMsgActivity for that notice. The list is fetched
 * in onResume and again after each successful delete. Both replies come back through
 * onPostExecute, which tells them apart by action name and leaves the list unchanged when a reply
 * fails. mUid is read once in onCreate and is sent with every request. When the screen was opened
 * from a notification, closing it starts MainActivity.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_4.InterviewMsgActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.swipe.SwipeMenu;
import com.mivara.struggleboys.view.swipe.SwipeMenuCreator;
import com.mivara.struggleboys.view.swipe.SwipeMenuItem;
import com.mivara.struggleboys.view.swipe.SwipeMenuListView;

public class ActivityPersonnelLetter extends BaseBizActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
	/**
	 * Set from the "notification" extra in onCreate; only the exact string "true" makes it true,
	 * and a missing extra leaves it false.
	 */
	private boolean mIsNotification = false;
	
	private String mUid;
	private SwipeMenuListView mListView;
	private _InterviewLetterAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrletter);
		mIsNotification = "true".equals(getIntent().getStringExtra("notification"));
		mUid = UserInfoVo.getInstance(this).userPid;
		initPageView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Because the fetch runs on every resume, the list also reloads when the user comes back
		// from InterviewMsgActivity.
		String params = "?userId=" + mUid;
		new MyAsyncTask(this, "findInterviewNoticeList").execute(params);
	}

	private void initPageView() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		View emptyView = findViewById(R.id.id_letter_empty);
		
		leftImage.setOnClickListener(this);
		middleText.setText("人事来信");

		//MenuCreator
		SwipeMenuCreator creator = new MenuCreator();
		// The adapter starts with an empty MyData, so the list can be drawn, showing its empty
		// view, before the first reply arrives.
		mAdapter = new _InterviewLetterAdapter(this, new MyData());
		mListView = (SwipeMenuListView) findViewById(R.id.id_letter_list);
		mListView.setMenuCreator(creator);
		// The list shows this view in place of rows whenever the adapter reports zero rows.
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(this);
		mListView.setOnMenuItemClickListener(this);
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findInterviewNoticeList".equals(action)) {
				// Replaces the adapter's whole data set with the fetched rows and redraws the
				// list.
				mAdapter.setData(result.data);
			} else if ("delInterviewNotice".equals(action)) {
				// A successful delete is followed by a fresh fetch instead of removing the row
				// locally, so the list shows what the server now holds.
				String params = "?userId=" + mUid;
				new MyAsyncTask(this, "findInterviewNoticeList").execute(params);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyRow row = (MyRow) mAdapter.getItem(position);
		Intent i = new Intent(this, InterviewMsgActivity.class);
		i.putExtra("contactName", row.getString("companyFullName"));
		i.putExtra("contactId", row.getString("companyFullName"));
		i.putExtra("contactImage", row.getString("companyLogo"));
		i.putExtra("interviewId", row.getString("interviewNoticeId"));
		// Only type 1 rows pass their email text as "content"; for any other type that extra is
		// null.
		int type = row.getInt("type");
		i.putExtra("type", type);
		i.putExtra("content", (type == 1) ? row.getString("emailContent") : null);
		startActivity(i);
	}
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The delete request names the notice by the swiped row's interviewNoticeId; the row stays
		// visible until onPostExecute reloads the list.
		String interviewId = ((MyRow) mAdapter.getItem(position)).getString("interviewNoticeId");
		String params = "?userId=" + mUid + "&interviewNoticeId=" + interviewId;
		new MyAsyncTask(this, "delInterviewNotice", false).execute(params);
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only for the notification case: MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, so
		// the user lands on the main screen, and any activities above an existing MainActivity in
		// the task are closed.
		if (mIsNotification) {
			// Intent to MainActivity
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Adapter
	 */
	private final class _InterviewLetterAdapter extends BaseAdapter {
		private Context 		mContext;
		private MyData 			mData;
		public _InterviewLetterAdapter(Context context, MyData data) {
			mContext = context;
			mData = data;
		}
		public void setData(MyData data) {
			this.mData = data;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null data set counts as zero rows, so setData(null) empties the list.
			return (mData == null) ? 0 : mData.size();
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyRow row = (MyRow) getItem(position);
			_ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The holder is stored as the view's tag on first inflation. The child views are
			// looked up again on every call, so a reused row always refers to its own children.
			if (convertView == null) {
				holder = new _ViewHolder();
				convertView = inflater.inflate(R.layout.itme_hr_letter, null);
				convertView.setTag(holder);
			} else holder = (_ViewHolder) convertView.getTag();
			holder.mMsgType = (ImageView) convertView.findViewById(R.id.item_hr_letter_image);
			holder.mCompanyName = (TextView) convertView.findViewById(R.id.item_hr_letter_name);
			holder.mMsgContent = (TextView) convertView.findViewById(R.id.item_hr_letter_content);
			holder.mReadTip = (ImageView) convertView.findViewById(R.id.item_hr_letter_tip);
			holder.mMsgTime = (TextView) convertView.findViewById(R.id.item_hr_letter_time);
			int resId;
			String type1 = "面试通知";
			String type2 = "录用通知";
			// type 0 is an interview notice with the ic_letter_interview icon. Every other type,
			// not just 1, is shown as a hiring notice with the ic_letter_hired icon.
			boolean isInterview = (row.getInt("type") == 0);
			resId = (isInterview) ? R.drawable.ic_letter_interview : R.drawable.ic_letter_hired;

			//是面试的话公司名展示面试通知公司全称，录用的话展示录用状态邮件内容
			String companyName = (isInterview) ? type1 : type2;
			String companyContent = (isInterview) ? row.getString("companyFullName") : row.getString("emailContent");

			// Only an unread value of exactly 1 shows the dot. INVISIBLE rather than GONE keeps
			// the row's layout from shifting when the dot is hidden.
			boolean isUnread = row.getInt("unread") == 1;
			holder.mMsgType.setImageResource(resId);
			holder.mCompanyName.setText(companyName);
			holder.mMsgContent.setText(companyContent);
			holder.mReadTip.setVisibility((isUnread) ? View.VISIBLE : View.INVISIBLE);
			//截取时间小时分钟
			String sendTime = row.getString("sendNoticeTime");
			// Cuts the text at its last colon, so a time ending in "10:30:15" is shown as "10:30".
			sendTime = sendTime.substring(0,sendTime.lastIndexOf(":"));
			holder.mMsgTime.setText(sendTime);
			return convertView;
		}
		private final class _ViewHolder {
			public ImageView mMsgType;
			public TextView mCompanyName;
			public TextView mMsgContent;
			public ImageView mReadTip;
			public TextView mMsgTime;
		}
	}
	
	/**
	 * MenuCreator
	 */
	private final class MenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(ActivityPersonnelLetter.this);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1, 0xF5)));
			// The delete button is 90 dp wide, converted to pixels for the screen density.
			deleteItem.setWidth(Utils.dpToPx(ActivityPersonnelLetter.this, 90.0));
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(Color.WHITE);
			deleteItem.setTitleSize(18);
			menu.addMenuItem(deleteItem);
		}
	}

}
