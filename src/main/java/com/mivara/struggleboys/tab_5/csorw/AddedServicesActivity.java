/*
 * Shows the value-added services screen: an auto-scrolling banner above a set of service tiles.
 * Most tiles open BuyServicesDialog with a ServicesType code from "1" to "5", and the title's
 * right text opens ServicesDetailList. Remaining quotas start from intent extras, and a
 * "findCompanyCountInfo" request refreshes them in onCreate and again in onResume. onPostExecute
 * splits the reply into the count fields, which the click handlers pass on as extras. The advert
 * tile opens a dialog that leads either to buying advert quota (type "6") or to ADPublish,
 * depending on whether adCount is "0".
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.autoscrollviewpager.AutoScrollViewPager;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;

import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * @ClassName AddedServicesActivity 
 * @Description：增值服务 
 */
public class AddedServicesActivity extends BaseBizActivity implements View.OnClickListener {
	/**
	 * Quota counts kept as strings. Three are seeded from extras, and all six are overwritten from
	 * the server reply. Each is forwarded to BuyServicesDialog under an extra of the same name.
	 */
	private String countUpResume,countUpRecruit,adCount,recommendRecruitmentCount,topRecruitmentCount,msRecruitmentCount;
	/**
	 * The length of this array sets both the number of pager pages and the number of indicator
	 * dots, which keeps pager positions valid indexes into imageViews.
	 */
	private int[] banners = { R.drawable.icon_added_service };
	private ViewGroup group;
	private ImageView[] imageViews = null;
	private ImageView imageView00 = null;
	private AutoScrollViewPager view_pager;
	private List<ImageView> all;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_added_service);
		 countUpResume= getIntent().getStringExtra("countUpResume");
		 countUpRecruit=getIntent().getStringExtra("countUpRecruit");
		 adCount= getIntent().getStringExtra("adCount");
		initViewPager();
		initializeViews();
		new MyAsyncTask(this, "findCompanyCountInfo").execute("?companyPid="
				+ UserInfoVo.getUserInfo().userPid);
		}
	@Override
    protected void onResume() {
    super.onResume();
    // onResume also runs right after onCreate, so the counts are fetched again each time the
    // screen returns from a purchase dialog or from publishing.
    new MyAsyncTask(this, "findCompanyCountInfo", false).execute("?companyPid="+UserInfoVo.getUserInfo().userPid);
    }
	private void initializeViews() {
		TextView title_middle_text = (TextView) findViewById(R.id.title_middle_text);
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		title_middle_text.setText("增值服务");
		title_left_image.setOnClickListener(this);
		TextView title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("消费记录");
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setOnClickListener(this);
		findViewById(R.id.linear_buyRe).setOnClickListener(this);
		findViewById(R.id.linear_buyPt).setOnClickListener(this);
		findViewById(R.id.linear_publishAd).setOnClickListener(this);
		findViewById(R.id.linear_recPt).setOnClickListener(this);
		findViewById(R.id.linear_recCom).setOnClickListener(this);
		findViewById(R.id.linear_ptStick).setOnClickListener(this);
		findViewById(R.id.linear_skillPt).setOnClickListener(this);
	}
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if(Result.CODE_SUCCESS.equals(result.resultCode) && "findCompanyCountInfo".equals(action)){
			// The reply is a comma-separated list with at least ten fields, and only indexes 0, 4,
			// 5, 6, 7 and 9 are read. For example, "3,0,0,0,5,1,2,0,0,4" gives countUpResume 3,
			// countUpRecruit 5, recommend 1, top 2, ms 0 and adCount 4.
			String[] count  = result.resultKey.toString().split(",");
			countUpResume=count[0];
			countUpRecruit=count[4];
			recommendRecruitmentCount= count[5];
			topRecruitmentCount=count[6];
			msRecruitmentCount=count[7];
			adCount=count[9];
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.title_left_image:
			finish();
			break;
		case R.id.linear_buyPt:
			Intent it = new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
			it.putExtra("ServicesType", "1");
			it.putExtra("countUpRecruit", countUpRecruit);
			startActivity(it);
			break;
		case R.id.linear_buyRe:
			Intent it4 = new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
			it4.putExtra("ServicesType", "0");
			it4.putExtra("countUpResume", countUpResume);
			startActivity(it4);
			break;
		case R.id.title_right_text:
			Intent it3 = new Intent(AddedServicesActivity.this, ServicesDetailList.class);
			startActivity(it3);
			break;
		case R.id.linear_publishAd:	
			// A quota of exactly "0" shows the out-of-balance dialog; any other value shows the
			// remaining-count dialog.
			if(adCount.equals("0")){
			    dialog("0");
			}
			else {
			    dialog("1");
			}
			break;
		case R.id.linear_recPt:	 
            Intent it5= new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
            it5.putExtra("ServicesType", "2");
            it5.putExtra("recommendRecruitmentCount", recommendRecruitmentCount);
            startActivity(it5);
			break;
		case R.id.linear_recCom:	 
            Intent it6= new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
            it6.putExtra("ServicesType", "3");
            // Type "3" is the only purchase tile that passes no count extra.
            startActivity(it6);
			break;
		case R.id.linear_ptStick:	 
            Intent it7= new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
            it7.putExtra("ServicesType", "4");
            it7.putExtra("topRecruitmentCount", topRecruitmentCount);
            startActivity(it7);
			break;
		case R.id.linear_skillPt:	 
            Intent it8= new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
            it8.putExtra("ServicesType", "5");
            it8.putExtra("msRecruitmentCount", msRecruitmentCount);
            startActivity(it8);
			break;
		}
	}
	/**
	 * State "0" offers only a purchase (type "6") or cancel. Any other state shows how many
	 * adverts remain and offers either buying more or going to ADPublish. In both cases the
	 * current adCount goes with the purchase intent.
	 */
	protected void dialog(String state) {
		IosAlertView.Builder ibuilder=new IosAlertView.Builder(this);
		if(state.equals("0")){
			ibuilder.setMessage("余额不足，去购买");
			ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent it = new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
					it.putExtra("ServicesType", "6");
					it.putExtra("adCount", adCount);
					startActivity(it);
					dialogInterface.dismiss();
				}
			});
			ibuilder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {	
					dialogInterface.dismiss();
				}
			});
		}else{
			ibuilder.setMessage("您还可以发布" +adCount +"条广告");
			ibuilder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent it = new Intent(AddedServicesActivity.this, BuyServicesDialog.class);
					it.putExtra("ServicesType", "6");
					it.putExtra("adCount", adCount);
					startActivity(it);
					dialogInterface.dismiss();
				}
			});
			ibuilder.setNegativeButton("去发布", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent it = new Intent(AddedServicesActivity.this, ADPublish.class);
					startActivity(it);
					dialogInterface.dismiss();
				}
			});
		}
		ibuilder.create().show();
	}
	private void initViewPager() {
        DisplayMetrics metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric);  
        int windowsHeight=metric.heightPixels;
        RelativeLayout production_factory = (RelativeLayout) findViewById(R.id.relative);  
        LinearLayout.LayoutParams   params=(LinearLayout.LayoutParams) production_factory.getLayoutParams();  
        // Sizes the banner area to one third of the screen height, so a 1920-pixel-high display
        // gives a 640-pixel banner.
        params.height = windowsHeight/3;
        production_factory.setLayoutParams(params); 
		group = (ViewGroup) findViewById(R.id.viewGroup);
		view_pager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		// The page views are built once and reused, so instantiateItem and destroyItem only add
		// and remove these same instances.
		all = getImageList();
		view_pager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public Object instantiateItem(View container, int position) {
				// Adds the prebuilt ImageView for this position and returns it as the page key.
				// isViewFromObject matches that key by identity, and destroyItem removes it again.
				ViewPager vp = (ViewPager) container;
				
				ImageView imageView = (ImageView) all.get(position);
				vp.addView(imageView);
				// 点击事件
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});

				return all.get(position);

			}

			@Override
			public int getCount() {
				return all.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				ImageView imageView = (ImageView) object;
				ViewPager vp = (ViewPager) container;
				vp.removeView(imageView);
			}

		});
		
		// Pages advance every 3000 ms, cycling back to the start, and scrolling pauses while the
		// user touches the pager.
		view_pager.setInterval(3000);
		// 在加载数据前面设置是否循环
		view_pager.setCycle(true);
		// 开始自动轮播
		view_pager.startAutoScroll();
		// 设置是否在触摸/拖拽的时候停止播放。
		view_pager.setStopScrollWhenTouch(true);
		// 设置是否循环的时候使用0跟循环次数的那个页面过渡的动画。
		view_pager.setBorderAnimation(false);
		// 设置滑动循环的模式
		view_pager.setSlideBorderMode(0);
		
		view_pager.setOnPageChangeListener(new ScorePageChangeListener());

		// Builds one 10 by 10 pixel dot per banner with 2-pixel side margins. The margins are set
		// on the same params object after it is attached. The dots get no drawable until
		// onPageSelected runs.
		imageViews = new ImageView[banners.length];
		// 生成动态小圆点
		for (int i = 0; i < banners.length; i++) {

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10,
					10);
			imageView00 = new ImageView(this);

			imageView00.setLayoutParams(param);

			param.setMargins(2, 0, 2, 0);

			imageViews[i] = imageView00;// 给数组赋值
			group.addView(imageViews[i]);// 添加子View
		}
	}
	/**
	 * 获取轮播图片
	 * 
	 * @return
	 */
	private List<ImageView> getImageList() {
		// Creates one center-cropped ImageView per banner resource, in array order; an empty
		// banners array yields an empty list and a pager with no pages.
		List<ImageView> all = new ArrayList<ImageView>();
		if (banners.length > 0) {

			for (int i = 0; i < banners.length; i++) {
				int id = banners[i];
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				imageView.setImageResource(id);
				all.add(imageView);
			}
		}
		return all;
	}
	/**
	 * 页面切换监听类
	 */
	private final class ScorePageChangeListener implements
			ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int state) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Gives the selected dot the focus drawable and every other dot the blur drawable.
				// position is within range because the pager count equals banners.length.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[position]
							.setBackgroundResource(R.drawable.banner_dian_focus);
					if (position != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}

				}
			}

		}

}
