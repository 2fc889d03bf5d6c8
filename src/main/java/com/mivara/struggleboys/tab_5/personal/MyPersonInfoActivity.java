/*
 * Shows one user's profile: the logged-in user's own page when the "flag" extra is true, or
 * someone else's page otherwise, and lets the owner replace the background and head pictures.
 * onCreate picks the button bar from the "flag", "status" and "editPhotoFlag" extras, then sends
 * "findIndividualInfo" and, for another user, "findPraise" through MyAsyncTask. Replies reach
 * onPostExecute, which branches on the call name. It fills the views and builds the photo strip,
 * and for other users it chains "findFriendAll" and then "findResumeListByUserPid". A picture
 * change runs dialog, then the camera or picker, the startPhotoZoom crop, compression in
 * onActivityResult into params, and an "updIndividualImgByPid" upload; a successful upload reloads
 * the profile and clears the scratch folder under /sdcard/employmentwith.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.BigImageActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.MyResumeListAdapter;
import com.mivara.struggleboys.db.ContactDao;
import com.mivara.struggleboys.englishresume.ActivityLookEnglishResume;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.ReturnBitmapUtils;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 点击查看个人信息
 */
public class MyPersonInfoActivity extends BaseBizActivity implements View.OnClickListener {

	// 用来判断是否是自己的编辑动作
	private boolean flag;
	/**
	 * Horizontal strip that holds the album images and, for an owner who may edit, the add tile.
	 * Its visibility follows photoState in the profile reply.
	 */
	private LinearLayout imgAdd;
	private ImageView img_bg, img_head;
	private TextView tvQianMing, tvZan, tvSex, tvNickName, tvRelaName, tvPhone,
			tvEmail, tvBirthday, tvXueLi, tvAddress, tvBack;
	private String head = "", background = "";
	/**
	 * Upload parameters: "img" or "head" holds a compressed file path and "userPid" is added just
	 * before sending. It is cleared after every upload reply, so the next onActivityResult starts
	 * empty.
	 */
	private MyRow params = new MyRow();
	/**
	 * Output target shared by the camera, picker and crop intents. dialog replaces it with a fresh
	 * timestamped path under /sdcard/employmentwith each time a source is chosen.
	 */
	private File tempFile = new File("");
	private FrameLayout mContentOverlay;
	/**
	 * Last successful profile reply. It is handed on as the "result" extra to ActivityEditInfo and
	 * MyPhotoEditPerson.
	 */
	private Result result;
	// 照片上传
	private static final int UPDATE_PHOTO_BG = 6;
	/**
	 * Codes 6 and 7 return from the camera and are sent on to the cropper.
	 */
	private static final int UPDATE_PHOTO_HEAD = 7;
	private static final int PHOTO_REQUEST_GALLERY_BG = 8;// 背景照片处理
	/**
	 * Codes 8 and 9 return from the cropper or the background picker, and only they are compressed
	 * and uploaded.
	 */
	private static final int PHOTO_REQUEST_GALLERY_HEAD = 9;
	private String imgPath;
	private String croppedFilePath;
	private File croppedfile;
	private Intent mIntent;

	private TextView textView;
	private Animation animation;
	private RelativeLayout layoutInfo;
	private RelativeLayout relative_zan;
	private ListView listView;
	private MyResumeListAdapter adapter;
	private Button btnEdit;// 完善信息
	private ImageView img, big_img;// 赞按钮
	/**
	 * Screen size in pixels, filled in by findViews. It sizes the info block, the photo tiles and
	 * the background crop ratio.
	 */
	private int windowsWight, windowsHeight;
	// 是否可以编辑图片
	private boolean editPhotoFlag;
	private String mContactId;
	private String mContactName;
	private String mContactImage;
	// 图集
	private int count = 0;
	// 需要处理简历列表
	private boolean isFriend;

