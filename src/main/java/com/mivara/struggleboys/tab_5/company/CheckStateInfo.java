/*
 * Shows the review record for one promotion type of a recruitment posting. onCreate reads the
 * recruitmentPid and approveType extras, builds a query string from them and starts a MyAsyncTask
 * named "approveRecord". The reply is handled in onPostExecute, which parses result.resultKey as a
 * JSON object and fills the text views. approveType decides which keys are read: "0" reads the
 * top* keys, "1" the ms* keys and "2" the recommend* keys. Tapping the title bar's left image
 * closes the screen.
 */
package com.mivara.struggleboys.tab_5.company;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStateInfo extends BaseBizActivity implements View.OnClickListener{
	/**
	 * Views are looked up once in initializeViews and written only by onPostExecute. The last pair
	 * holds a caption and its value, which is either a failure reason or a start-to-end period.
	 */
	private TextView tv_apply_text,tv_apply_time,tv_approve_result,tv_approve_time,tv_service_name,tv_type_result,tv_three_one,tv_three_two;
	private ImageView img_1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_info);
		initializeViews();
		// Query for the request, for example recruitmentPid 12 and approveType 1 give
		// ?recruitmentPid=12&approveType=1.
		String data = "?recruitmentPid=" + getIntent().getStringExtra("recruitmentPid") + "&approveType=" + getIntent().getStringExtra("approveType");
		// initializeViews must run before this, because the result handler writes into the fields
		// it assigns.
		new MyAsyncTask(this, "approveRecord").execute(data);
	};
	
	private void initializeViews(){
		ImageView img_back = (ImageView) findViewById(R.id.title_left_image);
		((TextView) findViewById(R.id.title_middle_text)).setText("审核详情");
		img_back.setOnClickListener(this);
		img_back.setImageResource(R.drawable.icon_back);
		tv_apply_text = (TextView) findViewById(R.id.tv_apply_text);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		img_1 = (ImageView) findViewById(R.id.img_1);
		tv_approve_time = (TextView)findViewById(R.id.tv_approve_time);
		tv_approve_result = (TextView) findViewById(R.id.tv_approve_result);
		tv_service_name = (TextView) findViewById(R.id.tv_service_name);
		tv_type_result = (TextView) findViewById(R.id.tv_type_result);
		tv_three_one = (TextView) findViewById(R.id.tv_three_one);
		tv_three_two = (TextView) findViewById(R.id.tv_three_two);
	}

	@Override
	public void onPostExecute(String method, Result result) {
		// Results that are not successful are ignored, so the screen keeps the text defined in the
		// layout.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("approveRecord".equals(method)) {
				// approveType is expected to be "0", "1" or "2", as CheckStateList sets it. The
				// three blocks are separate ifs, but at most one of them can match.
				if(getIntent().getStringExtra("approveType").equals("0")){
					try {
						// A missing key makes getString throw JSONException, which the catch below
						// prints. Views filled before that point keep their new text and the later
						// ones keep their old text.
						JSONObject obj1 = new JSONObject(result.resultKey.toString());
						tv_apply_text.setText("提交置顶审核");
						tv_apply_time.setText(obj1.getString("topApplyDate"));
						tv_approve_time.setText(obj1.getString("topApproveDate"));
						// State "1" skips the whole detail section, so layout_Info stays as
						// inflated and the icon is unchanged; only the dates and the service name
						// are filled. States "2" and "4" fill the same failure view with
						// topApproveMsg as the reason, while "3" shows the promotion period.
						if(!obj1.getString("topState").equals("1")){
							if(obj1.getString("topState").equals("2")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								// Only the failure branches recolor the result text; the success
								// branch keeps the layout's color.
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("置顶失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("topApproveMsg"));
							}else if(obj1.getString("topState").equals("3")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setText("审核通过");
								tv_type_result.setText("置顶成功");
								tv_three_one.setText("置顶时间");
								// With start A and end B the shown value reads "A 至 B".
								tv_three_two.setText(obj1.getString("topStartDate")+" 至 "+obj1.getString("topEndDate"));
							}else if(obj1.getString("topState").equals("4")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("置顶失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("topApproveMsg"));
							}
						}
							// Set after the state checks, so it appears for every state, including
							// "1".
							tv_service_name.setText("置顶职位");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
				// Same flow as the top block, reading the ms* keys.
				if(getIntent().getStringExtra("approveType").equals("1")){
					try {
						JSONObject obj1 = new JSONObject(result.resultKey.toString());
						tv_apply_text.setText("提交秒杀审核");
						tv_apply_time.setText(obj1.getString("msApplyDate"));
						tv_approve_time.setText(obj1.getString("msApproveDate"));
						if(!obj1.getString("msState").equals("1")){
							if(obj1.getString("msState").equals("2")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("秒杀失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("msApproveMsg"));
							}else if(obj1.getString("msState").equals("3")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setText("审核通过");
								tv_type_result.setText("秒杀成功");
								tv_three_one.setText("秒杀时间");
								tv_three_two.setText(obj1.getString("msStartDate")+" 至 "+obj1.getString("msEndDate"));
							}else if(obj1.getString("msState").equals("4")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("秒杀失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("msApproveMsg"));
							}
						}
							tv_service_name.setText("秒杀职位");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Same flow again, reading the recommend* keys.
				if(getIntent().getStringExtra("approveType").equals("2")){
					try {
						JSONObject obj1 = new JSONObject(result.resultKey.toString());
						tv_apply_text.setText("提交推荐审核");
						tv_apply_time.setText(obj1.getString("recommendApplyDate"));
						tv_approve_time.setText(obj1.getString("recommendApproveDate"));
						if(!obj1.getString("recommendState").equals("1")){
							if(obj1.getString("recommendState").equals("2")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("推荐失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("recommendApproveMsg"));
							}else if(obj1.getString("recommendState").equals("3")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setText("审核通过");
								tv_type_result.setText("推荐成功");
								tv_three_one.setText("推荐时间");
								tv_three_two.setText(obj1.getString("recommendStartDate")+" 至 "+obj1.getString("recommendEndDate"));
							}else if(obj1.getString("recommendState").equals("4")){
								img_1.setImageResource(R.drawable.icon_schedule_ok);
								findViewById(R.id.layout_Info).setVisibility(View.VISIBLE);
								tv_approve_result.setTextColor(getResources().getColor(R.color.red_53));
								tv_approve_result.setText("未通过审核");
								tv_type_result.setText("推荐失败");
								tv_three_one.setText("失败原因");
								tv_three_two.setText(obj1.getString("recommendApproveMsg"));
							}
						}
							tv_service_name.setText("推荐职位");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} 
		
	}

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click reaching here closes the
		// screen.
		finish();
	}

}
