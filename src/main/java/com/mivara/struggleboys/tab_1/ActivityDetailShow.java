/*
 * Displays a read-only information item fetched by pid: title, creation time, reader count and
 * HTML body, with no sign-up action. onCreate reads pid and type from the Intent, binds views
 * through findViews, then requests findInformationInfoByPid. onPostExecute fills the views only
 * when the result code is success, and onClick handles the back and share parts of the header.
 */
package com.mivara.struggleboys.tab_1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Log;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class ActivityDetailShow extends BaseBizActivity implements
		View.OnClickListener {
	private ImageView imgBack;
	private TextView tvBack, tvTitle, shareBtn, tvName, tvTime, tvNumbers;

	private String pid;
	private char type;
	private String informationType, activityPrice;
	private Button joinBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_detail);
		pid = getIntent().getStringExtra("pid");
		// The type defaults to '0'; ActivityJobBibleList passes '1', which selects the "详情" title
		// in findViews.
		type = getIntent().getCharExtra("type", '0');
		findViews();
		// Only informationPid is sent; this screen never adds a userPid to the query.
		new MyAsyncTask(this, "findInformationInfoByPid")
				.execute("?informationPid=" + pid);
	}

	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		// The back text is set to an empty string, but its view stays visible and clickable.
		tvBack.setText("");
		tvTitle = (TextView) findViewById(R.id.title_middle_text);// 中间文字标题
		shareBtn = (TextView) findViewById(R.id.title_right_text);// 右边文字标题
		shareBtn.setText("分享");
		// joinBtn is bound here, but this class never gives it a listener or changes it.
		joinBtn=(Button)findViewById(R.id.joinBtn);
		shareBtn.setOnClickListener(this);
		shareBtn.setVisibility(View.VISIBLE);
		switch (type) {
		case '0':
			tvTitle.setText("最新资讯");
			break;
		case '1':
			tvTitle.setText("详情");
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
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvNumbers = (TextView) findViewById(R.id.tvNumbers);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_image:
			ActivityDetailShow.this.finish();
			break;
		case R.id.title_right_text:
			Utils.showShare(this, null);
			break;

		case R.id.title_left_text:
			ActivityDetailShow.this.finish();
			break;

		}

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		String name, checkNumber, createTime;
		if ("findInformationInfoByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				informationType = result.data1.getString("code");
				name = result.data1.getString("title");
				 createTime = result.data1.getString("createtime");
				 // Only the first 16 characters are kept, e.g. a value shaped "yyyy-MM-dd
				 // HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; a shorter or null value makes substring
				 // throw.
				 createTime=createTime.substring(0, 16);
				checkNumber = result.data1.getString("readerCount");

				final String htmlText = result.data1.getString("content");

				tvName.setText(name);
				tvTime.setText(createTime);

				// An empty count shows "0次"; otherwise, e.g. "12" becomes "12次".
				tvNumbers.setText(TextUtils.isEmpty(checkNumber) ? "0次" : checkNumber+"次");

				WebView webView = (WebView) this.findViewById(R.id.news_content);
				Log.e(webView.getSettings().getDefaultTextEncodingName());
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.loadData(htmlText, "text/html", "gbk");
				// The HTML body is loaded as text/html in utf-8.
				webView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8",
						null);
			}

		}
	}


}