	/**
	 * The extras are read before findViews because findViews uses flag to decide whether the
	 * pictures get click listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_);
		mIntent = getIntent();
		mContactId = mIntent.getStringExtra("userPid");
		mContactImage = mIntent.getStringExtra("headImg");
		mContactName = mIntent.getStringExtra("nickName");
		// Defaults to true when the extra is absent, so callers must pass false to hide editing
		// and messaging.
		editPhotoFlag = mIntent.getBooleanExtra("editPhotoFlag", true); // 是否可以编辑
		flag = mIntent.getBooleanExtra("flag", false);
		Log.i("111", "flag=" + flag);
		mIntent.getIntExtra("destination", -1);
		// Status selects the button bar for another user's page: 1 is treated as an existing
		// friend, 3 as a pending request to answer, and 0 and any other value offer adding a
		// friend.
		int status = mIntent.getIntExtra("status", -1);
		LinearLayout layout_me = (LinearLayout) findViewById(R.id.layout_me);
		LinearLayout layout_their = (LinearLayout) findViewById(R.id.layout_their);
		LinearLayout layout_message = (LinearLayout) findViewById(R.id.layout_message);
		Button btn_attention = (Button) findViewById(R.id.btn_attention);
		Button btn_whistle_blowing = (Button) findViewById(R.id.btn_whistle_blowing);
		Button messageBtn = (Button) findViewById(R.id.messageBtn);
		// 初始化view
		findViews();
		Log.i("111", "flag1=" + flag);
		// The owner sees only layout_me. On another user's page, status 1 hides the add-friend bar
		// and shows the message button only when editPhotoFlag is true.
		if (flag) {
			layout_me.setVisibility(View.VISIBLE);
			layout_their.setVisibility(View.GONE);
			layout_message.setVisibility(View.GONE);
		} else {
			switch (status) {
			case 0:
				layout_their.setVisibility(View.VISIBLE);
				btn_attention.setText(getString(R.string.add_friend));
				btn_attention.setOnClickListener(this);
				btn_whistle_blowing.setVisibility(View.GONE);
				break;

			case 1:
				layout_their.setVisibility(View.GONE);
				btn_whistle_blowing.setVisibility(View.GONE);
				if (editPhotoFlag) {
					layout_message.setVisibility(View.VISIBLE);
					messageBtn.setVisibility(View.VISIBLE);
					messageBtn.setOnClickListener(this);
				} else {
					layout_message.setVisibility(View.GONE);
					messageBtn.setVisibility(View.GONE);
				}

				break;

			case 3:// 同意或拒绝
				layout_their.setVisibility(View.VISIBLE);
				btn_attention.setText("拒绝");
				btn_attention.setTextColor(getResources().getColor(R.color.btn_green));
				btn_attention.setBackgroundResource(R.drawable.bg_refuse_request);
				btn_whistle_blowing.setText("同意");
				btn_whistle_blowing.setTextColor(getResources().getColor(R.color.white));
				btn_whistle_blowing.setBackgroundResource(R.drawable.bg_agree_request);
				btn_attention.setOnClickListener(this);
				btn_whistle_blowing.setOnClickListener(this);
				break;

			default:
				layout_their.setVisibility(View.VISIBLE);
				btn_attention.setText(getString(R.string.add_friend));
				btn_attention.setOnClickListener(this);
				btn_whistle_blowing.setVisibility(View.GONE);
				break;
			}
		}
		// 查询个人信息
		if (flag) {
			// The own page queries by the logged-in userPid and shows the praised icon at once,
			// because onClick refuses self-praise.
			String userPid = UserInfoVo.getUserInfo().userPid;
			String param = "?userPid=" + userPid;
			new MyAsyncTask(this, "findIndividualInfo", false).execute(param);
			img.setBackgroundResource(R.drawable.praise_yes);
		} else {
			String param = "?userPid=" + mContactId;
			new MyAsyncTask(this, "findIndividualInfo", false).execute(param);
			// 查询赞信息
			String userPid = UserInfoVo.getUserInfo().userPid;
			// The praise lookup runs only for user type "0" (sends type=2) or "1" (sends type=3).
			// Any other or empty type sends nothing, and img keeps its layout background.
			if (!TextUtils.isEmpty(UserInfoVo.getUserInfo().type)) {
				if (UserInfoVo.getUserInfo().type.equals("0")) {// 0:普通用户 1：企业
					String param2 = "?getPraisePid=" + mContactId + "&setPraisePid=" + userPid + "&type=2";
					new MyAsyncTask(this, "findPraise", false).execute(param2);
				} else if (UserInfoVo.getUserInfo().type.equals("1")) {
					String param2 = "?getPraisePid=" + mContactId + "&setPraisePid=" + userPid + "&type=3";
					new MyAsyncTask(this, "findPraise", false).execute(param2);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is set elsewhere, for example after an image upload. Only the logged-in
		// user's own profile reloads; another user's page leaves the flag for it.
		if (flag && UserInfoVo.getUserInfo().isRefresh) {
			String userPid = UserInfoVo.getUserInfo().userPid;
			String param = "?userPid=" + userPid;
			new MyAsyncTask(this, "findIndividualInfo", false).execute(param);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	/**
	 * Binds the views and sizes the layout from the screen metrics. It reads the flag field, so it
	 * must run after onCreate has read the extras.
	 */
	private void findViews() {
		img = (ImageView) findViewById(R.id.img);
		big_img = (ImageView) findViewById(R.id.big_img);
		textView = (TextView) findViewById(R.id.tv_one);
		animation = AnimationUtils.loadAnimation(MyPersonInfoActivity.this, R.anim.add_one);
		relative_zan = (RelativeLayout) findViewById(R.id.relative_zan);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowsWight = metric.widthPixels; // 宽度（PX）
		windowsHeight = metric.heightPixels; // 高度（PX）
		// 动态设置信息布局高度占比
		layoutInfo = (RelativeLayout) findViewById(R.id.layout_personInfo);
		RelativeLayout.LayoutParams layoutInfo_layoutParams = (RelativeLayout.LayoutParams) layoutInfo.getLayoutParams();
		// The info block takes half the screen height; for example, a 1920 px tall screen gives
		// 960 px.
		layoutInfo_layoutParams.height = windowsHeight / 2;
		layoutInfo.setLayoutParams(layoutInfo_layoutParams);
		// 设置信息透明度
		LinearLayout infos = (LinearLayout) findViewById(R.id.infos);
		// setAlpha uses 0–255: the outer info background is fully transparent, the five rows get
		// 150, and the degree and address labels get 99.
		infos.getBackground().setAlpha(0);
		RelativeLayout rela1 = (RelativeLayout) findViewById(R.id.relative_one);
		RelativeLayout rela2 = (RelativeLayout) findViewById(R.id.relative_two);
		RelativeLayout rela3 = (RelativeLayout) findViewById(R.id.relative_three);
		RelativeLayout rela4 = (RelativeLayout) findViewById(R.id.relative_four);
		RelativeLayout rela5 = (RelativeLayout) findViewById(R.id.relative_five);
		rela1.getBackground().setAlpha(150);
		rela2.getBackground().setAlpha(150);
		rela3.getBackground().setAlpha(150);
		rela4.getBackground().setAlpha(150);
		rela5.getBackground().setAlpha(150);
		// 加载控件
		imgAdd = (LinearLayout) findViewById(R.id.imgAdd);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		img_head = (ImageView) findViewById(R.id.img_head);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvNickName = (TextView) findViewById(R.id.nickName);
		tvRelaName = (TextView) findViewById(R.id.tvRelaName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		tvXueLi = (TextView) findViewById(R.id.tvXueli);
		tvXueLi.getBackground().setAlpha(99);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvAddress.getBackground().setAlpha(99);
		tvQianMing = (TextView) findViewById(R.id.tvQianMing);
		tvZan = (TextView) findViewById(R.id.tvZan);
		btnEdit = (Button) findViewById(R.id.editBtn);
		// 设置点击事件
		btnEdit.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		Log.i("111", "flag1=" + flag);
		// Only the owner's pictures open the upload dialog; on another user's page both image
		// views are disabled.
		if (flag) {
			Log.i("111", "2222222222222222222");
			img_bg.setOnClickListener(this);
			img_head.setOnClickListener(this);
		}else{
			img_bg.setEnabled(false);
			img_head.setEnabled(false);
		}
		relative_zan.setOnClickListener(this);
	}

	/**
	 * Handles every MyAsyncTask reply, keyed by callFrom. Several independent if blocks test the
	 * name, so exactly one block acts for each reply.
	 */
	@Override
	public void onPostExecute(String callFrom, final Result result) {
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// A successful friend-request answer closes the page; a successful addFriend does
			// nothing further here.
			if ("handleFriendRequest".equals(callFrom)) {
				finish();
			} else if ("addFriend".equals(callFrom)) {
			}
		}
		if ("findIndividualInfo".equals(callFrom) && (Result.CODE_SUCCESS.equals(result.resultCode))) {
			String imgCount = result.data1.getString("imgCount");
			// An empty imgCount leaves count at its previous value, initially 0.
			if (!imgCount.equals("")) {
				count = Integer.valueOf(imgCount);
			}
			String imgUrl = result.data1.getString("userPhotoImg");
			String nickName = result.data1.getString("userNickName");
			// An empty userSex falls back to 3. 0, 1 and 3 map to labels, and any other value shows
			// empty text.
			String sexNum = result.data1.getString("userSex");
			int sex = TextUtils.isEmpty(sexNum) ? 3 : Integer.valueOf(sexNum);
			String phone = result.data1.getString("userMobile");
			String email = result.data1.getString("userEmail");
			String birthday = result.data1.getString("userBirthDate");
			String userImg = result.data1.getString("userImg");
			String headImg = result.data1.getString("headImg");
			String userRelaName = result.data1.getString("userRealName");
			String praiseCount = result.data1.getString("praiseCount");
			String userSignature = result.data1.getString("userSignature");
			String userDegree = result.data1.getString("userDegree");
			String preProvince = result.data1.getString("preProvince");
			String preCity = result.data1.getString("preCity");
			String preDistrict = result.data1.getString("preDistrict");
			String preAddress = result.data1.getString("preAddress");
			String thisUserPid = UserInfoVo.getUserInfo().userPid;
			String userPid = result.data1.getString("userPid");
			// This local flag shadows the field. It is true whenever the returned profile is the
			// logged-in user's own, even if the page was opened with flag false.
			boolean flag = userPid.equals(thisUserPid);
			int photoState = result.data1.getInt("photoState");
			// 设置添加图片显隐性
			if (flag) {
				// The owner always sees the photo strip, whatever photoState the server sent.
				photoState = 0;// 强制显示
			}
			switch (photoState) {
			case 0:// 显示
				imgAdd.setVisibility(View.VISIBLE);
				break;
			case 1:// 好友显示
				// photoState 1 shows the strip only if the local ContactDao lists this userPid as
				// a friend. Values other than 0, 1 and 2 leave the visibility unchanged.
				ContactDao dao = new ContactDao(this);
				if (dao.isMyFriend(userPid)) {
					imgAdd.setVisibility(View.VISIBLE);
				} else {
					imgAdd.setVisibility(View.GONE);
				}
				break;
			case 2:// 不显示
				imgAdd.setVisibility(View.GONE);
				break;
			}
			// 地址
			String address = preProvince + preCity + preDistrict + preAddress;
			// 性别
			String sexStr = "";
			switch (sex) {
			case 0:
				sexStr = "男";
				break;
			case 1:
				sexStr = "女";
				break;
			case 3:
				sexStr = "保密";
				break;
			}
			this.result = result;
			tvNickName.setText(nickName.equals("") ? "未填写" : nickName);
			tvRelaName.setText(userRelaName.equals("") ? "未填写" : userRelaName);
			tvSex.setText(sexStr);
			tvPhone.setText(phone.equals("") ? "未填写" : phone);
			tvEmail.setText(email.equals("") ? "未填写" : email);
			tvBirthday.setText(birthday.equals("") ? "未填写" : birthday);
			// userDegree is split on commas and the second field is shown; for example, "a,b,c"
			// shows "b".
			tvXueLi.setText(userDegree.equals("") ? "未填写" : userDegree.split(",")[1]);
			// This is the placeholder other viewers see. When the profile is the user's own, it is
			// overwritten below with a different prompt.
			tvQianMing.setText(userSignature.trim().equals("") ? "清风吹过，TA什么也没有说..." : userSignature.trim());
			tvAddress.setText(address.trim().equals("") ? "未填写" : address.trim());
			tvZan.setText(praiseCount.trim().equals("") ? "0" : praiseCount.trim());
			// 图片显示问题(存储与显隐性)
			// 移除所有图片
			imgAdd.removeAllViews();
			// Each tile is two thirds of the screen wide and one third tall, with a 5 px right
			// gap; for example, 1080×1920 gives 720×640 tiles.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (windowsWight / 1.5), windowsHeight / 3);
			params.setMargins(0, 0, 5, 0);
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Album URLs are the userPhotoImg base plus "img", the index and "_640_640", for
				// indexes 0 to count−1.
				String url = imgUrl + "img" + i + "_640_640";
				Utils.setNetImage(this, url, imageView);
				// Copied into a final local so each click listener keeps its own index.
				final int position = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(MyPersonInfoActivity.this, BigImageActivity.class);
						// On a tap, the full URL list is rebuilt from count, so BigImageActivity
						// can page through every image starting at the tapped one.
						String[] urls = new String[count];
						for (int i = 0; i < count; i++) {
							urls[i] = imgUrl + "img" + i + "_640_640";
						}
						intent.putExtra("image_urls", urls);
						intent.putExtra("image_index", position);
						MyPersonInfoActivity.this.startActivity(intent);
					}
				});
				imgAdd.addView(imageView);

			}
			// The add tile is built each time but goes into the strip only for an owner who may
			// edit. Its listener is reachable only when it is added.
			ImageView imgJia = new ImageView(this);
			imgJia.setLayoutParams(params);
			imgJia.setBackgroundColor(Color.rgb(222, 220, 221));
			imgJia.setImageResource(R.drawable.add_img);
			imgJia.setScaleType(ImageView.ScaleType.CENTER);
			// 自己且可编辑时显示“添加图片”
			if (flag && editPhotoFlag) {
				imgAdd.addView(imgJia);
				tvQianMing.setText(userSignature.trim().equals("") ? "想说的点什么吗..." : userSignature.trim());
			} else if (flag && !editPhotoFlag) {
				tvQianMing.setText(userSignature.trim().equals("") ? "想说的点什么吗..." : userSignature.trim());
			}
			// Opens the photo editor with the stored profile reply as the "result" extra.
			imgJia.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(MyPersonInfoActivity.this, MyPhotoEditPerson.class);
					intent.putExtra("result", MyPersonInfoActivity.this.result);
					startActivity(intent);
				}
			});

			// For the owner, the image addresses are copied into UserInfoVo. Cached bitmaps there
			// are reused unless they are missing or isRefresh is set, in which case
			// ReturnBitmapUtils is called with 1 for the background view and 2 for the head view.
			if (flag) {
				Log.i("111", "11111111111111");
				if (TextUtils.isEmpty(userImg)) {
					big_img.setImageResource(R.drawable.bg_default);
					UserInfoVo.getUserInfo().userImg = "";
				} else {
					UserInfoVo.getUserInfo().userImg = userImg;
					if (UserInfoVo.getUserInfo().userBitMap == null || UserInfoVo.getUserInfo().isRefresh == true) {
						new ReturnBitmapUtils(MyPersonInfoActivity.this, 1, userImg, big_img, true);
					} else {
						big_img.setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
					}
				}
				if (TextUtils.isEmpty(headImg)) {
					UserInfoVo.getUserInfo().userHead = "";
					img_head.setImageResource(R.drawable.head_default);
				} else {
					UserInfoVo.getUserInfo().userHead = headImg;
					if (UserInfoVo.getUserInfo().headBitMap == null || UserInfoVo.getUserInfo().isRefresh == true) {
						new ReturnBitmapUtils(MyPersonInfoActivity.this, 2, headImg, img_head, true);
					} else {
						img_head.setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
					}
				}
			} else {
				Log.i("111", "222222222222222222");
				// For other users no cache is consulted: each non-empty address goes straight to
				// ReturnBitmapUtils with false as the last argument.
				if (TextUtils.isEmpty(userImg)) {
					big_img.setImageResource(R.drawable.bg_default);
				} else {
					new ReturnBitmapUtils(MyPersonInfoActivity.this, 1, userImg, big_img, false);
				}
				if (TextUtils.isEmpty(headImg)) {
					img_head.setImageResource(R.drawable.head_default);
				} else {
					new ReturnBitmapUtils(MyPersonInfoActivity.this, 2, headImg, img_head, false);
				}
				// 获取好友信息进行简历列表处理
				if (!(UserInfoVo.getUserInfo().userPid).equals(getIntent().getStringExtra("userPid"))) {
					new MyAsyncTask(this, "findFriendAll", false)
							.execute("?userId=" + UserInfoVo.getUserInfo().userPid);
				}
			}
			// Cleared after every successful profile load, so later onResume calls do not reload
			// and later loads use the cached bitmaps again.
			UserInfoVo.getUserInfo().isRefresh = false;
		}
		if ("findFriendAll".equals(callFrom) && (Result.CODE_SUCCESS.equals(result.resultCode))) {
			// isFriend becomes true if any friend row's userPid equals mContactId. No branch here
			// ever sets it back to false.
			for (int i = 0; i < result.data.size(); i++) {
				if (result.data.get(i).getString("userPid").equals(mContactId)) {
					isFriend = true;
				}
			}
			// Requests only the first page of up to 10 resumes, after isFriend is known, so the
			// filter below can rely on it.
			new MyAsyncTask(this, "findResumeListByUserPid")
					.execute("?userPid=" + getIntent().getStringExtra("userPid") + "&page=1&pageSize=10");
		}
		// 查找简历列表
		if ("findResumeListByUserPid".equals(callFrom) && (Result.CODE_SUCCESS.equals(result.resultCode))) {
			// The list view gets a new adapter, starting with empty data, on every resume-list
			// reply.
			listView = (ListView) findViewById(R.id.listview);
			adapter = new MyResumeListAdapter(this, R.layout.item_re_list, new MyData());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = null;
					// resumeType "0" opens the Chinese resume viewer and "1" the English one. Both
					// receive the resume pid and lookOthers=true.
					String resumeType = adapter.getData().get(position).getString("resumeType");
					if (resumeType.equals("0")) {// 中文简历
						intent = new Intent(MyPersonInfoActivity.this, ActivityLookResume.class);
						intent.putExtra("flag", false);
						intent.putExtra("resumeType", Integer.parseInt(resumeType));
						intent.putExtra("resumeId", adapter.getData().get(position).getString("pid"));
						intent.putExtra("lookOthers", true);
					} else if (resumeType.equals("1")) {// 英文简历
						intent = new Intent(MyPersonInfoActivity.this, ActivityLookEnglishResume.class);
						intent.putExtra("flag", false);
						intent.putExtra("resumeType", Integer.parseInt(resumeType));
						intent.putExtra("resumeId", adapter.getData().get(position).getString("pid"));
						intent.putExtra("lookOthers", true);
					}
					startActivity(intent);
				}
			});
			// 添加item
			MyData data = new MyData();
			// 根据数据库中的状态处理简历列表
			for (int i = 0; i < result.data.size(); i++) {
				MyRow myRow1 = new MyRow();
				// Resumes in state "0" are always listed, state "1" only for friends, and any
				// other state is never shown. For example, a non-friend sees only the state "0"
				// entries.
				if (result.data.get(i).getString("resumeState").equals("0")) {
					myRow1.put("pid", result.data.get(i).getString("pid"));
					myRow1.put("resumeType", result.data.get(i).getString("resumeType"));
					myRow1.put("resumeName", result.data.get(i).getString("resumeName"));
					myRow1.put("updateDate", result.data.get(i).getString("updateDate"));
					data.add(myRow1);
				} else if (result.data.get(i).getString("resumeState").equals("1")) {
					// 是不是好友
					if (isFriend) {
						myRow1.put("pid", result.data.get(i).getString("pid"));
						myRow1.put("resumeType", result.data.get(i).getString("resumeType"));
						myRow1.put("resumeName", result.data.get(i).getString("resumeName"));
						myRow1.put("updateDate", result.data.get(i).getString("updateDate"));
						data.add(myRow1);
					}
				}

			}
			adapter.setData(data);
		}
		// 修改图片
		if (callFrom.equals("updIndividualImgByPid")) {
			if (!Result.CODE_SUCCESS.equals(result.resultCode)) {
				params.clear();
				return;
			}
			// Only one picture is uploaded at a time, so whichever key is present decides which
			// cached bitmap is evicted.
			if (params.getString("img") != null) {
				Utils.removeBitmapFromMemCache(background);
			} else if (params.getString("head") != null) {
				Utils.removeBitmapFromMemCache(head);
			}
			// Setting isRefresh makes the reload below fetch fresh bitmaps instead of the cached
			// ones; the successful profile reply clears it again.
			UserInfoVo.getUserInfo().isRefresh = true;
			String userPid = UserInfoVo.getUserInfo().userPid;
			String param = "?userPid=" + userPid;
			new MyAsyncTask(this, "findIndividualInfo", false).execute(param);
			params.clear();
			// Removes the scratch camera and crop files once the upload reply has arrived.
			DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentwith"));
		}
		if ("findPraise".equals(callFrom) && (Result.CODE_SUCCESS.equals(result.resultCode))) {
			// The praise state comes in result.count: "0" means not yet praised and "1" means
			// already praised.
			String state = result.count;
			if (state.equals("0")) {// 没有赞
				img.setBackgroundResource(R.drawable.praise_no);
			} else if (state.equals("1")) {// 有赞
				img.setBackgroundResource(R.drawable.praise_yes);
			}
		}
		// 点赞的效果
		if (callFrom.equals("insertPraiseCount")) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {// 成功赞
				String num = result.count;
				// A count of exactly 999 shows "999+", and lower counts show as given. A higher
				// count leaves the previous text in place.
				if (Integer.parseInt(num) == 999) {
					tvZan.setText("999+");
				} else if (Integer.parseInt(num) < 999) {
					tvZan.setText(num);
				}
				textView.setVisibility(View.VISIBLE);
				textView.startAnimation(animation);
				// The "+1" label plays its animation and is hidden again after 1000 ms on the main
				// thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						textView.setVisibility(View.GONE);
					}
				}, 1000);
				img.setBackgroundResource(R.drawable.praise_yes);
			} else {
				Utils.shortToast(this, result.resultMsg);
			}
		}
	}

	/**
	 * Dispatches taps by view id. The head picture and the background call dialog with false and
	 * true respectively, so one dialog serves both upload targets.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			dialog(false);
			break;
		case R.id.title_left_text:
			finish();
			break;
		case R.id.editBtn:
			Intent intent = new Intent(this, ActivityEditInfo.class);
			intent.putExtra("result", result);
			startActivity(intent);
			break;
		case R.id.btn_attention:
			// With destination 1, status decides the action: 1 opens the chat, 0 sends an
			// add-friend request, and any other value answers the pending request with status=0.
			// Without destination 1, the button always sends addFriend.
			if (mIntent.getIntExtra("destination", -1) == 1) {
				int status = mIntent.getIntExtra("status", -1);
				if (status == 1) {// 聊天
					Intent intent1 = new Intent(this, ChatActivity.class);
					intent1.putExtra("contactName", mContactName);
					intent1.putExtra("contactId", mContactId);
					intent1.putExtra("contactImage", mContactImage);
					startActivity(intent1);
					return;
				}
				// 发送请求
				if (status == 0) {// 第一次查看
					// The request text is the sender's companyName followed by a fixed phrase, and
					// it is placed in the query string as it is.
					String content = UserInfoVo.getInstance(this).companyName + "请求加您为好友";
					String param = "?userId=" + UserInfoVo.getInstance(this).userPid + "&targetUserId=" + mContactId
							+ "&content=" + content;
					new MyAsyncTask(this, "addFriend").execute(param);
					return;
				}
				// 拒绝
				String uid = UserInfoVo.getInstance(this).userPid;
				String id = mIntent.getStringExtra("eventId");
				String param = "?userId=" + uid + "&friendRequestId=" + id + "&status=0";
				new MyAsyncTask(this, "handleFriendRequest", false).execute(param);
				return;
			}
			String content = UserInfoVo.getInstance(this).companyName + "请求加您为好友";
			String param = "?userId=" + UserInfoVo.getInstance(this).userPid + "&targetUserId=" + mContactId
					+ "&content=" + content;
			new MyAsyncTask(this, "addFriend").execute(param);
			break;
		case R.id.btn_whistle_blowing:
			// Agreeing is possible only with destination 1 and sends the same request as refusing,
			// but with status=1.
			if (mIntent.getIntExtra("destination", -1) == 1) {
				String uid = UserInfoVo.getInstance(this).userPid;
				String id = mIntent.getStringExtra("eventId");
				String agreeParam = "?userId=" + uid + "&friendRequestId=" + id + "&status=1";
				new MyAsyncTask(this, "handleFriendRequest", false).execute(agreeParam);
			}
			break;
		case R.id.img_bg:
			dialog(true);
			break;
		case R.id.relative_zan:// 点赞效果
			// An owner only gets a toast. Otherwise, type "0" sends setUserPid with type=2 and
			// type "1" sends setCompanyPid with type=3; any other type sends nothing.
			String param2 = "?";
			if (flag) {
				Utils.shortToast(this, "^_^不能给自己点赞呦");
				return;
			}
			String userPid = UserInfoVo.getUserInfo().userPid;
			if (!TextUtils.isEmpty(UserInfoVo.getUserInfo().type)) {
				if (UserInfoVo.getUserInfo().type.equals("0")) {// 0:普通用户 1：企业，2：求职被赞，3：招聘被赞
					param2 += "getUserPid=" + mContactId + "&setUserPid=" + userPid + "&type=2";
					new MyAsyncTask(this, "insertPraiseCount", false).execute(param2);
				} else if (UserInfoVo.getUserInfo().type.equals("1")) {
					param2 += "getUserPid=" + mContactId + "&setCompanyPid=" + userPid + "&type=3";
					new MyAsyncTask(this, "insertPraiseCount", false).execute(param2);
				}
			}
			break;
		case R.id.messageBtn:
			Intent intent2 = new Intent(this, ChatActivity.class);
			intent2.putExtra("contactId", mContactId);
			intent2.putExtra("contactName", mContactName);
			intent2.putExtra("contactImage", mContactImage);
			startActivity(intent2);
			// Unlike the attention button's chat path, this one closes the profile after opening
			// the chat.
			finish();
			break;
		default:
			break;
		}
	}

	// 拍照选择图片方式
	protected void dialog(final boolean type) {
		// type true targets the background and false the head. The positive button uses the camera
		// and the negative one the gallery.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请选择上传图片方式");
		ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Each choice gets a new millisecond-timestamped name. mkdir creates only the last
				// folder level.
				tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
				File temp = new File("/sdcard/employmentwith/");
				if (!temp.exists()) {
					temp.mkdir();
				}
				// The camera writes into tempFile and returns under 6 or 7, which onActivityResult
				// sends to startPhotoZoom.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				if (type)
					startActivityForResult(intent, UPDATE_PHOTO_BG);
				else
					startActivityForResult(intent, UPDATE_PHOTO_HEAD);
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
				File temp = new File("/sdcard/employmentwith/");
				if (!temp.exists()) {
					temp.mkdir();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				intent.putExtra("outputFormat", "JPEG");
				// The chooser wrapper is used only for the head picture; the background starts the
				// raw intent. Both return under 8 or 9, so their result is processed at once
				// without a separate crop step.
				Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
				if (type) {
					// The background crop uses the screen's width-to-height ratio; the head uses
					// 1:1.
					intent.putExtra("aspectX", getWindowManager().getDefaultDisplay().getWidth()); // 输入裁剪区域的 宽高比
					intent.putExtra("aspectY", getWindowManager().getDefaultDisplay().getHeight());
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BG);
				} else {
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY_HEAD);
				}
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * The image is first reduced with PictureUtils.compressImage using 800 and then with imageZoom
	 * using imgSize. Callers pass 300 for the background and 50 for the head.
	 */
	private Bitmap compressImage(String path, double imgSize) throws IOException {
		Bitmap bitmap = PictureUtils.compressImage(path, 800);
		return PictureUtils.imageZoom(bitmap, imgSize);
	}

	/**
	 * Writes the bitmap as a new JPEG in the scratch folder and leaves its path in croppedfile and
	 * croppedFilePath. On IOException croppedfile is set to null, and the caller then adds nothing
	 * to params.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		croppedfile = new File("/sdcard/employmentwith");
		if (!croppedfile.exists()) {
			croppedfile.mkdir();
		}
		// This path is used only to split out a base name and extension. For example, it gives
		// /sdcard/employmentwith/auntion followed by the millisecond timestamp and ".jpg".
		croppedfile = new File(("/sdcard/auntion.jpg").trim());
		String fileName = croppedfile.getName();
		String mName = fileName.substring(0, fileName.lastIndexOf("."));
		String sName = fileName.substring(fileName.lastIndexOf("."));
		croppedFilePath = "/sdcard/employmentwith/" + mName + Calendar.getInstance().getTimeInMillis() + sName;
		croppedfile = new File(croppedFilePath);
		try {
			croppedfile.createNewFile();
			FileOutputStream fos = new FileOutputStream(croppedfile);
			// Quality 100 is the highest JPEG quality, so the size reduction comes from
			// compressImage, not from this step.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			croppedfile = null;
			Utils.shortToast(this, "图片保存失败");
		}
	}

	/**
	 * Requests 8 and 9 depend on tempFile, set by dialog, being the same file the crop or picker
	 * wrote to.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, crop or picker does nothing. A camera shot returns as UPDATE_PHOTO_*
		// and goes on to the cropper. The crop returns as PHOTO_REQUEST_GALLERY_*, and only that
		// result stores a picture and uploads.
		if (RESULT_OK == resultCode) {
			if (PHOTO_REQUEST_GALLERY_BG == requestCode) {
				// The picture just taken or picked is the one in tempFile; a picked one that came
				// back only as its address is copied there first.
				if (!tempFile.exists()) {
					// If no file was written, the returned data is copied into tempFile before it
					// is read.
					PictureUtils.copyUriToFile(this, data, tempFile);
				}
				imgPath = tempFile.getAbsolutePath();
				try {
					// The background is reduced with 300 and the head with 50, and the result is
					// stored under "img" or "head" respectively.
					Bitmap bitmap = compressImage(imgPath, 300);
					saveCroppedImage(bitmap);
					if (croppedfile != null) {
						params.put("img", croppedfile.getAbsolutePath());
					}
				} catch (IOException e) {
					e.printStackTrace();
					Utils.shortToast(this, "图片处理失败");
				}
			} else if (PHOTO_REQUEST_GALLERY_HEAD == requestCode) {
				if (!tempFile.exists()) {
					PictureUtils.copyUriToFile(this, data, tempFile);
				}
				imgPath = tempFile.getAbsolutePath();
				try {
					Bitmap bitmap = compressImage(imgPath, 50);
					saveCroppedImage(bitmap);
					if (croppedfile != null) {
						params.put("head", croppedfile.getAbsolutePath());
					}
				} catch (IOException e) {
					e.printStackTrace();
					Utils.shortToast(this, "图片处理失败");
				}
			} else if (UPDATE_PHOTO_BG == requestCode) {
				startPhotoZoom(Uri.fromFile(tempFile), true);
			} else if (UPDATE_PHOTO_HEAD == requestCode) {
				startPhotoZoom(Uri.fromFile(tempFile), false);
			}
			// After camera codes 6 and 7, params is still empty, so nothing is sent until the crop
			// returns. A non-empty params gets the userPid and is uploaded in one request.
			if (params.size() != 0) {
				String userPid = UserInfoVo.getUserInfo().userPid;
				params.put("userPid", userPid);
				new MyAsyncTask(this, "updIndividualImgByPid").execute(params);
			}
		}
	}

	/**
	 * Starts the system crop on the camera file and writes the output back to tempFile. The
	 * background is cropped to 240×480 output at the screen ratio and the head to 200×200 at 1:1;
	 * the result returns under code 8 or 9.
	 */
	private void startPhotoZoom(Uri uri, boolean type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (type) {
			intent.putExtra("outputX", 240);
			intent.putExtra("outputY", 480);
		} else {
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		// return-data asks the cropper for the bitmap in the result as well, but onActivityResult
		// reads only the file.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", "JPEG"); // 图片格式
		if (type) {
			intent.putExtra("aspectX", windowsWight); // 输入裁剪区域的 宽高比
			intent.putExtra("aspectY", windowsHeight);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BG);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_HEAD);
		}

	}

	/**
	 * Deletes the scratch folders when the page is destroyed, so any temporary camera or crop file
	 * is gone after leaving.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentwith"));
		DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentbg"));
	}

}
