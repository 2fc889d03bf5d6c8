/*
 * Shows a user's resumes as pages in an auto-scrolling pager, one page per resume map from the
 * launching intent, with a row of dots marking the selected page. currentItemIndex, resumePid,
 * resumeType and resumeLevel describe the selected resume. The page-change listener keeps them
 * current, and the click handlers read them to open the edit, view or visibility screens, all with
 * request code 100. After the first onResume, each later resume fetches the list again, and
 * onPostExecute rebuilds the pager from the new data. A popup with two choices starts creating an
 * English or a Chinese resume, allowed only while fewer than six exist.
 */
package com.mivara.struggleboys.tab_5.myabout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.autoscrollviewpager.AutoScrollViewPager;
import com.mivara.struggleboys.englishresume.ActivityCreateEnglishResume;
import com.mivara.struggleboys.englishresume.ActivityLookEnglishResume;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.ReturnBitmapUtils;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityResumeShow extends BaseBizActivity implements View.OnClickListener {

	private String resumePid ;
	private String resumeType;
	public String resumeLevel;
	/**
	 * Static, so the value outlives this instance; it is set to true by the first onResume and is
	 * not reset anywhere in this class.
	 */
	public static  boolean firstFlag = false ;
	/**
	 * One inflated page per resume, index-aligned with resumeList; loadViewPager replaces it on
	 * every call.
	 */
	private List<View> all;
	
	
	private LinearLayout lineRefresh;
	private LinearLayout lineLookResume;
	private LinearLayout lineLevel;
	private TextView tvResumeTypeEnglise;
	private TextView tvResumeTypeChinese;
	private TextView tvTitle;
	private TextView tvBack;
	private RelativeLayout relative_pop;
	private Button createBtn;
	private Button editBtn;
	private CheckBox week_1,week_2,week_3,week_4,week_5,week_6,week_7;
	private ImageView big_img;
	private HashMap<String, Object> userInfo;
	private List<HashMap<String, Object>> resumeList;
	/**
	 * Dot indicators, one per resume, in the same order as resumeList and the pages.
	 */
	private ImageView[] imageViews = null;   
    private ImageView imageView1 = null; 
    private AutoScrollViewPager view_pager;
    private ViewGroup group;
    private int windowsWidth; 
    private int windowsHeight; 
    
    /**
     * Index of the selected page; it is kept across refreshes and clamped in onPostExecute when
     * the list shrinks.
     */
    private int currentItemIndex=0;
    private TextView tv_time,tv_num1,tv_num2,tv_num3;
	private TextView tvDefault;
	private TextView tvResumeName;
	
	private ImageView img_level;
	private TextView tv_level;
	private ImageView head_img;
	private String headImg;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resume_info);
	this.inflater= LayoutInflater.from(this);
	
	Intent intent=getIntent();
	// The list must hold at least one entry, because the first resume is read right away as the
	// initial selection.
	resumeList=(List<HashMap<String,Object>>) intent.getSerializableExtra("myData");
	userInfo=(HashMap<String,Object>) intent.getSerializableExtra("userInfo");
	resumePid=resumeList.get(0).get("pid").toString();
	resumeType=resumeList.get(0).get("resumeType").toString();
	resumeLevel=resumeList.get(0).get("resumeState").toString();
	// Concatenating with an empty string turns a missing value into the text "null" rather than a
	// Java null.
	headImg = userInfo.get("headImg")+"";
	UserInfoVo userInfovo= UserInfoVo.getUserInfo();
	userInfovo.userNickName = userInfo.get("userNickName")+"";
	// Must run after resumeList and headImg are set, because findViews ends by building the pager
	// from them.
	findViews();
	
	String imgUrl = userInfo.get("userImg")+"";
	// A cached bitmap is used first, then a download from the URL, and the default background only
	// when neither exists.
	if (UserInfoVo.getUserInfo().userBitMap == null&&TextUtils.isEmpty(imgUrl)) {
		big_img.setBackgroundResource(R.drawable.bg_default);
		
	} else if(UserInfoVo.getUserInfo().userBitMap == null&&!TextUtils.isEmpty(imgUrl)){
		new ReturnBitmapUtils(this, 1, imgUrl, big_img, true);
	} else if(UserInfoVo.getUserInfo().userBitMap != null){
		
		big_img.setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
	}
	
  }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes straight after onCreate, which already has data from the intent,
		// so it only sets the flag; later resumes, for example after returning from a child
		// screen, fetch the list again.
		if (firstFlag) {
			UserInfoVo userInfo = UserInfoVo.getUserInfo();
			String userPid = userInfo.userPid;
			String comParams = "?userPid=" + userPid;
			// The response comes back through onPostExecute with this same action code.
			new MyAsyncTask(this, "findResumeListByUserPid", true).execute(comParams);
		} else {
			firstFlag= true;
		}
	}

	@Override
	public void onPostExecute(String actionCode, Result ret) {
		if ("findResumeListByUserPid".equals(actionCode)) {
			if (Result.CODE_SUCCESS.equals(ret.resultCode)) {
				
				MyData data = ret.data;
				// Clamps the selection when the list shrank: with index 3 and 2 resumes returned,
				// the index becomes 1. Both non-empty branches clear and refill the same
				// resumeList object that the adapter and the dots read, then rebuild the pager.
				if(currentItemIndex >= data.size()&&data.size()>0){
					currentItemIndex = data.size()-1;
					resumeType = data.get(currentItemIndex).get("resumeType").toString();
					resumeLevel = data.get(currentItemIndex).get("resumeState").toString();
					resumeList.clear();
					for (HashMap<String, Object> item : data) {
						resumeList.add((HashMap<String, Object>) item);
					}
					resumePid = resumeList.get(currentItemIndex) .get("pid").toString();
					loadViewPager();
				}else if(currentItemIndex < data.size()&&data.size()>0){
					resumeType = data.get(currentItemIndex).get("resumeType").toString();
					resumeLevel = data.get(currentItemIndex).get("resumeState").toString();
					resumeList.clear();
					for (HashMap<String, Object> item : data) {
						resumeList.add((HashMap<String, Object>) item);
					}
					resumePid = resumeList.get(currentItemIndex) .get("pid").toString();
					loadViewPager();
				}else if(data.size()==0){
					// With no resumes left there is nothing to show, so the screen closes.
					finish();
				}
			}
		}
		if ("updateResumeTime".equals(actionCode)) {// 刷新简历时间;
			if (Result.CODE_SUCCESS.equals(ret.resultCode)) {
				// ret.count carries the new update time. It is written both to the visible page
				// and to the map, so a page created again later shows the same value.
				String checkNumber = ret.count;
				TextView tv_time = (TextView) all.get(currentItemIndex)
						.findViewById(R.id.tv_time);
				tv_time.setText(checkNumber);
				resumeList.get(currentItemIndex).put("updateDate",checkNumber);
			}
		}
		if("updResumeByResumePid".equals(actionCode)){//修改公开度
			if (Result.CODE_SUCCESS.equals(ret.resultCode)) {
				Utils.shortToast(ActivityResumeShow.this, "修改公开度成功");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 101 triggers an update, sending the returned level, or 0 if the extra is
		// absent, for the resume that is selected at that moment.
		if (requestCode == 100&&resultCode == 101) {
			int level = data.getIntExtra("resumeLevel", 0);
			String comParams = "?resumePid=" + resumePid+"&resumeState="+level;
			new MyAsyncTask(this, "updResumeByResumePid").execute(comParams);
		}
	}
	
	/**
	 * Finds a day checkbox by building its resource name, e.g. 3 gives "week_3", and looking up
	 * the id at run time.
	 */
	private   CheckBox getCheckBox(int week) {
		int id = getResources().getIdentifier(String.format("week_%1$s", week), "id",
				getPackageName());
		return (CheckBox) findViewById(id);
	}

  /**
   * Binds the title bar, the popup, the type choices and the create/edit buttons, and records the
   * screen size before loadViewPager, which uses the height to size each page header.
   */
  private void findViews(){
      big_img = (ImageView)findViewById(R.id.big_img);
  	  tvTitle=(TextView) findViewById(R.id.title_middle_text);
	  tvTitle.setText("我的简历");

	  tvBack =(TextView) findViewById(R.id.title_left_text);
	  tvBack.setOnClickListener(this);
	  tvBack.setVisibility(View.VISIBLE);
	  tvBack.setText("返回");
	  relative_pop =(RelativeLayout) findViewById(R.id.relative_pop);
	  // The tag holds the popup state: 1 means hidden and 2 means shown; every toggle below flips
	  // both the visibility and the tag.
	  relative_pop.setTag(1);
	  relative_pop.setOnClickListener(this);
	  tvResumeTypeEnglise =(TextView) findViewById(R.id.tvResumeTypeEnglise);
	  tvResumeTypeChinese =(TextView) findViewById(R.id.tvResumeTypeChinese);
	  tvResumeTypeEnglise.setOnClickListener(this);
	  tvResumeTypeChinese.setOnClickListener(this);
	  DisplayMetrics metric = new DisplayMetrics();
	  getWindowManager().getDefaultDisplay().getMetrics(metric);
	  windowsWidth = metric.widthPixels;
	  windowsHeight = metric.heightPixels;
	  createBtn = (Button)findViewById(R.id.createBtn);
	  editBtn = (Button)findViewById(R.id.editBtn);
	  createBtn.setOnClickListener(this);
	  editBtn.setOnClickListener(this);
	  loadViewPager();

  }

	@Override
	public void onClick(View v) {
		// lineRefresh, lineLookResume and lineLevel live inside the pager pages. Every page shares
		// this listener, so these cases act on the selected resume's fields, not on the page that
		// was tapped.
		switch (v.getId()) {
		case R.id.lineRefresh:
			String comParams = "?resumePid=" + resumePid;
			new MyAsyncTask(this, "updateResumeTime").execute(comParams);
			break;
		case R.id.title_left_text:
			finish();
			break;
		case R.id.editBtn:
			// resumeType "0" opens the Chinese editor and "1" the English one; any other value
			// does nothing. flag false together with resumeId means an existing resume is edited.
			if (resumeType.equals("0")) {
				Intent intent = new Intent(this, ActivityCreateResume.class);
				intent.putExtra("flag", false);
				intent.putExtra("resumeType", resumeType);
				intent.putExtra("resumeId", resumePid);
				startActivityForResult(intent, 100);
			} else if (resumeType.equals("1")) {
				Intent intent = new Intent(this,ActivityCreateEnglishResume.class);
				intent.putExtra("flag", false);
				intent.putExtra("resumeType", resumeType);
				intent.putExtra("resumeId", resumePid);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.createBtn:
			// With 0 to 5 resumes the popup toggles; at 6 or more only a toast appears.
			if (resumeList.size() < 6) {
				int tag = Integer.valueOf(relative_pop.getTag() + "");
				if (tag == 1) {
					relative_pop.setVisibility(View.VISIBLE);
					relative_pop.setTag(2);
				} else if (tag == 2) {
					relative_pop.setVisibility(View.GONE);
					relative_pop.setTag(1);
				}
			} else {
				Utils.shortToast(ActivityResumeShow.this, "无法创建，最多创建6份简历！");
			}
			break;

		case R.id.relative_pop:
			// Tapping the popup area flips it with the same tag logic as the create button.
			int tag = Integer.valueOf(relative_pop.getTag() + "");
			if (tag == 1) {
				relative_pop.setVisibility(View.VISIBLE);
				relative_pop.setTag(2);
			} else if (tag == 2) {
				relative_pop.setVisibility(View.GONE);
				relative_pop.setTag(1);
			}
			break;
		case R.id.tvResumeTypeEnglise:
			// The choice is tapped while the popup is shown, so this toggle hides it before the
			// creation screen opens.
			int tag1 = Integer.valueOf(relative_pop.getTag() + "");
			if (tag1 == 1) {
				relative_pop.setVisibility(View.VISIBLE);
				relative_pop.setTag(2);
			} else if (tag1 == 2) {
				relative_pop.setVisibility(View.GONE);
				relative_pop.setTag(1);
			}
			Intent intent = new Intent(this, ActivityCreateEnglishResume.class);
			intent.putExtra("flag", true);
			// flag true marks a new resume; the type is passed here as an int, while the edit and
			// view cases pass the String field.
			intent.putExtra("resumeType", 1);
			startActivityForResult(intent, 100);
			break;
		case R.id.tvResumeTypeChinese:
			int tag2 = Integer.valueOf(relative_pop.getTag() + "");
			if (tag2 == 1) {
				relative_pop.setVisibility(View.VISIBLE);
				relative_pop.setTag(2);
			} else if (tag2 == 2) {
				relative_pop.setVisibility(View.GONE);
				relative_pop.setTag(1);
			}
			Intent intent1 = new Intent(this, ActivityCreateResume.class);
			intent1.putExtra("flag", true);
			intent1.putExtra("resumeType", 0);
			startActivityForResult(intent1, 100);
			break;
		case R.id.lineLookResume:
			// Same type dispatch as editing, but opens the read-only viewers.
			if (resumeType.equals("0")) {
				Intent intent11 = new Intent(this, ActivityLookResume.class);
				intent11.putExtra("flag", false);
				intent11.putExtra("resumeType", resumeType);
				intent11.putExtra("resumeId", resumePid);
				startActivityForResult(intent11, 100);
			} else if (resumeType.equals("1")) {
				Intent intent12 = new Intent(this,ActivityLookEnglishResume.class);
				intent12.putExtra("flag", false);
				intent12.putExtra("resumeType", resumeType);
				intent12.putExtra("resumeId", resumePid);
				startActivityForResult(intent12, 100);
			}
			break;
		case R.id.lineLevel:
			// The dialog receives the current level string; its reply is handled in
			// onActivityResult.
			Intent intent2 = new Intent(this, ActivtyDialogLevel.class);
			System.out.println("》》》》"+resumeLevel);
			intent2.putExtra("resumeLevel", resumeLevel);     
			startActivityForResult(intent2, 100);
			break;
		default:
			break;
		}

	}

	/**
	 * Each call inflates new pages and sets a new adapter, returns to currentItemIndex, sets
	 * auto-scroll every 3000 ms, and recreates the dots.
	 */
	private void loadViewPager() {
		group = (ViewGroup) findViewById(R.id.viewGroup);
		
		view_pager = (AutoScrollViewPager) findViewById(R.id.view_pager);

		all = getViewList();
		view_pager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(View arg0, int arg1) {
				ViewPager vp = (ViewPager) arg0;
				View view = all.get(arg1);
				vp.addView(view);
				lineRefresh = (LinearLayout) view.findViewById(R.id.lineRefresh);
				lineLookResume = (LinearLayout) view.findViewById(R.id.lineLookResume);
				lineLevel = (LinearLayout) view.findViewById(R.id.lineLevel);
				lineRefresh.setOnClickListener(ActivityResumeShow.this);
				lineLookResume.setOnClickListener(ActivityResumeShow.this);
				lineLevel.setOnClickListener(ActivityResumeShow.this);

				RelativeLayout relativeTop = (RelativeLayout) view.findViewById(R.id.layout_personInfo);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeTop.getLayoutParams(); 
				// Header height is a third of the screen height minus 50 px; for a 1920 px tall
				// screen that gives 640 - 50 = 590.
				layoutParams.height= (windowsHeight/3-50);
				relativeTop.setLayoutParams(layoutParams);
				tvResumeName = (TextView) view.findViewById(R.id.resumeName);
				tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
				tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
				tv_num3 = (TextView) view.findViewById(R.id.tv_num3);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				tvDefault = (TextView) view.findViewById(R.id.tvDefault);
				tv_level = (TextView) view.findViewById(R.id.tv_level);
				img_level = (ImageView) view.findViewById(R.id.img_level);
				head_img  = (ImageView) view.findViewById(R.id.img_head);
				
				if (UserInfoVo.getUserInfo().headBitMap == null&&TextUtils.isEmpty(headImg)) {
					head_img.setBackgroundResource(R.drawable.head_default);
					
				} else if(UserInfoVo.getUserInfo().headBitMap == null&&!TextUtils.isEmpty(headImg)){
					new ReturnBitmapUtils(ActivityResumeShow.this, 2, headImg,head_img, true);
				} else if(UserInfoVo.getUserInfo().headBitMap != null){
					head_img.setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
				}
				
				String resumeName=resumeList.get(arg1).get("resumeName").toString();
				String resumeLevel=resumeList.get(arg1).get("resumeState").toString();
				String resumeDefault=resumeList.get(arg1).get("resumeDefault").toString();
				String resumeUpdateTime=resumeList.get(arg1).get("updateDate").toString();
				String checkNumber=resumeList.get(arg1).get("checkNumber").toString();
				String downloadQuantity=resumeList.get(arg1).get("downloadQuantity").toString();
				String collectionNumber=resumeList.get(arg1).get("collectionNumber").toString();
				String txtCheckTime =resumeList.get(arg1).get("workTime").toString();
				// A missing value arrives as the text "null" after toString, so both that text and
				// an empty string get placeholder text.
				if (TextUtils.isEmpty(resumeName)||resumeName.equals("null")) {
					 tvResumeName.setText("您的简历还没有名字");
				}else{
					tvResumeName.setText(resumeName);
				}
				// Counts are shown with a suffix, and a missing count is shown as 0.
				if (TextUtils.isEmpty(collectionNumber)||collectionNumber.equals("null")) {
					tv_num1.setText("0次");
				}else{
					tv_num1.setText(collectionNumber+"次");
				}
				
				if (TextUtils.isEmpty(downloadQuantity)||downloadQuantity.equals("null")) {
					tv_num2.setText("0次");
				}else{
					tv_num2.setText(downloadQuantity+"次");
				}
				
				if (TextUtils.isEmpty(checkNumber)||checkNumber.equals("null")) {
					tv_num3.setText("0次");
				}else{
					tv_num3.setText(checkNumber+"次");
				}
				
				if (TextUtils.isEmpty(resumeUpdateTime)||resumeUpdateTime.equals("null")) {
					tv_time.setText("近期无刷新");
				}else{
					tv_time.setText(resumeUpdateTime);
				}
				
				// Only "1" shows the default label; "0" or empty clears it, and any other value
				// leaves the text untouched.
				if (TextUtils.isEmpty(resumeDefault)||resumeDefault.equals("0")) {
					tvDefault.setText("");
				}else if (resumeDefault.equals("1")){
					tvDefault.setText("默认");
				}
				// resumeState 0, 1 and 2 map to everyone, friends only, and private; empty or
				// "null" is shown as private. A value that is not a number makes Integer.valueOf
				// throw, and other numbers leave the level views unchanged.
				if (TextUtils.isEmpty(resumeLevel)||resumeLevel.equals("null")){
					tv_level.setText("保密");
					img_level.setBackgroundResource(R.drawable.menu_3);
				}else{
					switch (Integer.valueOf(resumeLevel)) {
					case 0:
						tv_level.setText("所有人可见");
						img_level.setBackgroundResource(R.drawable.open_all);
						break;
					case 1:
						img_level.setBackgroundResource(R.drawable.open_friend);
						tv_level.setText("好友可见");
						break;
					case 2:
						img_level.setBackgroundResource(R.drawable.menu_3);
						tv_level.setText("保密");
						break;
					}
				}

				// Every day box is first unchecked and disabled, so the boxes only display data
				// and no ticks remain when a page is created again.
				for (int i = 1; i <= 7; i++) {
					switch (i) {
					case 1:
						week_1 = (CheckBox) view.findViewById(R.id.week_1);
						week_1.setChecked(false);
						week_1.setEnabled(false);
						break;
					case 2:
						week_2 = (CheckBox) view.findViewById(R.id.week_2);
						week_2.setChecked(false);
						week_2.setEnabled(false);
						break;
					case 3:
						week_3 = (CheckBox) view.findViewById(R.id.week_3);
						week_3.setChecked(false);
						week_3.setEnabled(false);
						break;
					case 4:
						week_4 = (CheckBox) view.findViewById(R.id.week_4);
						week_4.setChecked(false);
						week_4.setEnabled(false);
						break;
					case 5:
						week_5 = (CheckBox) view.findViewById(R.id.week_5);
						week_5.setChecked(false);
						week_5.setEnabled(false);
						break;
					case 6:
						week_6 = (CheckBox) view.findViewById(R.id.week_6);
						week_6.setChecked(false);
						week_6.setEnabled(false);
						break;
					case 7:
						week_7 = (CheckBox) view.findViewById(R.id.week_7);
						week_7.setChecked(false);
						week_7.setEnabled(false);
						break;
					default:
						break;
					}
				}
				
				// workTime is a comma-separated list of day numbers: "1,3,5" checks week_1, week_3
				// and week_5. Numbers outside 1 to 7 are skipped, and spaces or other non-digit
				// text make Integer.valueOf throw.
				if (!TextUtils.isEmpty(txtCheckTime)&&!txtCheckTime.equals("null")) {
					String[] arr = txtCheckTime.split(",");
					for (int i = 0; i < arr.length; i++) {
						switch (Integer.valueOf(arr[i])) {
						case 1:
							week_1.setChecked(true);
							break;
						case 2:
							week_2.setChecked(true);
							break;
						case 3:
							week_3.setChecked(true);
							break;
						case 4:
							week_4.setChecked(true);
							break;
						case 5:
							week_5.setChecked(true);
							break;
						case 6:
							week_6.setChecked(true);
							break;
						case 7:
							week_7.setChecked(true);
							break;
						default:
							break;
						}
					}
				}

				// The page view itself serves as the adapter key, which matches the identity test
				// in isViewFromObject.
				return all.get(arg1);
			}

			@Override
			public int getCount() {
				return all.size();
			}

			@Override
			public void destroyItem(View arg0, int arg1, Object arg2) {
				View view = (View) arg2;
				ViewPager vp = (ViewPager) arg0;
				vp.removeView(view);
			}
		});

		// This runs before the listener is attached, so it does not fire onPageSelected; the
		// selection fields were already set by the caller.
		view_pager.setCurrentItem(currentItemIndex);
		view_pager.setInterval(3000L);
		view_pager.setCycle(true);
		view_pager.setStopScrollWhenTouch(true);
		view_pager.setBorderAnimation(false);
		view_pager.setSlideBorderMode(0);
		view_pager.setOnPageChangeListener(new ScorePageChangeListener());
		
		
		imageViews = new ImageView[resumeList.size()];
		// One 16x16 px params object with 4 px side margins is shared by every dot.
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(16, 16); 
		   // Clears dots from any earlier build so a refresh does not add a second row.
		   group.removeAllViews();
		for (int i = 0; i < resumeList.size(); i++) {
			imageView1 = new ImageView(ActivityResumeShow.this);  
			
	 	    param.setMargins(4, 0, 4, 0);
	 	    imageView1.setLayoutParams(param);  
			imageViews[i] = imageView1;
			// The dot at the selected index gets the focus image, and all other dots get the blur
			// image.
			if (i == currentItemIndex) {
				imageViews[i].setBackgroundResource(R.drawable.resume_dian_focus);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.resume_dian_blur);
			}
			group.addView(imageViews[i]);
		}
	}
	/**
	 * Set in onCreate before findViews runs, because getViewList needs it for its first call.
	 */
	private LayoutInflater inflater;
	/**
	 * 每份简历对应一个页面视图
	 */
	private List<View> getViewList() {
		// The result has one page per resume; an empty resumeList gives an empty list and an empty
		// pager.
		List<View> all= new ArrayList<View>();
		if (resumeList.size()>0) {
			for(int i=0;i<resumeList.size();i++){
				View convertView=inflater.inflate(R.layout.item_resume_show, null);
				all.add(convertView);
			} 
		}
		return all;
	}

	/**
	 * Only page selection is handled; the scroll callbacks are left empty.
	 */
	private final class ScorePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncs the selection fields that the click handlers, refresh and level update read,
			// then moves the focus image to the new dot.
			currentItemIndex = position;
			resumePid = resumeList.get(position) .get("pid").toString();
			resumeType = resumeList.get(position).get("resumeType").toString();
			resumeLevel=resumeList.get(position).get("resumeState").toString();
			for (int i = 0; i < imageViews.length; i++) {
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.resume_dian_blur);
				}
			}
			imageViews[position].setBackgroundResource(R.drawable.resume_dian_focus);
		}
	}
}
