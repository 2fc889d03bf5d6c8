/*
 * Shows the user's friend requests, sent and received, in a swipeable list and lets them accept or
 * reject each one. onResume fetches the list with the "findHandleFriend" action, and onPostExecute
 * puts the result into the adapter. Tapping a row's agree button sends "handleFriendRequest" with
 * status 1, and the swipe menu's delete item sends status 2. A successful handle triggers a fresh
 * fetch, so the list shows the new status. When the screen was opened from a notification, closing
 * it brings back MainActivity.
 */
package com.mivara.struggleboys.tab_4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.swipe.SwipeMenu;
import com.mivara.struggleboys.view.swipe.SwipeMenuCreator;
import com.mivara.struggleboys.view.swipe.SwipeMenuItem;
import com.mivara.struggleboys.view.swipe.SwipeMenuListView;

public class FriendRequestActivity extends BaseBizActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	/**
	 * Swipe list whose menu rows come from MenuCreator and whose menu clicks go to
	 * onMenuItemClick.
	 */
	private SwipeMenuListView mListView;
	private SwipeMenuListAdapter mAdapter;
	/**
	 * Passed to the first fetch only: it is true on the first resume and false on every later one.
	 */
	private boolean mFlag = true;
	/**
	 * Set from the "notification" extra, which must be exactly the string "true"; a missing extra
	 * leaves it false.
	 */
	private boolean mIsNotification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);
		mIsNotification = "true".equals(getIntent().getStringExtra(
				"notification"));
		initializeViews();
	}

	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		leftImage.setImageResource(R.drawable.icon_back);
		middleText.setText("新朋友");
		leftImage.setOnClickListener(this);

		mListView = (SwipeMenuListView) findViewById(R.id.id_friend_list);
		// The adapter starts with no data, so getCount returns 0 until the first fetch returns.
		mAdapter = new SwipeMenuListAdapter(this, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		MenuCreator creator = new MenuCreator();
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String uid = UserInfoVo.getInstance(FriendRequestActivity.this).userPid;
		String params = "?userId=" + uid;
		// The list is fetched on every resume, so changes made on the profile screen opened from a
		// row show up when the user comes back.
		new MyAsyncTask(this, "findHandleFriend", mFlag).execute(params);
		mFlag = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When opened from a notification, the main screen is restarted on close (not on a
		// recreation such as a rotation). FLAG_ACTIVITY_CLEAR_TOP removes anything stacked above
		// an existing MainActivity, so the user is not left with no screen behind.
		if (mIsNotification && isFinishing()) {
			Intent intent = new Intent(FriendRequestActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Results that do not match CODE_SUCCESS are ignored here, and the list keeps its last
		// data.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findHandleFriend".equals(action)) {
				mAdapter.setData(result.data);
			} else if ("handleFriendRequest".equals(action)) {
				String uid = UserInfoVo.getInstance(FriendRequestActivity.this).userPid;
				String params = "?userId=" + uid;
				// After accepting or rejecting, the list is fetched again so the row shows the
				// server's new status rather than a locally patched one.
				new MyAsyncTask(this, "findHandleFriend").execute(params);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the row's fields into extras for the profile screen; "destination" receives the
		// row's type (0 or 1) and "eventId" the request id.
		MyRow row = (MyRow) mAdapter.getItem(position);
		Intent intent = new Intent(FriendRequestActivity.this,
				MyPersonInfoActivity.class);
		intent.putExtra("destination", row.getInt("type"));
		// 请求状态
		intent.putExtra("status", row.getInt("status"));
		// 申请的id
		intent.putExtra("eventId", row.getString("id"));
		// 用户的Id号码
		intent.putExtra("userPid", row.getString("targetUserId"));
		// 头像
		intent.putExtra("headImg", row.getString("targetHeadImg"));
		// 昵称
		intent.putExtra("nickName", row.getString("targetUserNickName"));
		intent.putExtra("editPhotoFlag", true);
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The menu index is not checked, so any item in the swipe menu sends a rejection for the
		// row at that position.
		MyRow row = (MyRow) mAdapter.getItem(position);
		String uid = UserInfoVo.getInstance(FriendRequestActivity.this).userPid;
		String id = row.getString("id");
		// 拒绝状态
		String params = "?userId=" + uid + "&friendRequestId=" + id
				+ "&status=2";
		new MyAsyncTask(this, "handleFriendRequest", false).execute(params);
		return false;
	}

	/**
	 * Builds one menu item per row: a 90dp-wide red "删除" button with white 18sp text.
	 */
	public class MenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			// create "删除" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					FriendRequestActivity.this);
			// set item background
			deleteItem
					.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x6A, 106)));
			// set item width
			deleteItem.setWidth(Utils.dpToPx(FriendRequestActivity.this, 90.0));
			// set item title
			deleteItem.setTitle("删除");
			// set item title font color
			deleteItem.setTitleColor(Color.WHITE);
			// set item title fontsize
			deleteItem.setTitleSize(18);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The tag is a MyRow only on the agree button, where getView stores it; the back image has
		// no tag, and its case does not read the row.
		MyRow row = (MyRow) v.getTag();
		switch (vid) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.id_item_friend_add:
			String uid = UserInfoVo.getInstance(FriendRequestActivity.this).userPid;
			String id = row.getString("id");
			// 同意状态
			String params = "?userId=" + uid + "&friendRequestId=" + id
					+ "&status=1";
			new MyAsyncTask(this, "handleFriendRequest", false).execute(params);
			break;
		}
	}

	/**
	 * Wraps a MyData list of MyRow entries for the swipe list view.
	 */
	private final class SwipeMenuListAdapter extends BaseAdapter {
		private Context mContext;
		private MyData mData;

		public SwipeMenuListAdapter(Context context, MyData data) {
			mContext = context;
			mData = data;
		}

		/**
		 * Replaces the whole data set and redraws; passing null empties the list.
		 */
		public void setData(MyData data) {
			this.mData = data;
			notifyDataSetChanged();
		}

		public MyData getData() {
			return mData;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			// The list view only asks for positions below getCount, so mData is not null when this
			// runs.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their _ViewHolder in the tag, but the child views are still
			// looked up on every call.
			final MyRow row = mData.get(position);
			LayoutInflater verterLayout = LayoutInflater.from(mContext);
			_ViewHolder holder = null;
			if (convertView == null) {
				holder = new _ViewHolder();
				convertView = verterLayout.inflate(R.layout.item_friend, null);
				convertView.setTag(holder);
			} else {
				holder = (_ViewHolder) convertView.getTag();
			}
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.id_item_friend_image);
			holder.mWhoText = (TextView) convertView
					.findViewById(R.id.id_item_friend_who);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.id_item_friend_what);
			holder.mTipImage = (ImageView) convertView
					.findViewById(R.id.id_item_friend_tip);
			holder.mAgreeText = (TextView) convertView
					.findViewById(R.id.id_item_friend_add);

			// A status outside 0 to 3 leaves this null, so the content line shows no text.
			String content = null;
			// Type 0 rows have no agree button. Status 0 and 1 read as the user's own reject or
			// accept, 2 as a reject by the other user, and 3 as a request that was sent.
			if (row.getInt("type") == 0) {
				holder.mAgreeText.setVisibility(View.GONE);
				switch (row.getInt("status")) {
				case 0:
					content = "您拒绝了对方的好友请求";
					break;
				case 1:
					content = "您同意了对方的好友请求";
					break;
				case 2:
					content = row.getString("targetUserNickName") + "拒绝了您的好友请求";
					break;
				case 3:
					content = "好友请求已发送";
					break;
				}
			} else {
				holder.mAgreeText.setTag(row);
				holder.mAgreeText.setVisibility(View.VISIBLE);
				holder.mAgreeText.setOnClickListener(FriendRequestActivity.this);
				switch (row.getInt("status")) {
				case 0:
				case 2:
					content = "已拒绝对方添加您为好友";
					break;
				case 1:
					content = "已同意对方添加您为好友";
					break;
				case 3:
					content = row.getString("targetUserNickName") + "想添加您为好友";
					break;
				}
			}

			String contactImage = row.getString("targetHeadImg");
			// An empty or null head image URL falls back to the bundled default avatar.
			if (TextUtils.isEmpty(contactImage)) {
				holder.mImageView.setImageResource(R.drawable.head_default);
			} else {
				Utils.setNetImage(mContext, contactImage, holder.mImageView);
			}

			holder.mWhoText.setText(row.getString("targetUserNickName"));
			holder.mContent.setText(content);
			// Only a pending request shows the tip, and only a received one (type 1) the agree
			// button: a type 0 row carries no row tag for onClick.
			if (row.getInt("status") == 3) {
				holder.mTipImage.setVisibility(View.VISIBLE);
				holder.mAgreeText.setVisibility(row.getInt("type") == 1 ? View.VISIBLE : View.GONE);
			} else {
				holder.mTipImage.setVisibility(View.GONE);
				holder.mAgreeText.setVisibility(View.GONE);
			}

			return convertView;
		}

		private final class _ViewHolder {
			public ImageView mImageView;
			public TextView mWhoText;
			public TextView mContent;
			public ImageView mTipImage;
			public TextView mAgreeText;
		}
	}
}
