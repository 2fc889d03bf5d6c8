/*
 * Runs a one-to-one chat screen with one contact, passed in through the Intent. Stored records
 * load from RecordDao into a pull-to-refresh list, and pulling down prepends older ones. A sent
 * message is first added to the list and to both local stores under a fresh client id, then posted
 * through MyAsyncTask. onPostExecute writes the outcome back by that id, and a failed row can be
 * resent through resendMessage. A paged emoji panel builds face tokens in the input box. Incoming
 * messages arrive through EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.mivara.struggleboys.tab_4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.view.ViewHelper;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ChatAdapter;
import com.mivara.struggleboys.adapter.ChatAdapter.OnMessageSentFailedListener;
import com.mivara.struggleboys.db.NewestRecordDao;
import com.mivara.struggleboys.db.RecordDao;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.EmojFaceMap;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * Acts as the listener for its own views: clicks, text changes, list pull-to-refresh, list
 * touches, emoji page changes and failed-send callbacks from ChatAdapter.
 */
public class ChatActivity extends BaseBizActivity implements OnClickListener,
		TextWatcher, OnRefreshListener<ListView>, OnTouchListener,
		OnPageChangeListener, OnMessageSentFailedListener {

	private InputMethodManager mInputManager;
	private PullToRefreshListView mPullableView;
	private ListView mListView;
	private String mContactId;
	private String mContactName;
	private String mContactImage;
	private TextView mSendMsgBtn;
	private EditText mEditText;
	private ChatAdapter mAdapter;
	private ImageView mMessageEmoj;
	private LinearLayout mEmojView;
	/**
	 * Faces shown per emoji page; each page grid also holds one extra delete cell after them.
	 */
	private static final int EMOJ_PAGE_SIZE = 20;
	private ViewPager mViewPager;
	/**
	 * Set by onPageSelected and read by the grid item click to turn a cell position into a face
	 * index; EmojGridAdapter keeps its own separate page field for drawing.
	 */
	private int mCurrentPage = 0;
	private View mIndicator;
	private LinearLayout mIndicatorWrapper;
	private boolean mIsEmojVisible = false;
	/**
	 * Face keys in the key-set order of EmojFaceMap.emojMap, indexed the same way as the page
	 * cells.
	 */
	private ArrayList<String> mKeyArray;
	/**
	 * Client id of the most recently sent or resent message; the failure branch of onPostExecute
	 * updates the row with this id.
	 */
	private String mUuid;
	private String mMyOwnId;
	private String mSentTime;
	private Handler mLoadMoreHandler;
	/**
	 * True when the Intent's "notification" extra is the string "true"; onDestroy then brings
	 * MainActivity back.
	 */
	private boolean mNotification = false;
	private boolean mIsCompany=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		mMyOwnId = UserInfoVo.getInstance(this).userPid;
		mLoadMoreHandler = new Handler();
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		mContactName = intent.getStringExtra("contactName");
		mContactId = intent.getStringExtra("contactId");
		mContactImage = intent.getStringExtra("contactImage");
		mIsCompany=intent.getBooleanExtra("isCompany", false);
		mNotification = "true".equals(intent.getStringExtra("notification"));
		ImageView mReturn = (ImageView) findViewById(R.id.title_left_image);
		TextView mContactNameTv = (TextView) findViewById(R.id.title_middle_text);
		mReturn.setImageResource(R.drawable.icon_back);
		mReturn.setOnClickListener(this);
		mContactNameTv.setText(mContactName);

		mEditText = (EditText) findViewById(R.id.id_chat_edit);
		mSendMsgBtn = (TextView) findViewById(R.id.id_msg_send);
		mPullableView = (PullToRefreshListView) findViewById(R.id.id_chat_list);
		mPullableView.setMode(Mode.PULL_FROM_START);
		mPullableView.setOnRefreshListener(this);
		mListView = mPullableView.getRefreshableView();
		// getChatRecords returns null when no contact id was passed, so the adapter may start with
		// no data.
		mAdapter = new ChatAdapter(this, getChatRecords());
		mAdapter.setMessageSentFailedListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(this);
		mAdapter.prepareData();
		mAdapter.notifyDataSetChanged();
		mEditText.addTextChangedListener(this);
		mSendMsgBtn.setOnClickListener(this);
		mMessageEmoj = (ImageView) findViewById(R.id.id_msg_emoj);
		mMessageEmoj.setOnClickListener(this);
		initEmojLayout();
		mKeyArray = new ArrayList<String>();
		mKeyArray.addAll(EmojFaceMap.emojMap.keySet());
		NewestRecordDao dao = new NewestRecordDao(this);
		// Clears the unread count for this contact as soon as the chat opens.
		dao.updateUnread(mContactId);
		EventBus.getDefault().register(this);
	}

	public void initEmojLayout() {
		mEmojView = (LinearLayout) findViewById(R.id.id_msg_emoj_layout);
		mEmojView.setLayoutParams(getLayoutParams(mEmojView));
		mIndicatorWrapper = (LinearLayout) findViewById(R.id.id_msg_emoj_indicator);
		mIndicator = findViewById(R.id.id_msg_indicator);

		// Rounds up so a partial last page still gets a page: 45 faces give (45 + 19) / 20 = 3
		// pages.
		int pageCount = (EmojFaceMap.emojMap.size() + EMOJ_PAGE_SIZE - 1)
				/ EMOJ_PAGE_SIZE;

		LayoutParams lp = mIndicator.getLayoutParams();
		// The indicator is one page wide; on a 1080 px screen with 3 pages it is 360 px.
		lp.width = Utils.getScreenWidth(this) / pageCount;
		mIndicator.setLayoutParams(lp);

		ArrayList<View> pageViews = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			pageViews.add(getGridView(i));
		}

		mViewPager = (ViewPager) findViewById(R.id.id_msg_emoj_view);
		mViewPager.setAdapter(new EmojPagerAdapter(pageViews));
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPostExecute(String url, Result result) {
		super.onPostExecute(url, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("sendChatMessagesGeneral".equals(url)) {
				updateUiStatus(result, 18);
			}
		} else {
			if ("sendChatMessagesGeneral".equals(url)) {
				updateUiStatus(null, 19);
				if (result != null
						&& !TextUtils.isEmpty(result.resultMsg)) {
					Utils.shortToast(this, result.resultMsg);
				}
			}

		}
	}

	/**
	 * Writes the status to RecordDao and to every adapter row whose "_id" matches, so the stored
	 * copy and the shown list stay in step. On status 18, result must be non-null with data1
	 * holding "clientMessageId"; any other status uses mUuid and ignores result.
	 */
	private void updateUiStatus(Result result, int status) {
		boolean flag = status == 18;
		String uuid = (flag) ? result.data1.getString("clientMessageId")
				: mUuid;
		RecordDao dao = new RecordDao(this);
		dao.updateRecordStatus(uuid, status);
		MyData data = mAdapter.getData();
		for (MyRow row : data) {
			if (uuid.equals(row.getString("_id"))) {
				row.put("messageStatus", status);
			}
		}
		mAdapter.updateStatus(data);
	}

	/**
	 * Gives the emoji panel the int preference stored under "defaultKeyboardHeight" as its height,
	 * so it takes the keyboard's place.
	 */
	private LayoutParams getLayoutParams(View v) {
		LayoutParams lp = v.getLayoutParams();
		lp.height = Utils.getPreferencesInt(this,
				"defaultKeyboardHeight");
		return lp;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		int pageCount = (EmojFaceMap.emojMap.size() + EMOJ_PAGE_SIZE - 1)
				/ EMOJ_PAGE_SIZE;
		// Slides the indicator by the fractional page: position 1 at offset 0.5 on a 1080 px
		// screen with 3 pages moves it to 1.5 × 1080 / 3 = 540 px.
		ViewHelper.setTranslationX(mIndicator, (position + positionOffset)
				* Utils.getScreenWidth(this) / pageCount);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Builds one 7-column page; its 21 cells make three rows, matching the one-third-height cells
	 * in EmojGridAdapter.
	 */
	private GridView getGridView(int page) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(R.drawable.lvi);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new EmojGridAdapter(this, page));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 20 equals EMOJ_PAGE_SIZE, the delete cell drawn last on each page.
				if (position == 20) {
					int selection = mEditText.getSelectionStart();
					String text = mEditText.getText().toString();
					if (selection > 0) {
						// The substring is the one character before the cursor. Only when that
						// is "]" is everything from the last "[" before it to the cursor removed
						// as one face token. Otherwise one character is deleted.
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2)) {
							// With "hi[smile]" and the cursor at 9, the last "[" before index 8 is
							// at 2, so 2..9 is deleted, leaving "hi". If there is no "[", only the
							// "]" goes.
							int start = text.lastIndexOf("[", selection - 1);
							if (start < 0) {
								start = selection - 1;
							}
							int end = selection;
							mEditText.getText().delete(start, end);
						} else {
							mEditText.getText().delete(selection - 1,
									selection);
						}
					}
				} else {
					// Uses the activity's current page, not the page this grid was built for: page
					// 2, cell 5 gives face 45. Empty cells past the last face are ignored.
					int count = mCurrentPage * EMOJ_PAGE_SIZE + position;
					if (count >= mKeyArray.size()) {
						return;
					}
					// The drawable comes from values() and the key from keySet() at the same
					// index, so the pair only matches while both views of the map iterate in the
					// same order.
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							(Integer) EmojFaceMap.emojMap.values().toArray()[count]);
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						int newHeight = 40;
						int newWidth = 40;
						// Scales any face to 40 × 40 px: an 80 × 60 bitmap gets factors 0.5 and
						// about 0.667.
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(ChatActivity.this,
								newBitmap);
						String emojiStr = mKeyArray.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);
						// The image covers the key from its "[" to its "]" inclusive, while the
						// text stays the key itself, so sending and the delete cell still see
						// plain tokens.
						spannableString.setSpan(imageSpan,
								emojiStr.indexOf('['),
								emojiStr.indexOf(']') + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Appended at the end of the text, unlike the fallback below, which
						// inserts at the cursor.
						mEditText.append(spannableString);
					} else {
						String ori = mEditText.getText().toString();
						int index = mEditText.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mKeyArray.get(count));
						mEditText.setText(stringBuilder.toString());
						// Moves the cursor past the inserted key, since setText would otherwise
						// reset it.
						mEditText.setSelection(index
								+ mKeyArray.get(count).length());
					}
				}
			}
		});
		return gv;
	}

	private android.view.View.OnTouchListener forbidenScroll() {
		return new android.view.View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) { // 消费移动事件，禁止GridView滑动
					return true;
				}
				// Taps and other non-move events pass through, so item clicks still fire.
				return false;
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
			turnOffKeyboard();
			finish();
			break;
		case R.id.id_msg_emoj:
			// Pan mode keeps the layout from resizing while the keyboard and panel swap places.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			if (!mIsEmojVisible) {
				mEmojView.setVisibility(View.VISIBLE);
				mIsEmojVisible = true;
				if (mInputManager.isActive()) {
					mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			} else {
				// With the panel already open, this only toggles the keyboard; the panel stays
				// shown until a list touch hides it.
				mInputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.id_msg_send:
			String msg = mEditText.getText().toString();
			// Must be set before updateUiThread, which stores it as the message time.
			mSentTime = getCurrentTimeString();
			if (TextUtils.isEmpty(msg)) {
				Utils.shortToast(this, "说点儿什么吧");
			} else {
				mEditText.setText(mMyOwnId.substring(0, 0));
				// Generates mUuid, so it has to run before mUuid is put in the request as
				// clientMessageId.
				updateUiThread(msg);
				HashMap<String, Object> params=new HashMap<String, Object>();
				params.put("clientMessageId", mUuid);
				params.put("userId", mMyOwnId);
				params.put("targetUserId", mContactId);
				params.put("content", msg);
				new MyAsyncTask(this, "sendChatMessagesGeneral",
						false).execute(params);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNotification) {
			startActivity(new Intent(this, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Adds an outgoing row with status 17 to the list, to RecordDao and to NewestRecordDao, then
	 * scrolls to it. The id is a random UUID with its dashes removed, 32 hex characters.
	 */
	public void updateUiThread(String msg) {
		mUuid = UUID.randomUUID().toString().replaceAll("-", "");
		String uid = UserInfoVo.getInstance(this).userPid;
		MyRow row = new MyRow();
		row.put("_id", mUuid);
		row.put("uid", uid);
		row.put("contactId", mContactId);
		row.put("contactName", mContactName);
		row.put("contactImage", mContactImage);
		row.put("messageType", 1);
		row.put("messageOut", true);
		row.put("messageBody", msg);
		row.put("messageTime", mSentTime);
		row.put("messageStatus", 17);
		row.put("userType",UserInfoVo.getInstance(this).type);
		mAdapter.addData(row);
		RecordDao dao = new RecordDao(this);
		dao.addRecord(row);
		NewestRecordDao doa = new NewestRecordDao(this);
		// Added only after the row has gone to RecordDao, just before the NewestRecordDao insert.
		row.put("messageUnread", 0);
		doa.addRecord(row);
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	private MyData getChatRecords() {
		MyData data = null;
		if (!TextUtils.isEmpty(mContactId)) {
			RecordDao dao = new RecordDao(this);
			data = dao.getInitializationData(mContactId);
		}
		return data;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Loading runs after a fixed delay on the main thread, so the adapter and views are
		// touched safely.
		mLoadMoreHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MyData current = mAdapter.getData();
				// With nothing loaded there is no oldest time to page from, so the refresh simply
				// ends.
				if (current == null || current.size() == 0) {
					mPullableView.onRefreshComplete();
					return;
				}
				// Row 0 is the reference for earlier records, and the results are inserted back at
				// index 0.
				String time = current.get(0).getString("messageTime");
				RecordDao dao = new RecordDao(ChatActivity.this);
				MyData data = dao.getRefreshData(mContactId, time);
				if (data.size() > 0) {
					mAdapter.addData(0,data);
				}
				// Reached on every non-empty path, so the pull header always resets, even when
				// nothing older exists.
				mPullableView.onRefreshComplete();
			}
		}, 1158L);
	}

	public String getCurrentTimeString() {
		// A new formatter each call, producing a local time such as "yyyy-MM-dd HH:mm:ss".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Send is disabled while the box is empty, and shown and enabled once it has text.
		if (s.length() == 0) {
			mSendMsgBtn.setEnabled(false);
		} else {
			mSendMsgBtn.setEnabled(true);
			mSendMsgBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted MyData; only the first row is read,
	 * and it is shown only if it came from the open contact.
	 */
	public void onEventMainThread(MyData data) {
		MyRow row = data.get(0);
		String senderId = row.getString("contactId");
		row.getInt("type");
		if (mContactId.equals(senderId)) {
			mAdapter.addData(row);
			mListView.setSelection(mAdapter.getCount() - 1);
		}
		NewestRecordDao dao = new NewestRecordDao(this);
		// Clears unread for the open contact on every event, whoever sent it.
		dao.updateUnread(mContactId);
	}

	@Override
	public void resendMessage(MyRow row) {
		String uuid = row.getString("_id");
		updateDataSource(uuid);
		HashMap<String, Object> params=new HashMap<String, Object>();
		mUuid = uuid;
		params.put("clientMessageId", uuid);
		params.put("userId", mMyOwnId);
		params.put("targetUserId", mContactId);
		params.put("content", row.getString("messageBody"));
		new MyAsyncTask(this, "sendChatMessagesGeneral",
				false).execute(params);
	}

	private void updateDataSource(String uuid) {
		MyData data = mAdapter.getData();
		for (MyRow row : data) {
			if (row.getString("_id").equals(uuid)) {
				row.put("messageStatus", 17);
			}
		}
		mAdapter.updateStatus(data);
	}

	private void turnOffKeyboard() {
		if (mInputManager.isActive()) {
			mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list restores resize mode and hides both the keyboard and the emoji panel.
		// Returning false lets the list still scroll.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		turnOffKeyboard();
		mEmojView.setVisibility(View.GONE);
		mIsEmojVisible = false;
		return false;
	}

	/**
	 * Draws one page of faces. Its drawables come from the map's entry-set order, while clicks
	 * read values() and keySet().
	 */
	private class EmojGridAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int mCurrentPage = 0;
		private ArrayList<Integer> mArrayList;

		public EmojGridAdapter(Context context, int currentPage) {
			mInflater = LayoutInflater.from(context);
			mCurrentPage = currentPage;
			initData();
		}

		private void initData() {
			mArrayList = new ArrayList<Integer>();
			for (Entry<String, Integer> entry : EmojFaceMap.emojMap.entrySet()) {
				mArrayList.add(entry.getValue());
			}
		}

		@Override
		public int getCount() {
			// 20 faces plus the delete cell, even on a last page with fewer faces.
			return EMOJ_PAGE_SIZE + 1;
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EmojFaceHolder holder;
			if (convertView == null) {
				holder = new EmojFaceHolder();
				convertView = mInflater.inflate(R.layout.item_emoj_image, null);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.item_emoj_image);
				convertView.setTag(holder);
			} else {
				holder = (EmojFaceHolder) convertView.getTag();
			}
			if (position == EMOJ_PAGE_SIZE) {
				holder.mImageView.setImageResource(R.drawable.emotion_del_selector);
			} else {
				int count = mCurrentPage * EMOJ_PAGE_SIZE + position;
				// Cells whose face index is 119 or higher get no image.
				if (count < 119) {
					holder.mImageView.setImageResource(mArrayList.get(count));
				} else {
					holder.mImageView.setImageDrawable(null);
				}
			}
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, parent.getHeight() / 3);
			convertView.setLayoutParams(param);
			return convertView;
		}

	}

	private class EmojFaceHolder {

		public ImageView mImageView;

	}

	/**
	 * Serves the page views built ahead of time in initEmojLayout. Each page is added when
	 * instantiated and removed when destroyed, and the view itself is the page key, hence the
	 * identity check.
	 */
	private class EmojPagerAdapter extends PagerAdapter {
		private ArrayList<View> mViewArray;

		public EmojPagerAdapter(ArrayList<View> viewArray) {
			mViewArray = viewArray;
		}

		@Override
		public int getCount() {
			return (mViewArray == null) ? 0 : mViewArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViewArray.get(position));
			return mViewArray.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViewArray.get(position));
		}
	}

}
