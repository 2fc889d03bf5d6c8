/*
 * Shows the details of one value-added-service purchase. onCreate reads the purchase id from the
 * launching intent's "pid" extra and sends a "findValueAddedServiceInfo" request. onPostExecute
 * then fills the text views from result.data1, turning the numeric type and payment codes into
 * readable labels, and reveals the content view. If the request does not succeed, the screen
 * closes.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;

/**
 * 增值服务购买记录详情
 * 
 */
public class ServicesBuyDetail extends  BaseBizActivity  implements View.OnClickListener{
	/**
	 * Bound in initializeViews and written in onPostExecute, so initializeViews must run before
	 * any result can arrive.
	 */
	private TextView tv_state,tv_user,tv_name,tv_type,tv_time,tv_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services_detail);
		initializeViews();
		// ServicesDetailList sets this extra from the tapped row's "pid" field.
		String pid=getIntent().getStringExtra("pid");
		//网络请求
		String par = "?servicePid=" + pid;
		new MyAsyncTask(this, "findValueAddedServiceInfo").execute(par);
	}

	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText("购买详情");
		leftImage.setOnClickListener(this);
		leftImage.setImageResource(R.drawable.icon_back);
		
		tv_state=(TextView) findViewById(R.id.tv_state);
		tv_user=(TextView) findViewById(R.id.tv_user);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_price=(TextView) findViewById(R.id.tv_price);
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if ("findValueAddedServiceInfo".equals(action)) {
				// The container is made visible only here, so the details appear only after a
				// successful response has filled them.
				findViewById(R.id.context).setVisibility(View.VISIBLE);
				tv_user.setText(result.data1.getString("companySimpleName"));
				String type=result.data1.getString("type");
				// Each type code picks a label, and the count is put in front of it for every code
				// except "3". For example, type "1" with count "5" gives "5个职位". Any other code
				// leaves tv_name unchanged.
				if(type.equals("0")){//选择简历投递
					tv_name.setText(result.data1.getString("count")+"份简历");
				}else if(type.equals("1")){//选择职位推送
					tv_name.setText(result.data1.getString("count")+"个职位");
				}else if(type.equals("2")){//选择内推
					tv_name.setText(result.data1.getString("count")+"个推荐职位");
				}else if(type.equals("3")){
					tv_name.setText("推荐公司");
				}else if(type.equals("4")){//职位置顶
					tv_name.setText(result.data1.getString("count")+"个职位置顶");
				}else if(type.equals("5")){//职位秒杀
					tv_name.setText(result.data1.getString("count")+"个秒杀职位");
				}else if(type.equals("6")){//广告
					tv_name.setText(result.data1.getString("count")+"个广告");
				}
				String paymentType=result.data1.getString("paymentType");//支付方式
				// Codes other than "1" to "3" leave tv_type unchanged.
				if(paymentType.equals("1")){//1:微信、2:支付宝、3：银联
					tv_type.setText("微信支付");
				}else if(paymentType.equals("2")){
					tv_type.setText("支付宝支付");
				}else if(paymentType.equals("3")){
					tv_type.setText("银联支付");
				}
				tv_time.setText(result.data1.getString("orderPayTime"));
				// The price is shown as returned with the yuan suffix added, e.g. "99" becomes
				// "99元".
				tv_price.setText(result.data1.getString("price")+"元");
				
			}
		} else  {
			// A failed detail request closes the screen instead of leaving the fields empty.
			if ("findValueAddedServiceInfo".equals(action)) {
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		}
	}
}
