/*
 * Shows a company's profile page and, when a company user opens its own page, lets it replace its
 * logo and background picture. initializeViews stores a viewer role in tag, taken from the
 * logged-in user's type and the optional companyPid extra; that role decides which controls are
 * wired, which requests onCreate sends and how onPostExecute treats each reply. Requests go out
 * through MyAsyncTask with an action name, and onPostExecute dispatches their replies by that
 * name: profile, recruitment list, praise and follow state, new praise count, image upload. An
 * image change runs dialog, then camera or gallery, then startPhotoZoom for camera shots, then
 * onActivityResult, which compresses, saves and uploads the picture.
 */
package com.mivara.struggleboys.tab_5.company;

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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.BigImageActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ComPublishRecruitAdapter;
import com.mivara.struggleboys.imageloader.MyAsynaTask;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CompanyInfoActivity extends BaseBizActivity implements View.OnClickListener {
	/**
	 * Pending upload fields: onActivityResult puts "img" or "logo" here, sends the whole row with
	 * companyPid, then replaces it with an empty row.
	 */
	MyRow params = new MyRow();
	private Animation animation;
	private Button btn_attention;
	private TextView textView, tv_favour;
	private LinearLayout imgAdd;
	private String imgPath;
	private ImageView img_bg, img_head, img;
	private HorizontalScrollView hScrollView;
	/**
	 * url is the base address of the company photos; requestParam is the "?companyPid=..." query
	 * of the profile being shown, reused for the recruitment list request.
	 */
	private String url, requestParam;
	/**
	 * Number of company photos from the last profile load; the photo click listeners read it when
	 * clicked, so a reload changes what they open.
	 */
	private int count;
	// "0": personal user, "1": own company, "3": company viewing a company, "4": not logged in
	private String tag = "4";
	/**
	 * The companyPid extra; null when a company opens its own page, in which case requests use the
	 * user's own pid.
	 */
	private String companyPid;

	/**
	 * Last saved compressed picture, or null when writing it failed.
	 */
	private File croppedfile;
	/**
	 * Request codes for camera shots, whose result is then sent to the cropper.
	 */
	private final static int UPDATE_PHOTO_BG = 0X0006;
	private final static int UPDATE_PHOTO_HEAD = 0X0007;
	/**
	 * Request codes for gallery picks and for crop results, which onActivityResult handles the
	 * same way.
	 */
	private static final int PHOTO_REQUEST_GALLERY_BG = 8;
	private static final int PHOTO_REQUEST_GALLERY_HEAD = 9;
	/**
	 * The file the camera or cropper writes to; each dialog choice replaces it with a new
	 * timestamped path.
	 */
	private File tempFile = new File("");
	private RelativeLayout rl_bg;

	/**
	 * Builds the views, fetches the profile, then sets up the praise icon according to the viewer
	 * role.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		// Must run first: it sets tag, which the branches below read.
		initializeViews();

		String userPid = UserInfoVo.getInstance(this).userPid;
		companyPid = getIntent().getStringExtra("companyPid");
		// For example, an extra "c9" gives "?companyPid=c9"; without the extra the logged-in
		// user's pid is used.
		requestParam = "?companyPid=" + (companyPid != null ? companyPid : userPid);

		new MyAsyncTask(CompanyInfoActivity.this, "findCompanyInfoByPid").execute(requestParam);

		// Personal users (type=1) and companies viewing another company (type=0) ask for the
		// praise state, which onPostExecute shows under "findPraise".
		String param0 = "?";
		if (tag.equals("0")) {
			String userPid1 = UserInfoVo.getUserInfo().userPid;
			param0 = param0 + "getPraisePid=" + companyPid + "&setPraisePid=" + userPid1 + "&type=1";
			new MyAsyncTask(CompanyInfoActivity.this, "findPraise", false).execute(param0);
		} else if (tag.equals("1")) {
			img.setBackgroundResource(R.drawable.praise_yes);
		} else if (tag.equals("4")) {
			img.setBackgroundResource(R.drawable.praise_yes);
		} else if (tag.equals("3")) {
			param0 = param0 + "getPraisePid=" + companyPid + "&setPraisePid="
					+ UserInfoVo.getUserInfo().userPid + "&type=0";
			new MyAsyncTask(CompanyInfoActivity.this, "findPraise", false).execute(param0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set after an image update. Only the user's own company page (tag "1") reloads, with the
		// logged-in user's pid, and the flag is cleared so it happens once per update.
		if (tag.equals("1") && UserInfoVo.getUserInfo().isRefresh) {
			new MyAsyncTask(CompanyInfoActivity.this, "findCompanyInfoByPid").execute("?companyPid="+ UserInfoVo.getInstance(CompanyInfoActivity.this).userPid);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	/**
	 * Looks up the views, sizes the background area and sets tag, wiring only the controls the
	 * role may use.
	 */
	private void initializeViews() {
		findViewById(R.id.title_left_text).setOnClickListener(this);

		hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);

		// Starts with empty data; it is attached to the list only when the recruitment list
		// arrives.
		adapter = new ComPublishRecruitAdapter(CompanyInfoActivity.this, R.layout.item_cominfo_recuit,	new MyData());
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Opens the tapped position, using the recruitmentPid of that row in the adapter's
				// data.
				Intent intent = new Intent(CompanyInfoActivity.this, PositiondetailsActivity.class);
				intent.putExtra("recruitmentPid",adapter.getData().get(arg2).getString("recruitmentPid"));
				intent.putExtra("state", "0");
				startActivity(intent);
			}
		});

		img = (ImageView) findViewById(R.id.img);
		img_bg = (ImageView) findViewById(R.id.big_img);
		img_head = (ImageView) findViewById(R.id.img_head);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		tv_favour = (TextView) findViewById(R.id.tv_favour);
		textView = (TextView) findViewById(R.id.tv_one);
		findViewById(R.id.rl_tounch_favour).setOnClickListener(this);

		LinearLayout layout_1 = (LinearLayout) findViewById(R.id.linear_1);
		LinearLayout layout_2 = (LinearLayout) findViewById(R.id.linear_2);
		LinearLayout layout_3 = (LinearLayout) findViewById(R.id.linear_3);
		LinearLayout layout_4 = (LinearLayout) findViewById(R.id.linear_4);
		LinearLayout layout_5 = (LinearLayout) findViewById(R.id.linear_5);
		LinearLayout layout_6 = (LinearLayout) findViewById(R.id.linear_6);
		RelativeLayout layout_7 = (RelativeLayout) findViewById(R.id.relative_7);
		RelativeLayout layout_8 = (RelativeLayout) findViewById(R.id.relative_8);
		LinearLayout layout_signature = (LinearLayout) findViewById(R.id.layout_signature);
		layout_signature.setOnClickListener(this);

		company_tag = (TextView) findViewById(R.id.company_tag);
		@SuppressWarnings("deprecation")
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The background area is half as tall as the screen is wide, e.g. 1080 px wide gives 540
		// px.
		int widthPixels = metric.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_bg.getLayoutParams();
		lp.height = widthPixels / 2;
		rl_bg.setLayoutParams(lp);

		imgAdd = (LinearLayout) findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_property = (TextView) findViewById(R.id.tv_property);
		tv_scale = (TextView) findViewById(R.id.tv_scale);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_net = (TextView) findViewById(R.id.tv_net);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_info = (TextView) findViewById(R.id.tv_info);

		// An empty user type means not logged in ("4"); type "0" is a personal user with follow
		// and report buttons ("0"); any other type with a companyPid extra is "3"; without the
		// extra it is the company's own page ("1").
		if (TextUtils.isEmpty(UserInfoVo.getUserInfo().type)) {
			tag = "4";
		} else if (UserInfoVo.getUserInfo().type.equals("0")) {
			findViewById(R.id.layout_their).setVisibility(View.VISIBLE);
			btn_attention = (Button) findViewById(R.id.btn_attention);
			btn_attention.setOnClickListener(this);
			findViewById(R.id.btn_whistle_blowing).setOnClickListener(this);
			Log.i("111", "个人用户");
			tag = "0";
		} else if (getIntent().getStringExtra("companyPid") != null) {
			if (UserInfoVo.getUserInfo().userPid.equals(getIntent().getStringExtra("companyPid"))) {
				tag = "3";
			} else {
				Log.i("111", "其他企业点击查看得");
				tag = "3";
			}
		} else {
			// Only this role can tap the logo and background to change them and sees the edit
			// button.
			Log.i("111", "自己进入自己的公司信息界面");
			img_head.setOnClickListener(this);
			rl_bg.setOnClickListener(this);
			findViewById(R.id.layout_me).setVisibility(View.VISIBLE);
			findViewById(R.id.editBtn).setOnClickListener(this);
			tag = "1";
		}
	}

	private TextView tv_name, tv_property, tv_scale, tv_address, tv_net, tv_mail,tv_info;
	private ComPublishRecruitAdapter adapter;
	private String croppedFilePath;
	private ListView listView;
	private TextView company_tag;
	/**
	 * Holds only the latest profile row, handed to EditCompanyInfo by the edit button.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Handles each server reply by action name; the first block runs only for successful replies,
	 * the later ones check success themselves.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);

		if (Result.CODE_SUCCESS.equals(result.resultCode)) {

			if ("findCompanyInfoByPid".equals(action)) {
				// Cleared first so a reload replaces the row rather than adding a second one.
				dataList.clear();
				dataList.add(result.data1);
				TextView companyName = (TextView) findViewById(R.id.companyName);
				companyName.setText(result.data1.getString("companySimpleName"));

				head = result.data1.getString("companyLogo");
				bg = result.data1.getString("companyImg");

				String praiseCount = result.data1.getString("praiseCount");
				if (!TextUtils.isEmpty(praiseCount)) {
					// Counts above 999 are capped, e.g. "1500" shows "999+"; an empty count leaves
					// the text unchanged.
					if (Integer.parseInt(praiseCount) > 999) {
						tv_favour.setText("999+");
					} else {
						tv_favour.setText(praiseCount);
					}
				}

				TextView tv_signature = (TextView) findViewById(R.id.tv_signature);

				String corporateCulture = result.data1.getString("corporateCulture");
				tv_signature.setText(corporateCulture);

				// The pid after "=" in requestParam, e.g. "?companyPid=c9" gives "c9"; when it is
				// the logged-in user's, the logo, background and name are also stored in
				// UserInfoVo.
				if (requestParam.split("=")[1].equals(UserInfoVo.getUserInfo().userPid)) {
					Log.i("111", "==11111111");
					UserInfoVo.getUserInfo().companyHead = head;
					UserInfoVo.getUserInfo().companyImg = bg;
					UserInfoVo.getUserInfo().companyName = result.data1.getString("companySimpleName");
					if (TextUtils.isEmpty(UserInfoVo.getUserInfo().companyHead)) {
						img_head.setBackgroundResource(R.drawable.head_default);
					} else {
						Utils.setNetImage(this, head, img_head);
					}
					if (TextUtils.isEmpty(UserInfoVo.getUserInfo().companyImg)) {
						img_bg.setImageResource(R.drawable.bg_default);
					} else {
						// On the own page the background goes through MyAsynaTask instead of
						// Utils.setNetImage.
						MyAsynaTask mat = new MyAsynaTask(img_bg);
						mat.execute(UserInfoVo.getUserInfo().companyImg);
					}
				} else {
					if (TextUtils.isEmpty(head)) {
						img_head.setBackgroundResource(R.drawable.head_default);
					} else {
						Utils.setNetImage(this, head, img_head);
					}
					if (TextUtils.isEmpty(bg)) {
						img_bg.setImageResource(R.drawable.bg_default);
					} else {
						Utils.setNetImage(this, bg, img_bg);
					}

					// Visitors see a default line when there is no culture text; the own page
					// keeps the empty text set above.
					if (TextUtils.isEmpty(corporateCulture)) {
						tv_signature.setText("这个企业很Cool,什么也没说...");
					} else {
						tv_signature.setText(corporateCulture);
					}
				}

				// Each "_"-separated entry is split on "," and its third field kept, joined by
				// "-": "a,b,IT_c,d,Web" becomes "IT-Web".
				if (!TextUtils.isEmpty(result.data1.getString("industryCategory"))) {
					String cg = result.data1.getString("industryCategory");
					String[] tag = cg.split("_");
					String categories = "";
					for (int i = 0; i < tag.length; i++) {

						if (i == 0) {
							categories = tag[i].split(",")[2];
						} else
							categories = categories + "-" + tag[i].split(",")[2];
					}

					company_tag.setText(TextUtils.isEmpty(categories) ? "" : categories);
					company_tag.setVisibility(View.VISIBLE);
				} else {
					company_tag.setVisibility(View.GONE);
				}

				// companyProperty;companyScale;city+district;website;
				// companyEmail;introduction;imgCount;companyPhotoImg
				tv_address.setText(result.data1.get("city") == null ? "未填写" : result.data1.get("city").toString()
						+ result.data1.get("district").toString());
				// As with the address, each field shows 未填写 when its key is null; the address
				// tests only city before appending district.
				tv_name.setText(result.data1.get("companyFullName") == null ? "未填写" : result.data1.get(
						"companyFullName").toString());
				tv_property.setText(result.data1.get("companyProperty") == null ? "未填写" : result.data1.get(
						"companyProperty").toString());
				tv_scale.setText(result.data1.get("companyScale") == null ? "未填写" : result.data1.get("companyScale")
						.toString());
				tv_net.setText(result.data1.get("website") == null ? "未填写" : result.data1.get("website").toString());
				// Without an introduction both introduction rows are hidden.
				if (TextUtils.isEmpty(result.data1.getString("introduction"))) {
					findViewById(R.id.relative_7).setVisibility(View.GONE);
					findViewById(R.id.relative_8).setVisibility(View.GONE);
				}
				tv_mail.setText(result.data1.get("companyEmail") == null ? "未填写" : result.data1.get("companyEmail")
						.toString());
				tv_info.setText(result.data1.get("introduction") == null ? "" : result.data1.get("introduction")
						.toString());
				// Cleared so reloads do not stack a second set of photos.
				imgAdd.removeAllViews();

				@SuppressWarnings("deprecation")
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int widthPixels = metric.widthPixels;
				int heightPixels = metric.heightPixels;
				// Every photo is two thirds of the screen width and one third of its height, e.g.
				// 1080x1920 gives 720x640. This local shadows the params field.
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (widthPixels / 1.5),
						heightPixels / 3);

				count = Integer.parseInt(result.data1.getString("imgCount"));
				url = result.data1.getString("companyPhotoImg");
				for (int i = 0; i < count; i++) {

					ImageView imageView = new ImageView(CompanyInfoActivity.this);
					imageView.setLayoutParams(params);

					// Photo i is loaded from the base url plus "img" + i + "_640_640", e.g. i = 2
					// gives url + "img2_640_640".
					String urls = url + "img" + i + "_640_640";
					Utils.setNetImage(CompanyInfoActivity.this, urls, imageView);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// All photos share this one params object, so each gets the 5 px right margin.
					params.setMargins(0, 0, 5, 0);
					imgAdd.addView(imageView);
					final int position = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CompanyInfoActivity.this, BigImageActivity.class);
							// Builds every photo address at click time and opens BigImageActivity
							// at the tapped index.
							String[] urls = new String[count];
							for (int i = 0; i < count; i++) {
								urls[i] = url + "img" + i + "_640_640";
							}
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", position);
							startActivity(intent);
						}
					});

				}
				// this.tag is needed because the local tag array above shadows the field inside
				// that block.
				if (this.tag.equals("0")) {

					new MyAsyncTask(CompanyInfoActivity.this, "findRecruitmentListByCompanyPid").execute(requestParam
							+ "&state=0&page=1&pageSize=100");
					// Roles other than the own page load the open recruitment posts (state=0, up
					// to 100) and hide the photo strip when there are no photos.
					if (count == 0)
						hScrollView.setVisibility(View.GONE);
				} else if (this.tag.equals("1")) {
					// The own page gets a trailing add tile that opens ComPhotoEdit, and no
					// recruitment list is loaded.
					ImageView imgJia = new ImageView(CompanyInfoActivity.this);
					imgJia.setLayoutParams(params);
					imgJia.setBackgroundColor(Color.rgb(245, 245, 245));
					imgJia.setImageResource(R.drawable.add_img);
					imgJia.setScaleType(ImageView.ScaleType.CENTER);
					imgAdd.addView(imgJia);
					imgJia.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CompanyInfoActivity.this, ComPhotoEdit.class);
							startActivity(intent);
						}
					});
					 findViewById(R.id.bottom_view1).setVisibility(View.GONE);
					findViewById(R.id.bottom_framelayout).setVisibility(View.GONE);
				} else if (this.tag.equals("4")) {

					new MyAsyncTask(CompanyInfoActivity.this, "findRecruitmentListByCompanyPid").execute(requestParam
							+ "&state=0&page=1&pageSize=100");
					findViewById(R.id.bottom_view1).setVisibility(View.GONE);
					if (count == 0)
						hScrollView.setVisibility(View.GONE);
				} else if (this.tag.equals("3")) {

					new MyAsyncTask(CompanyInfoActivity.this, "findRecruitmentListByCompanyPid").execute(requestParam
							+ "&state=0&page=1&pageSize=100");
					findViewById(R.id.bottom_view1).setVisibility(View.GONE);
					if (count == 0)
						hScrollView.setVisibility(View.GONE);
				}

			} else if ("updCompanyImgByPid".equals(action)) {

				// Drops the old logo and background bitmaps from the memory cache so the reload
				// fetches the new pictures.
				Utils.removeBitmapFromMemCache(head);
				Utils.removeBitmapFromMemCache(bg);

				// Sets the flag that onResume reads, and reloads the own profile now.
				UserInfoVo.getUserInfo().isRefresh = true;
				new MyAsyncTask(CompanyInfoActivity.this, "findCompanyInfoByPid", false).execute("?companyPid="+UserInfoVo.getUserInfo().userPid);

			} else if ("findRecruitmentListByCompanyPid".equals(action)) {
				View empty = findViewById(R.id.empty);
				// The empty view shows when the list has no rows.
				listView.setEmptyView(empty);
				
				listView.setAdapter(adapter);
				adapter.setData(result.data);
				
			}
		}

		// Only personal users have the follow button wired, so btn_attention is set whenever this
		// reply can arrive.
		if ("findAttentionInfo".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				btn_attention.setText("已关注");
				btn_attention.setEnabled(false);
			}

		}

		if ("findPraise".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {

				// count carries the praise state and checkCount the follow state, each "0" or "1";
				// other values change nothing.
				String state = result.count;
				String attenState = result.checkCount;
				if (state.equals("0")) {
					img.setBackgroundResource(R.drawable.praise_no);
				} else if (state.equals("1")) {
					img.setBackgroundResource(R.drawable.praise_yes);
				}

				// btn_attention is null unless the viewer is a personal user.
				if (btn_attention != null && attenState.equals("0")) {
					btn_attention.setText("点击关注");
					btn_attention.setEnabled(true);
				} else if (btn_attention != null && attenState.equals("1")) {
					btn_attention.setText("已关注");
					btn_attention.setEnabled(false);
				}

			}

		}

		if ("insertPraiseCount".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				String num = result.count;
				// A new count above 999 shows "999+" and other counts show the number.
				if (Integer.parseInt(num) > 999) {
					tv_favour.setText("999+");
				} else {
					tv_favour.setText(num);
				}

				// Shows the animated tv_one text for 1000 ms, then hides it; animation was loaded
				// by the click that sent this request.
				textView.setVisibility(View.VISIBLE);
				textView.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						textView.setVisibility(View.GONE);
					}
				}, 1000);
				img.setBackgroundResource(R.drawable.praise_yes);
			} else
				Utils.shortToast(this, result.resultMsg);
		}
	}

	/**
	 * Logo and background addresses from the last profile load, used to evict cached bitmaps after
	 * an upload.
	 */
	private String head;
	private String bg;

	@Override
	public void onClick(View v) {
		// Loaded on every click so it is ready when the praise reply arrives.
		animation = AnimationUtils.loadAnimation(this, R.anim.add_one);
		switch (v.getId()) {
		
			// rl_bg and img_head have listeners only on the own page; true picks the background,
			// false the logo.
			case R.id.rl_bg:
				dialog(true);
			break;
	
			case R.id.rl_tounch_favour: {
				String param = "?";
				// Personal users praise with setUserPid and type=1, companies with setCompanyPid
				// and type=0; the own page and logged-out viewers get a toast instead.
				if (tag.equals("0")) {
					String userPid = UserInfoVo.getUserInfo().userPid;
					param = param + "getCompanyPid=" + companyPid + "&setUserPid=" + userPid + "&type=1";
					new MyAsyncTask(this, "insertPraiseCount", false).execute(param);
				} else if (tag.equals("1")) {
					Utils.shortToast(this, "^_^不能给自己点赞呦");
				} else if (tag.equals("4")) {
					Utils.shortToast(this, "请先登录...");
				} else if (tag.equals("3")) {
					param = param + "getCompanyPid=" + companyPid + "&setCompanyPid="
							+ UserInfoVo.getUserInfo().userPid + "&type=0";
					new MyAsyncTask(this, "insertPraiseCount", false).execute(param);
				}
			}
			break;
			
			case R.id.img_head:
				dialog(false);
				break;
	
			case R.id.title_left_text:
				finish();
				break;
	
			case R.id.editBtn: {
				Intent intent = new Intent(CompanyInfoActivity.this, EditCompanyInfo.class);
				// Hands the latest profile row to the editor.
				intent.putExtra("arrayList", dataList);
				startActivity(intent);
			}
				break;
	
			case R.id.btn_attention:
	
				// Sends the follow request; a success reply marks the button as followed.
				String pid = UserInfoVo.getUserInfo().userPid;
				String params = "?userPid=" + pid + "&companyPid=" + companyPid;
				new MyAsyncTask(CompanyInfoActivity.this, "findAttentionInfo").execute(params);
				break;
			case R.id.btn_whistle_blowing: {
				Utils.shortToast(this, "举报");
				String userPid = UserInfoVo.getUserInfo().userPid;
				Intent intent = new Intent(CompanyInfoActivity.this, ReportCompanyActivtiy.class);
				intent.putExtra("companyPid", companyPid);
				startActivity(intent);
	
			}
				break;
			default:
				break;
		}
	}

	/**
	 * Asks camera or gallery; type true targets the background and false the logo, and the choice
	 * picks the request code.
	 */
	protected void dialog(final boolean type) {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请选择上传图片方式");
		ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A new timestamped file in /sdcard/employmentwith/, created if missing, receives
				// the camera output.
				tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
				File temp = new File("/sdcard/employmentwith/");
				if (!temp.exists())
					temp.mkdir();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				if (type) {
					startActivityForResult(intent, UPDATE_PHOTO_BG);
				} else {
					startActivityForResult(intent, UPDATE_PHOTO_HEAD);
				}
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setType("image/*");
				// The gallery intent asks for a crop whose output is written to tempFile as JPEG.
				intent.putExtra("crop", "true");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				tempFile = new File("/sdcard/employmentwith/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
				File temp = new File("/sdcard/employmentwith/");
				if (!temp.exists())
					temp.mkdir();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				intent.putExtra("outputFormat", "JPEG");
				Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
				if (type) {
					Log.i("111", "dialog===背景");
					// Background crops use the screen's width-to-height ratio, logo crops 1:1.
					intent.putExtra("aspectX", getWindowManager().getDefaultDisplay().getWidth());
					intent.putExtra("aspectY", getWindowManager().getDefaultDisplay().getHeight());
					startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY_BG);
				} else {
					Log.i("111", "dialog===头像");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY_HEAD);
				}
				dialog.dismiss();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * Reduces the picture in two steps through PictureUtils: compressImage with 800, then
	 * imageZoom with rate (300 for the background, 50 for the logo).
	 */
	private Bitmap compressImage(String imgPath, double rate) throws IOException {
		Bitmap bitmap = PictureUtils.compressImage(imgPath, 800);
		Bitmap imageZoom = PictureUtils.imageZoom(bitmap, rate);
		return imageZoom;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to a new timestamped file and records its path.
	 * On an IOException it is printed and croppedfile is set to null.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		// This first file is only used to create the folder.
		croppedfile = new File("/sdcard/employmentwith");
		if (!croppedfile.exists())
			croppedfile.mkdir();
		croppedfile = new File("/sdcard/auntion.jpg".trim());
		String fileName = croppedfile.getName();
		String mName = fileName.substring(0, fileName.lastIndexOf("."));
		String sName = fileName.substring(fileName.lastIndexOf("."));
		// The fixed name is split into base and extension with the time inserted, e.g.
		// "auntion.jpg" becomes "/sdcard/employmentwith/auntion" + millis + ".jpg".
		croppedFilePath = "/sdcard/employmentwith/" + mName + Calendar.getInstance().getTimeInMillis() + sName;
		croppedfile = new File(croppedFilePath);
		try {
			croppedfile.createNewFile();
			FileOutputStream fos = new FileOutputStream(croppedfile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			croppedfile = null;
		}
	}

	/**
	 * Camera results go to the cropper; crop and gallery results are compressed, saved and shown,
	 * and their saved path is queued in params for upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks skip the image branches.
		if (RESULT_OK == resultCode) {
			if (PHOTO_REQUEST_GALLERY_BG == requestCode) {
				
				Bitmap bitmap=null;
				
				// The picture of this pick: the capture or crop target file, where a picked picture
				// that came back only as its address is copied first.
				if (!tempFile.exists())
					PictureUtils.copyUriToFile(this, data, tempFile);
				imgPath = tempFile.getAbsolutePath();

				try {
					 // A failed compression or save leaves bitmap null or croppedfile unset, so
					 // nothing is queued for upload.
					 bitmap = compressImage(imgPath, 300);
					saveCroppedImage(bitmap);
					if (croppedfile != null)
						params.put("img", croppedfile.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				img_bg.setImageBitmap(bitmap);

			} else if (PHOTO_REQUEST_GALLERY_HEAD == requestCode) {
				
				Bitmap bitmap=null;
				if (!tempFile.exists())
					PictureUtils.copyUriToFile(this, data, tempFile);
				imgPath = tempFile.getAbsolutePath();
				try {
					bitmap = compressImage(imgPath, 50);
					saveCroppedImage(bitmap);
					if (croppedfile != null)
						params.put("logo", croppedfile.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				img_head.setImageBitmap(bitmap);
			} else if (UPDATE_PHOTO_BG == requestCode) {
				// A fresh camera shot is cropped first; the crop result returns under the gallery
				// codes.
				startPhotoZoom(Uri.fromFile(tempFile), true);

			} else if (UPDATE_PHOTO_HEAD == requestCode) {
				// 拍照过后的图片
				startPhotoZoom(Uri.fromFile(tempFile), false);
			}

		}
		// Runs whatever resultCode is. Any stored "img" or "logo" triggers an upload with the
		// logged-in user's pid as companyPid; params then starts empty again.
		if (params.size() != 0) {
			params.put("companyPid", UserInfoVo.getUserInfo().userPid);
			new MyAsyncTask(CompanyInfoActivity.this, "updCompanyImgByPid").execute(params);
			// A new empty row, so the same picture is not sent again.
			params = new MyRow();
		}
	}

	/**
	 * 剪切图片
	 */
	private void startPhotoZoom(Uri uri, boolean b) {
		// Sends uri to the system crop action, writing the crop back to tempFile, which is also
		// the camera shot's file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (b) {
			// Background crops are 240x480 and logo crops 200x200.
			intent.putExtra("outputX", 240);
			intent.putExtra("outputY", 480);
		} else {
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("return-data", true);
		// 不调用面部识别
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", "JPEG");
		if (b) {
			intent.putExtra("aspectX", getWindowManager().getDefaultDisplay().getWidth());
			intent.putExtra("aspectY", getWindowManager().getDefaultDisplay().getHeight());
			// Uses the gallery request codes so the crop result goes through the same compress,
			// save and upload path.
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BG);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_HEAD);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the files in the folder where camera shots and saved crops were written.
		DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentwith"));

	}

}
