/*
 * Shows a full-width, centered screen where a company picks a quantity of a paid service, sees its
 * price, and either submits an order or claims a free allotment. The intent extra "ServicesType"
 * ("0" to "6", default "0") decides the labels, prices, hidden views and the buyType sent to the
 * server. The three radio buttons and the custom-amount field all write the price into the shared
 * unit view, which ends in 元. The submit handler later reads price back from that view and count
 * from whichever input is active. Server replies arrive in onPostExecute, which either opens
 * PrepaidActivity with the order number or sets the refresh flag on the user info.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class BuyServicesDialog extends BaseBizActivity implements View.OnClickListener{

	private RadioButton rb_100;
    private RadioButton rb_600;
    private RadioButton rb_1000;
    private TextView unit;
    private EditText input_number;
    private TextView tv_get;// 领取免费简历或职位
    private TextView default_cycle;
    private TextView title_middle_text;

    private String ServicesType = "0";// 默认是简历，1是职位
    /**
     * Quantity sent with the order and passed on to the payment screen; set on each submit click
     * that passes validation.
     */
    private String count;
    /**
     * Price text copied from unit at submit, still ending in 元, and forwarded to the payment
     * screen as is.
     */
    private String price;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_added_service);
		
		// Makes the window as wide as the display and centers it.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(params);
		
		// A missing or empty extra keeps the default "0".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("ServicesType"))){
			ServicesType = getIntent().getStringExtra("ServicesType");
		}
		
		initView();
	}
	
	
	/**
	 * A press that isOutOfBounds reports as outside the window is consumed by returning true, so
	 * it never reaches the default touch handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
	
	
	
	private void initView(){
		
		title_middle_text=(TextView)this.findViewById(R.id.title_middle_text);
		ImageView title_left_image=(ImageView)findViewById(R.id.title_left_image);
		title_left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 公司名称
		TextView company_name = ((TextView) findViewById(R.id.company_name));
		company_name.setText(UserInfoVo.getUserInfo().companyName);
		
		input_number = (EditText) findViewById(R.id.input_number);
		unit = (TextView) findViewById(R.id.unit);
		tv_get = (TextView) findViewById(R.id.tv_get);
		
		rb_100 = (RadioButton) findViewById(R.id.rb_100);
		rb_600 = (RadioButton) findViewById(R.id.rb_600);
		rb_1000 = (RadioButton) findViewById(R.id.rb_1000);

		default_cycle = (TextView) findViewById(R.id.default_cycle);
		
	    TextView countUp = (TextView) findViewById(R.id.countUp);

      // Type "0" labels its options 100/600/1000 items, and every other type uses 5/10/20. Most
      // branches show the remaining count from a type-specific extra.
      if (ServicesType.equals("0")){ // 简历
    	  rb_100.setText("100份");
          rb_600.setText("600份");
          rb_1000.setText("1000份");
    	  title_middle_text.setText("购买简历");
    	  tv_get.setText("领取免费简历");
    	  countUp.setText(getIntent().getStringExtra("countUpResume")+"份");
      }else if (ServicesType.equals("1")){ // 职位
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("购买职位");
      	  tv_get.setText("领取免费职位");
      	  countUp.setText(getIntent().getStringExtra("countUpRecruit")+"份");
      }else if (ServicesType.equals("2")){ // 推荐职位
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("推荐职位");
      	  tv_get.setVisibility(View.GONE);
      	  default_cycle.setText("有效期一周");
      	  countUp.setText(getIntent().getStringExtra("recommendRecruitmentCount")+"份");
      }else if (ServicesType.equals("3")){ // 推荐公司 3
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("推荐公司");
      	  tv_get.setVisibility(View.GONE);
      	  findViewById(R.id.layout_bug_choose).setVisibility(View.GONE);
      	  unit.setText("1000元");
      	  default_cycle.setText("有效期一周");
      	  findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
      	  findViewById(R.id.view_recommend).setVisibility(View.VISIBLE);
      }else if (ServicesType.equals("4")){ // 职位置顶 4
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("职位置顶");
      	  tv_get.setVisibility(View.GONE);
      	  default_cycle.setText("有效期一周");
      	  countUp.setText(getIntent().getStringExtra("topRecruitmentCount")+"份");
      }else if (ServicesType.equals("5")){ // 秒杀职位 5
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("秒杀职位");
      	  tv_get.setVisibility(View.GONE);
      	  default_cycle.setText("有效期一周");
      	  countUp.setText(getIntent().getStringExtra("msRecruitmentCount")+"份");
      }else if (ServicesType.equals("6")){ // 购买广告 6
    	  rb_100.setText("5个");
          rb_600.setText("10个");
          rb_1000.setText("20个");
    	  title_middle_text.setText("购买广告");
      	  tv_get.setVisibility(View.GONE);
      	  default_cycle.setText("有效期一周");
      	  countUp.setText(getIntent().getStringExtra("adCount")+"个");
      }
      
      // Pre-selects the first option before any listener is attached, so this call writes no price
      // into unit.
      rb_100.setChecked(true);
      // When an option becomes checked, its listener writes that option's price and unchecks the
      // other two. For type "0" the price equals the count (100 gives 100元); for types 1, 2, 4, 5
      // and 6 the options cost 100/200/400元 for 5/10/20. Type "3" matches no branch, so unit keeps
      // 1000元.
      rb_100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked){
                      if (ServicesType.equals("0")){
                          unit.setText("100元");
                      }else if (ServicesType.equals("1")){
                          unit.setText("100元");
					  }else if (ServicesType.equals("2") || ServicesType.equals("4") || ServicesType.equals("5") || ServicesType.equals("6")){
                          unit.setText("100元");
                      }
                      // Unchecking the two siblings by hand keeps at most one option checked;
                      // their listeners do nothing on the unchecked transition.
                      rb_100.setChecked(true);
                      rb_600.setChecked(false);
                      rb_1000.setChecked(false);
                      // Clearing the field runs afterTextChanged with empty text. Because this
                      // option is now checked, the price just written stays.
                      input_number.setText("");
                  }
              }
          });
      rb_600.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked){
                      if (ServicesType.equals("0")){
                          unit.setText("600元");
                      }else if (ServicesType.equals("1")){
                          unit.setText("200元");
                      }else if (ServicesType.equals("2") || ServicesType.equals("4") || ServicesType.equals("5") || ServicesType.equals("6")){
                          unit.setText("200元");
                      }
                      rb_600.setChecked(true);
                      rb_100.setChecked(false);
                      rb_1000.setChecked(false);
                      input_number.setText("");
                  }
              }
          });
      rb_1000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked){
                      if (ServicesType.equals("0")){
                          unit.setText("1000元");
                      }else if (ServicesType.equals("1")){
                          unit.setText("400元");
                      }else if (ServicesType.equals("2") || ServicesType.equals("4") || ServicesType.equals("5") || ServicesType.equals("6")){
                          unit.setText("400元");
                      }
                      rb_1000.setChecked(true);
                      rb_100.setChecked(false);
                      rb_600.setChecked(false);
                      input_number.setText("");
                  }
              }
          });
		
		
      input_number.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any non-blank entry overrides the presets: all three options are unchecked and the
			// price is derived from the typed number.
			if (!TextUtils.isEmpty(input_number.getText().toString().trim())) {
				rb_100.setChecked(false);
				rb_600.setChecked(false);
				rb_1000.setChecked(false);
				// Type "0" charges one yuan per item, so 250 gives 250元. The other types charge 20
				// per item, so 3 gives 60元.
				if (ServicesType.equals("0")){
					unit.setText(input_number.getText().toString().trim()+"元");
				}else if (ServicesType.equals("1") || ServicesType.equals("2") || ServicesType.equals("3") || ServicesType.equals("4") || ServicesType.equals("5") || ServicesType.equals("6")){
					int total=0;
					total=Integer.parseInt(input_number.getText().toString().trim())*20;
					unit.setText(total+"元");
				}
			}else {
				// Blank text shows 0元 only when no option is checked, so a clear triggered from an
				// option listener leaves that option's price alone.
				if (!rb_100.isChecked() && !rb_600.isChecked() && !rb_1000.isChecked()){
					unit.setText("0元");
				}
			}
		}
	});
      
      findViewById(R.id.btn_ok).setOnClickListener(this);
      
      tv_get.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 为textview加入下划线
      tv_get.setOnClickListener(this);
      
	}
	
	
	/**
	 * Handles replies to the MyAsyncTask requests started in onClick, matched by action name; a
	 * non-success code gets nothing beyond the super call.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if ("buyValueAddedService".equals(action)) {

				Intent intent = new Intent(BuyServicesDialog.this, PrepaidActivity.class);
				// The order number comes from result.data1 of the buy reply.
				intent.putExtra("orderNum", result.data1.getString("orderNumber"));// 提交订单
				intent.putExtra("serviceName", "增值服务");// 增值服务名称
				intent.putExtra("count", count);// 购买条数
				intent.putExtra("price", price);// 服务价格
				intent.putExtra("servicesType", ServicesType);// 服务付费类型
				startActivity(intent);
				finish();
				
			}else if ("receiveResumeCount".equals(action) || "receiveRecruitmentCount".equals(action)) {
				
				// The flag is set on the shared UserInfoVo object, so it stays set after this
				// activity finishes.
				UserInfoVo.getUserInfo().myRefresh = true;
				finish();// 购买或领取成功，就刷新资料
				
			}
		}
	}
	

	/**
	 * Returns true for Back without finishing, so Back does nothing here; the title arrow or a
	 * successful reply closes the screen. Other keys return false without reaching super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
    }

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_ok:// 提交
				// The count comes from the checked option and uses the same quantities as its
				// label: 100/600/1000 for type "0", otherwise 5/10/20.
				if (rb_100.isChecked()){
					if (ServicesType.equals("0")){
						count="100";
					}else {
						count="5";
					}
				}else if (rb_600.isChecked()){
					if (ServicesType.equals("0")){
						count="600";
					}else {
						count="10";
					}
				}else if (rb_1000.isChecked()){
					if (ServicesType.equals("0")){
						count="1000";
					}else {
						count="20";
					}
				}else if (TextUtils.isEmpty(input_number.getText().toString().trim()) || (Integer.parseInt(input_number.getText().toString().trim()) <= 0)){
					Utils.shortToast(this, "购买额度需大于0");
					break;
				}else {
					count=input_number.getText().toString().trim();
				}
				// For a price such as "60元", the substring below drops the final character, so the
				// request carries price=60.
				price=unit.getText().toString().trim();
				String selfParams = "?companyPid=" + UserInfoVo.getUserInfo().userPid +"&price="+price.substring(0, price.length()-1);
				if (ServicesType.equals("0")){// 购买简历
					selfParams = selfParams + "&buyType=0&count=" + count;
				}else if (ServicesType.equals("1")){// 购买职位
					selfParams = selfParams + "&buyType=1&count=" + count;
				}else if (ServicesType.equals("2")){// 推荐职位
					selfParams = selfParams + "&buyType=2&count=" + count;
				}else if (ServicesType.equals("3")){// 推荐公司
					// Type "3" always sends count=1, whatever the inputs hold.
					selfParams = selfParams + "&buyType=3&count=1";
				}else if (ServicesType.equals("4")){// 职位置顶
					selfParams = selfParams + "&buyType=4&count=" + count;
				}else if (ServicesType.equals("5")){// 秒杀职位
					selfParams = selfParams + "&buyType=5&count=" + count;
				}else if (ServicesType.equals("6")){// 购买广告
					selfParams = selfParams + "&buyType=6&count=" + count;
				}
				// The reply returns to onPostExecute under the action "buyValueAddedService".
				new MyAsyncTask(BuyServicesDialog.this, "buyValueAddedService").execute(selfParams);
			break;
			case R.id.tv_get:// 领取简历或职位
				String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid;
				// Only types "0" and "1" send a claim; tv_get is hidden for the other types, so
				// nothing else reaches this point.
				if (ServicesType.equals("0")){// 领取简历
					new MyAsyncTask(BuyServicesDialog.this, "receiveResumeCount").execute(params);
				}else if (ServicesType.equals("1")){// 领取职位
					new MyAsyncTask(BuyServicesDialog.this, "receiveRecruitmentCount").execute(params);
				}
			break;
		}
	}

	
	
}
