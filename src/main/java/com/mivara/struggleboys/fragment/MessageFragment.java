/*
 * Shows the message tab: a swipeable list of the newest conversation records read from
 * NewestRecordDao, under a fixed header with system and friend-request entries and their tip
 * badges. The list is loaded in onActivityCreated and reloaded on every onResume, after a
 * swipe-delete, and when an EventBus MyData event arrives without the friendRequest flag. onResume
 * also starts a findUntreatedMessage request, and onPostExecute uses its result to set the
 * friend-request tip and count text. Tapping a row opens ChatActivity with that contact's id, name
 * and image. EventBus registration in onActivityCreated is paired with unregistering in
 * onDestroyView.
 */
package com.mivara.struggleboys.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.NewestRecordDao;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.setting.HelperActivity;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.tab_4.ContactActivity;
import com.mivara.struggleboys.tab_4.FriendRequestActivity;
import com.mivara.struggleboys.util.FriendlyDate;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.swipe.SwipeMenu;
import com.mivara.struggleboys.view.swipe.SwipeMenuCreator;
import com.mivara.struggleboys.view.swipe.SwipeMenuItem;
import com.mivara.struggleboys.view.swipe.SwipeMenuListView;

import de.greenrobot.event.EventBus;

public class MessageFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener,
                                                 AdapterView.OnItemClickListener,View.OnClickListener{
	private  SwipeMenuListView mListView;
	private SwipeMenuAdapter mAdapter;
	private View mRootView = null;
	private  ImageView mFriendRequestTip;
	private TextView mUnreadMsgTip;
	private ImageView mSystemNewTip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in mRootView, so onActivityCreated and initViewTitle
		// can find the title bar and list inside it.
		mRootView = inflater.inflate(R.layout.fragment_message, null);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Super sets mActivity, which the header inflation, the DAO and the adapter below all use,
		// so it must come first.
		super.onActivityCreated(savedInstanceState);
		initViewTitle();
		
		mListView = (SwipeMenuListView) mRootView.findViewById(R.id.id_record_list);
		View headView = LayoutInflater.from(mActivity).inflate(R.layout.item_msg_header, null);
		// The header takes list position 0, which is why onItemClick skips position 0 and shifts
		// the rest down by one.
		mListView.addHeaderView(headView, null, true);
		mSystemNewTip = (ImageView)headView.findViewById(R.id.id_item_tip);
		mFriendRequestTip = (ImageView)headView.findViewById(R.id.id_item_head2_tip);
		mUnreadMsgTip = (TextView)headView.findViewById(R.id.id_item_head2_hint);
		headView.findViewById(R.id.id_item_sys).setOnClickListener(this);
		headView.findViewById(R.id.id_item_friend).setOnClickListener(this);
		// The cast requires the host to be MainActivity; this gives the initial tip state before
		// the server count arrives in onPostExecute.
		boolean hasTip = ((MainActivity)mActivity).mUnhandledFriendRequestCount>0;
		if(hasTip){
			mFriendRequestTip.setVisibility(View.VISIBLE);
		}else{
			mFriendRequestTip.setVisibility(View.GONE);
		}
		
		mAdapter = new SwipeMenuAdapter(getDataSource());
		mListView.setAdapter(mAdapter);

		MenuCreator creator = new MenuCreator() ;
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(this);
		mListView.setOnItemClickListener(this);
		
		// Lets onEventMainThread receive MyData events; the matching unregister is in
		// onDestroyView.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Builds a new DAO on each call and returns every stored record, so each reload reads the full
	 * set again.
	 */
	public MyData getDataSource(){
		NewestRecordDao dao = new NewestRecordDao(mActivity);
		return dao.getAllRecords();
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		MyRow row = (MyRow)mAdapter.getItem(position);
		String contactId = row.getString("contactId");
		NewestRecordDao dao = new NewestRecordDao(mActivity);
		dao.deleteRecordByContactId(contactId);
		mAdapter.update(getDataSource());
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Position 0 is the header view and has no record behind it.
		if(position==0) return;
		// Converts the list position to an adapter index; for example, tapping the first
		// conversation gives position 1, which becomes index 0.
		position -=1;
		MyRow row = (MyRow)mAdapter.getItem(position);
		String contactId = row.getString("contactId");
	    Intent intent = new Intent(mActivity, ChatActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("contactId", contactId);
	    bundle.putString("contactName", row.getString("contactName"));
	    bundle.putString("contactImage", row.getString("contactImage"));
	    intent.putExtras(bundle);
	    startActivity(intent);
		
	    // The tapped row's unread dot is hidden right away; the stored messageUnread value is not
	    // changed here.
	    ViewHolder vh = new ViewHolder();
	    vh.mTextHint = (ImageView) view.findViewById(R.id.weidao_dexin_unread_tip);
	    vh.mTextHint.setVisibility(View.GONE);
	}

	/**
	 * Adapter over a MyData of record rows; update swaps the whole data set and redraws.
	 */
	public final class SwipeMenuAdapter extends BaseAdapter {
		private MyData mData;
		public SwipeMenuAdapter(MyData data){
			mData = data;
		}
		@Override
		public int getCount() {
			// A null data set counts as an empty list; getItem and getView do not check for null,
			// but they are only called for positions below this count.
			return mData==null?0:mData.size();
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
		public int getViewTypeCount() {
			// Every row reports VIEW_TYPE_BODY (2), which is within the 0 to 2 range that a count
			// of 3 allows.
			return 3;
		}
		
		@Override
		public int getItemViewType(int i) {
			return VIEW_TYPE_BODY;
		}
		
		public void update(MyData data){
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater mInflater = LayoutInflater.from(mActivity);
			MyRow row = mData.get(position);
			ViewHolder holder = null;
			// Inflates a row and caches its child views in a ViewHolder tag; a recycled
			// convertView reuses that tag and skips the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_message, null);
				holder.mTitle = (TextView)convertView.findViewById(R.id.weidao_dexin_title);
				holder.mContent = (TextView)convertView.findViewById(R.id.weidao_dexin_content);
				holder.mTime = (TextView)convertView.findViewById(R.id.weidao_dexin_time);
				holder.mImageView = (ImageView)convertView.findViewById(R.id.weidao_dexin_item_icon);
				holder.mTextHint = (ImageView) convertView.findViewById(R.id.weidao_dexin_unread_tip);
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTitle.setText(row.getString("contactName"));
			holder.mContent.setText(row.getString("messageBody"));
			holder.mTime.setText(FriendlyDate.friendlyTime(row.getString("messageTime")));
			String url = row.getString("contactImage");
    		// Records with an empty contactImage show the default head image instead of loading
    		// from the network.
    		if(TextUtils.isEmpty(url)){
    			holder.mImageView.setImageResource(R.drawable.head_default);
    		}else{
    			Utils.setNetImage(mActivity,url, holder.mImageView);
    		}
			
			// Any nonzero messageUnread shows the dot; zero hides it, so a recycled view does not
			// keep the dot from its previous row.
			if(row.getInt("messageUnread") != 0){
				holder.mTextHint.setVisibility(View.VISIBLE);
			} else {
				holder.mTextHint.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
    public final class ViewHolder{  
        public TextView mTitle;
        public TextView mContent;
        public TextView mTime;
        public ImageView mImageView;
        public ImageView mTextHint;
    }  

	public class MenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			// Only body rows get a swipe menu; any other view type gets no items.
			switch (menu.getViewType()) {
			case VIEW_TYPE_BODY:
				createMenu(menu);
				break;
			}
		}
		
		private void createMenu(SwipeMenu menu){
			SwipeMenuItem deleteItem = new SwipeMenuItem(
	                mActivity);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE,0x69,0x69)));
			// The width is given as 90 dp and converted to pixels for this device.
			deleteItem.setWidth(Utils.dpToPx(mActivity, 90));
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(Color.WHITE);
			deleteItem.setTitleSize(18);
			menu.addMenuItem(deleteItem);
		}

	}

	private final static int VIEW_TYPE_HEAD = 1;
	private final static int VIEW_TYPE_BODY = 2;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the list on every return to the tab so records added while another screen was
		// open appear.
		mAdapter.update(getDataSource());
		String url = "?userId="+UserInfoVo.getInstance(mActivity).userPid ;
		// Sends the current user's userPid as the userId query parameter; the reply is handled by
		// the findUntreatedMessage branch of onPostExecute.
		new MyAsyncTask(mActivity,"findUntreatedMessage", false).execute(url);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Ignores failed results and other actions; both conditions must hold.
		if(Result.CODE_SUCCESS.equals(result.resultCode)&&"findUntreatedMessage".equals(action)){
			int count = result.data1.getInt("untreatedMessageCount");

			// A count of 0 hides both the badge and the text; any other count, such as 3, shows
			// the badge and the text 您有3条未处理好友请求 with the number in red through Html.fromHtml.
			if(count==0){
				mFriendRequestTip.setVisibility(View.GONE);
				mUnreadMsgTip.setVisibility(View.GONE);
			}else{
				mFriendRequestTip.setVisibility(View.VISIBLE);
				String msg = "您有<font color=red>"+count+
				"</font>条未处理好友请求";
				mUnreadMsgTip.setText(Html.fromHtml(msg));
				mUnreadMsgTip.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViewTitle(){
		// Finds the title bar inside this fragment's root view: the left image is hidden and the
		// right image opens the contact list through onClick.
		ImageView iv_left = (ImageView)mRootView.findViewById(R.id.title_left_image);
		TextView tv_middle = (TextView)mRootView.findViewById(R.id.title_middle_text);
		ImageView img_right = (ImageView)mRootView.findViewById(R.id.title_right_image);
		iv_left.setVisibility(View.GONE);
		tv_middle.setText("消息");
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageResource(R.drawable.icon_contactor);
		img_right.setOnClickListener(this);	
	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		Intent intent = new Intent();
		// Both header entries, id_item_sys and id_item_friend, open FriendRequestActivity;
		// startActivity runs after the switch for every case.
		switch (vid) {
		case R.id.title_right_image://通讯录
			intent.setClass(mActivity, ContactActivity.class);
			break;
		case R.id.id_contact_search_delete:
			intent.setClass(mActivity, HelperActivity.class);
			break;
		case R.id.id_item_sys:
			intent.setClass(mActivity, FriendRequestActivity.class);
			break;
		case R.id.id_item_friend:
			intent.setClass(mActivity, FriendRequestActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	// 在主线程接收EventBus推送的数据
	public void onEventMainThread(MyData datas) {
		// Reads only the first row of the event; a friendRequest flag shows the tip with a fixed
		// count of 1, and any other event reloads the records.
		MyRow row = datas.get(0);
		if(row.getBoolean("friendRequest")){
			mFriendRequestTip.setVisibility(View.VISIBLE);
			String msg = "您有<font color=red>1</font>条未处理好友请求";
			mUnreadMsgTip.setText(Html.fromHtml(msg));
			mUnreadMsgTip.setVisibility(View.VISIBLE);
		}else{
			mAdapter.update(getDataSource());
		}
	}
}
