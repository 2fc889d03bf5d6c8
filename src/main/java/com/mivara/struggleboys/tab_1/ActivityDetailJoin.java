/*
 * Shows the detail page of one activity item fetched by its pid, and lets a logged-in user sign up
 * for it. onCreate reads pid and a type character from the Intent, binds the views and requests
 * findInformationInfoByPid, adding userPid when a user is known. onPostExecute fills the image,
 * name, reader count, time, address, price and HTML body from result.data1, then decides whether
 * the join button works. Pressing join either starts the login flow tagged "me", after which
 * onLogined reloads the detail, or opens ActivityJoin with request code 100. A result code of 200
 * from ActivityJoin greys the button out.
 */
package com.mivara.struggleboys.tab_1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class ActivityDetailJoin extends BaseBizActivity implements
		View.OnClickListener {

	private ImageView imgBack, imgTitle;
	private TextView tvBack, tvTitle, shareBtn,tvName,tvTime,tvNumbers,tvAddress,tvPrice;

	private String pid;
	/**
	 * The caller's character picks the title text in findViews; it is '0' when the Intent has no
	 * such extra.
	 */
	private char type;
	/**
	 * activityPrice is kept from the last successful response so the join click can pass it on to
	 * ActivityJoin; it stays null until that response arrives.
	 */
	private String informationType,activityPrice;
	private Button joinBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		pid = getIntent().getStringExtra("pid");
		 type = getIntent().getCharExtra("type", '0');
		// Views are bound before the request is sent so onPostExecute can fill them, and after
		// type is read because findViews picks the title from it.
		findViews();
		// With a known user the query also carries the user, e.g. "?informationPid=7&userPid=3";
		// otherwise only "?informationPid=7" is sent.
		if(!TextUtils.isEmpty(UserInfoVo.getUserInfo().userPid))
			new MyAsyncTask(this, "findInformationInfoByPid").execute("?informationPid="+pid+"&userPid="+UserInfoVo.getUserInfo().userPid);
		else
			new MyAsyncTask(this, "findInformationInfoByPid").execute("?informationPid="
					+ pid );
	}

	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");
		tvTitle = (TextView) findViewById(R.id.title_middle_text);// 中间文字标题
		shareBtn = (TextView) findViewById(R.id.title_right_text);// 右边文字标题
		shareBtn.setText("分享");
		shareBtn.setVisibility(View.VISIBLE);
		// Any character other than '0' to '3' leaves the layout's own title text.
		switch (type) {
		case '0':
			tvTitle.setText("最新资讯");
			break;
		case '1':
			tvTitle.setText("求职宝典");
			break;
		case '2':
			tvTitle.setText("最新活动");
			break;
		case '3':
			tvTitle.setText("不做看客");
			break;

		default:
			break;
		}
		tvName=(TextView)findViewById(R.id.tvName);
		tvTime=(TextView)findViewById(R.id.tvTtime);
		tvNumbers=(TextView)findViewById(R.id.tvNumbers);
		tvAddress=(TextView)findViewById(R.id.tvAddress);
		tvPrice=(TextView)findViewById(R.id.tvPrice);
		imgTitle=(ImageView)findViewById(R.id.titleImg);
		// joinBtn gets no click listener here; onPostExecute attaches one only in the cases where
		// joining is allowed.
		joinBtn=(Button)findViewById(R.id.joinBtn);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.joinBtn:

			// An empty type on the stored user info counts as not logged in, so a toast is shown
			// and checkLogin("me") starts the login, whose outcome comes back to onLogined with
			// the same tag.
			if (TextUtils.isEmpty(UserInfoVo.getUserInfo().type)) {
				Utils.shortToast(this, "您还没有登录");
				checkLogin("me");
			}else{
				intent=new Intent(this,ActivityJoin.class);
				intent.putExtra("activityPrice",activityPrice);
				intent.putExtra("activityPid",pid);
				// Request code 100 is the one onActivityResult checks for.
				startActivityForResult(intent, 100);
			}
			break;

		case R.id.title_left_image:
			ActivityDetailJoin.this.finish();
			break;
		case R.id.title_right_text:
			Utils.showShare(this, null);
			break;

		case R.id.title_left_text:
			ActivityDetailJoin.this.finish();
			break;

		}

	}

	@Override
	public void onLogined(boolean ret, String tag) {
		// Only the "me" tag raised by the join button is handled, and a failed login changes
		// nothing.
		if (tag.equals("me")) {
			if (ret) {
				// After a successful login the views are bound again and the detail is reloaded,
				// sending informationPid and userPid.
				findViews();
				new MyAsyncTask(this, "findInformationInfoByPid").execute("?informationPid="
						+ pid + "&userPid=" + UserInfoVo.getUserInfo().userPid);
			}
		}

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		String price,name,activtyTime, titleImg, checkNumber,dizhi;
		if ("findInformationInfoByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				informationType = result.data1.getString("code");
				activityPrice=result.data1.getString("activityPrice");
				result.data1.getString("informationState");
				 name = result.data1.getString("title");
				 activtyTime = result.data1.getString("activityTime");
				titleImg = result.data1.getString("titleImg");
				 checkNumber = result.data1.getString("readerCount");
				 price=result.data1.getString("activityPrice");
				String province=result.data1.getString("province");
				String city=result.data1.getString("city");
				String district=result.data1.getString("district");
				String address=result.data1.getString("address");
				// The parts are joined with no separator, e.g. "A", "B", "C", "D" gives "ABCD"; a
				// null part is written as "null" by string concatenation.
				dizhi=province+city+district+address;


				final String htmlText = result.data1.getString("content");
				// An empty or null image URL hides the image view rather than leaving it blank.
				if(!TextUtils.isEmpty(titleImg)){
					imgTitle.setVisibility(View.VISIBLE);
					Utils.setNetImage(ActivityDetailJoin.this, titleImg, imgTitle);
				}else{
					imgTitle.setVisibility(View.GONE);
				}

				tvName.setText(name);
				tvNumbers.setText(checkNumber+"次");
				tvTime.setText("开始时间："+activtyTime+"\n"+"结束时间：");
				tvAddress.setText(dizhi);
				// A price of "0", empty or null shows the free label; any other value, e.g. "30",
				// becomes "30元/人".
				if (!TextUtils.isEmpty(price)&&!price.equals("0")) {
					
					tvPrice.setText(price+"元/人");
				} else {
					tvPrice.setText("免费");
				}
				
				WebView webView = (WebView) this.findViewById(R.id.news_content);
				Log.e(webView.getSettings().getDefaultTextEncodingName());
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.loadData(htmlText, "text/html", "gbk");
				// The HTML body is loaded as text/html in utf-8.
				webView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8",
						null);
				// A logged-in user of type "0" may join unless resultKey is "false", which marks
				// them as already signed up and disables the button. A logged-in user of any other
				// type gets a grey, disabled button. With no user the listener is attached, so the
				// click leads to the login prompt.
				if(!TextUtils.isEmpty(UserInfoVo.getUserInfo().type)){
					if(UserInfoVo.getUserInfo().type.equals("0")){
						if (result.resultKey.toString().equals("false")) {
							joinBtn.setText("已报名");
							joinBtn.setBackgroundResource(R.drawable.shape_rc_gray);
							joinBtn.setClickable(false);
						}else{
							joinBtn.setOnClickListener(this);
						}
					}else{
						joinBtn.setBackgroundResource(R.drawable.shape_rc_gray);
						joinBtn.setClickable(false);
					}
				}else{
					joinBtn.setOnClickListener(this);
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 200 from request 100 marks the user as signed up; a cancel or any other code
		// leaves the button as it was.
		if(requestCode==100&&resultCode==200){
			joinBtn.setText("已报名");
			joinBtn.setBackgroundResource(R.drawable.shape_rc_gray);
			joinBtn.setClickable(false);
		}
		
		
	}

}
