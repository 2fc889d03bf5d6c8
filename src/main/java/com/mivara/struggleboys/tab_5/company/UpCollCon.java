/*
 * Shows a bottom-anchored list of actions for one resume, and the integer extra "tagActivtiy"
 * decides which actions appear. Tapping a row does one of three things: dials the contact number,
 * opens NoticeInterview with ids copied from the incoming intent, or starts a MyAsyncTask. The
 * task's action name ("collectResume", "downloadResume" or "sendMailByResume") is the same string
 * that onPostExecute matches. A successful collect or download sets result code 100 with a
 * "tagActivity" extra and closes the screen. onCreate builds getResume once; the adapter and the
 * click handler both index it by position, so they must stay in step.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;

public class UpCollCon extends BaseBizActivity{
	/**
	 * Row labels in display order; the click handler branches on the same positions, so reordering
	 * labels requires changing the handler too.
	 */
	public String[] getResume;
	private int tagActivity;
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_list);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
		// The mode is read under the key "tagActivtiy", while onPostExecute writes "tagActivity",
		// so launching code must use this exact spelling.
		phoneNumber=getIntent().getStringExtra("phoneNumber");
		tagActivity=getIntent().getIntExtra("tagActivtiy", 0);
		// A missing or empty number becomes this placeholder, which doubles as the sentinel the
		// click handler checks before dialing. Row 0 then shows the placeholder, and tapping it
		// does nothing.
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber="暂无联系电话";
		}
		// Mode 1 offers only download, mode 2 offers collect then download, and mode 4 offers only
		// collect. Mode 3 and every other value, including the default 0, offer phone, interview
		// notice and email export.
		if (tagActivity==1) {
			getResume=new String[]{"下载该简历"};
		}else if (tagActivity==2) {
			getResume=new String[]{"收藏该简历","下载该简历"};
		}else if (tagActivity==3) {
			getResume=new String[]{phoneNumber,"发送面试通知","导出到邮箱"};	
		}else if (tagActivity==4) {
			getResume=new String[]{"收藏该简历"};
		}else{
			getResume=new String[]{phoneNumber,"发送面试通知","导出到邮箱"};	
		}
		
		
		initView();
	}
	private void initView() {
		Button button_cancle=(Button) findViewById(R.id.button_cancle);
		button_cancle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ListView listView=(ListView) findViewById(R.id.listView);
		Adatper adatper = new Adatper(this);
		listView.setAdapter(adatper);
		// An alpha of 220 out of 255 leaves the list and cancel button backgrounds slightly
		// see-through.
		findViewById(R.id.layout_list).getBackground().setAlpha(220);
		button_cancle.getBackground().setAlpha(220);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				
				// Modes 3 and the fallback branch below handle the same three positions in the
				// same way.
				if (tagActivity==3) {
					if (position == 0) {
						if (!phoneNumber.equals("暂无联系电话")) {
							// ACTION_CALL places the call directly rather than opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}

					} else if (position == 1) {

						Intent intent = new Intent(UpCollCon.this, NoticeInterview.class);
						intent.putExtra("targetUserId",getIntent().getStringExtra("targetUserId"));
						intent.putExtra("applyPid", getIntent().getStringExtra("applyPid"));
						
						// resumeName is forwarded only when present and non-empty; targetUserId
						// and applyPid are always copied, even if null.
						if(!TextUtils.isEmpty(getIntent().getStringExtra("resumeName"))){
							
							intent.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
						}
						
						startActivity(intent);
					} else {
						 String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + getIntent().getStringExtra("resumePid");
						new MyAsyncTask(UpCollCon.this, "sendMailByResume").execute(params);
					}
				}else if (tagActivity==2) {
					// In mode 2, row 0 collects and row 1 downloads; both send the same
					// companyPid/resumePid query.
					String comPid =UserInfoVo.getUserInfo().userPid;
					String params = "?companyPid=" + comPid + "&resumePid=" + getIntent().getStringExtra("resumePid");
					if (position == 0) {// 收藏
						
						new MyAsyncTask(UpCollCon.this, "collectResume", true).execute(params);
					} else if (position == 1) {// 下载
						
						new MyAsyncTask(UpCollCon.this,"downloadResume", true).execute(params);
					}
					
				}else if (tagActivity==1) {
					// Mode 1 has a single row, so any tap downloads.
					String params = "?companyPid=" +UserInfoVo.getUserInfo().userPid+ "&resumePid=" +getIntent().getStringExtra("resumePid");
					new MyAsyncTask(UpCollCon.this, "downloadResume", true).execute(params);
				}else if (tagActivity==4) {
					String params = "?companyPid=" +UserInfoVo.getUserInfo().userPid + "&resumePid=" + getIntent().getStringExtra("resumePid");
					new MyAsyncTask(UpCollCon.this, "collectResume", true).execute(params);
					
					
				}else{
				if (position == 0) {
					if (!phoneNumber.equals("暂无联系电话")) {
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					}
				} else if (position == 1) {

					Intent intent = new Intent(UpCollCon.this,NoticeInterview.class);
					intent.putExtra("targetUserId",getIntent().getStringExtra("targetUserId"));
					intent.putExtra("applyPid", getIntent().getStringExtra("applyPid"));

					if (!TextUtils.isEmpty(getIntent().getStringExtra("resumeName"))) {

						intent.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
					}

					startActivity(intent);
				} else {
					String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + getIntent().getStringExtra("resumePid");
					new MyAsyncTask(UpCollCon.this, "sendMailByResume").execute(params);
				}
					
				}
			}
		});
	}
	
	/**
	 * Reads the outer activity's getResume directly, so it must be created after onCreate has
	 * filled the array.
	 */
	private class Adatper extends BaseAdapter {
		private LayoutInflater inflater;

		public Adatper(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return getResume.length;
		}

		@Override
		public Object getItem(int position) {

			return getResume[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {

			// Reuses a recycled row when the list supplies one, and inflates a new row only when
			// it does not.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_up_coll_con, null);
			}
			
			TextView name=(TextView) convertView.findViewById(R.id.name);
			
			// Arrays built in onCreate have 1 to 3 entries, so every row gets its label.
			if (getResume.length==3) {
				name.setText(getResume[position]);
			}else if (getResume.length==2) {
				name.setText(getResume[position]);
			}else if (getResume.length==1) {
				name.setText(getResume[position]);
			}
			

			return convertView;
		}

	}
	
	/**
	 * Non-success results leave the screen open with no result set.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("collectResume".equals(action)) {
				Intent intent=new Intent();
				// After collecting, the returned mode 1 corresponds to the download-only list.
				// After downloading, mode 3 corresponds to the contact list, and the new applyPid
				// comes from resultKey.
				intent.putExtra("tagActivity", 1);
				setResult(100, intent);
				finish();
			}else if ("downloadResume".equals(action)) {
				Intent intent=new Intent();
				intent.putExtra("tagActivity", 3);
				intent.putExtra("applyPid", result.resultKey.toString());
				
				setResult(100, intent);
				finish();
			}else if ("collectResume".equals(action)) {
				finish();
			}
		} 
	}


}
