/*
 * Shows the organization's certification record fetched by the "findCompanyVipInfo" task for the
 * current user's id. onPostExecute fills the audit status, submit time or rejection reason, the
 * organization and contact fields, and one or two license images. Tapping the status row reacts to
 * a "state" extra from the launching intent: a toast for pending or approved, and for rejected a
 * dialog that restarts the form at ComApplyVipA. When opened with a non-empty "enter" extra, as
 * ComApplyVipB does after a submit, it first calls FinishApplication.exit().
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.FinishApplication;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class ComApplyVipDetails extends BaseBizActivity implements View.OnClickListener{

	private LinearLayout audit_state;
	private TextView tv_trade,tv_property,tv_scale,tv_address,tv_time,tv_state;
	private TextView tv_name,tv_number,tv_detail_address;
	private TextView name,phone,email;
	private ImageView idCardImg,idCardImg1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comvip_details);

		initializeViews();
		
		// ComApplyVipB passes enter "0", which is non-empty, so arriving from a submit triggers
		// exit(); this screen never registers with FinishApplication itself.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("enter"))) {
			FinishApplication.getInstance().exit();
		}
		
		// The user id is sent as a query string, e.g. a userPid of 42 gives "?companyPid=42".
		String params="?companyPid="+UserInfoVo.getUserInfo().userPid;
		new MyAsyncTask(ComApplyVipDetails.this,"findCompanyVipInfo").execute(params);
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("认证详情");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		audit_state=(LinearLayout) findViewById(R.id.audit_state);
		audit_state.setOnClickListener(this);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_state=(TextView)findViewById(R.id.tv_state);
		
		tv_trade=(TextView) findViewById(R.id.tv_trade);
		tv_property=(TextView) findViewById(R.id.tv_property);
		tv_scale=(TextView) findViewById(R.id.tv_scale);
		tv_address=(TextView) findViewById(R.id.tv_address);
		
		tv_name=(TextView) findViewById(R.id.et_name);
		tv_number=(TextView) findViewById(R.id.et_number);
		tv_detail_address=(TextView) findViewById(R.id.et_detail_address);
		
		name=(TextView)findViewById(R.id.name);
		phone=(TextView)findViewById(R.id.phone);
		email=(TextView)findViewById(R.id.email);
		idCardImg=(ImageView) findViewById(R.id.idCardImg);
		idCardImg1=(ImageView) findViewById(R.id.idCardImg1);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
			
		case R.id.audit_state://审核状态
			 // The state comes from this screen's launching intent, not from the fetched record;
			 // with no "state" extra, as when opened from ComApplyVipB, no branch runs and the tap
			 // does nothing.
			 String state = getIntent().getStringExtra("state");

			 if ("0".equals(state)) {
				Utils.shortToast(ComApplyVipDetails.this, "审核中");
			} else if ("1".equals(state)) {
				Utils.shortToast(ComApplyVipDetails.this, "审核已通过");
			} else if ("2".equals(state)) {
				dialog();
			}
			 
			break;
			
			
		}
	}
	private void dialog(){
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(ComApplyVipDetails.this);
		ibuilder.setMessage("审核未通过,重新提交审核数据？");
		ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens ComApplyVipA with no extras and closes this screen, so none of the fetched
				// values are carried into the new form.
				Intent intent = new Intent(ComApplyVipDetails.this, ComApplyVipA.class);
				startActivity(intent);
				finish();
			
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		ibuilder.create().show();
	}
	
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findCompanyVipInfo".equals(action)) {
				MyRow data1 = result.data1;
				
				// approveState 0 is pending, 1 approved and 2 rejected; only the rejected case
				// turns the status red and replaces the submit time with the server's reason, and
				// any other value leaves both texts unchanged.
				if (data1.getInt("approveState")==1) {
					tv_state.setText("审核通过");
					tv_time.setText(data1.getString("createDate")+"  提交审核");
				}else if (data1.getInt("approveState")==0) {
					tv_state.setText("审核中");
					tv_time.setText(data1.getString("createDate")+"  提交审核");
				}else if(data1.getInt("approveState")==2){
					tv_state.setText("审核未通过");
					tv_state.setTextColor(getResources().getColor(R.color.red_53));
					tv_time.setText("失败原因："+data1.getString("approveMsg"));
				}
				
				tv_name.setText(data1.getString("companyFullName"));
				tv_number.setText(data1.getString("companyCode"));
				tv_property.setText(data1.getString("companyProperty"));
				tv_trade.setText(data1.getString("industryCategory"));
				tv_scale.setText(data1.getString("companyScale"));
				tv_address.setText(data1.getString("province")+data1.getString("city")+data1.getString("district"));
				tv_detail_address.setText(data1.getString("address"));
				
				name.setText(data1.getString("corporateRepresentative"));
				phone.setText(data1.getString("corporateMobile"));
				email.setText(data1.getString("corporateEmail"));
				
				// An empty certificateImgF means only the front image exists, so the second view
				// is left untouched; otherwise both front and back are loaded.
				if (TextUtils.isEmpty(data1.getString("certificateImgF"))) {//没有反面1张正面
					Utils.setNetImage(ComApplyVipDetails.this, data1.getString("certificateImgZ"), idCardImg);
				}else{//2张
					Utils.setNetImage(ComApplyVipDetails.this, data1.getString("certificateImgZ"), idCardImg);
					Utils.setNetImage(ComApplyVipDetails.this, data1.getString("certificateImgF"), idCardImg1);
				}
				
			
			}
		}
		
	}

	
	
	
	
}
