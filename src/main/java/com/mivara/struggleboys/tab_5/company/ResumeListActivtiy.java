/*
 * Bottom-anchored picker that lists the current user's resumes, passed in as a serialized list of
 * maps, and applies to a posting with the one tapped. onCreate copies names and pids into parallel
 * arrays indexed like the list and records which entry is the default, and the adapter reads those
 * arrays. A row tap sends the chosen resume pid with the user, company and posting pids. On
 * success it sets the user's refresh flag and closes the picker.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.util.HashMap;
import java.util.List;

public class ResumeListActivtiy extends BaseBizActivity {

	/**
	 * Parallel to getResumeNames, so index i of both arrays refers to the same resume.
	 */
	public String[] getResumePids;
	public String[] getResumeNames;
	private List<HashMap<String, Object>> resumeList;
	private String recruitmentPid;
	private String companyPid;
	/**
	 * Index of the default resume, or -1 when no entry is marked.
	 */
	private int defaultIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_list);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(wl);

		Intent intent = getIntent();
		resumeList = (List<HashMap<String, Object>>) intent.getSerializableExtra("myData");

		// The arrays and pids are set only for a non-empty list, and the loop below then fills
		// every slot.
		if (resumeList.size() > 0) {
			getResumeNames = new String[resumeList.size()];
			getResumePids = new String[resumeList.size()];

			companyPid = intent.getStringExtra("companyPid");
			recruitmentPid = intent.getStringExtra("recruitmentPid");
		}
		for (int i = 0; i < resumeList.size(); i++) {
			String name = resumeList.get(i).get("resumeName").toString();
			if(!TextUtils.isEmpty(name)){
				getResumeNames[i] = name;
			} else {
				// A blank resume name is shown as the fixed label 简历 instead.
				getResumeNames[i] = "简历";
			}
			getResumePids[i] = resumeList.get(i).get("pid").toString();
			// Concatenating with "" turns a missing value into "null" rather than throwing; if
			// several entries are marked "1", the last one wins.
			String defaultNum = ""+resumeList.get(i).get("resumeDefault");
			if ("1".equals(defaultNum)) {
				defaultIndex =i;
			}
		}
		initView();
	}

	private void initView() {
		Button button_cancle = (Button) findViewById(R.id.button_cancle);
		button_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView);
		Adatper adatper = new Adatper(this);
		listView.setAdapter(adatper);
		
		// An alpha of 220 out of 255 makes the list and cancel backgrounds slightly see-through.
		findViewById(R.id.layout_list).getBackground().setAlpha(220);
		button_cancle.getBackground().setAlpha(220);

	}

	private class Adatper extends BaseAdapter {

		private LayoutInflater inflater;

		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// 简历列表为空时数组未创建
			return getResumeNames != null ? getResumeNames.length : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return getResumeNames[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			// A new row is inflated on every call, and convertView is never reused.
			view = inflater.inflate(R.layout.item_resume_list, null);
			TextView tv = (TextView) view.findViewById(R.id.name);
			TextView defaultTv = (TextView) view.findViewById(R.id.defaultTv);
			defaultTv.setText("");
			tv.setText(getResumeNames[index]);
			// Only the row at defaultIndex shows the default label.
			if (defaultIndex == index) {
				defaultTv.setText("默认");
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 投递简历
					String userPid = UserInfoVo.getUserInfo().userPid;
					String resumePid = getResumePids[index];
					String params = "?userPid="+userPid+"&resumePid="+resumePid+"&companyPid="+companyPid
							+"&recruitmentPid="+recruitmentPid;
					new MyAsyncTask(ResumeListActivtiy.this, "applyRecruitment", true).execute(params);
				}
			});
			return view;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("applyRecruitment".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			Utils.shortToast(this, "投递简历成功");
			// Marks the shared user info for refresh before the picker closes.
			UserInfoVo.getUserInfo().isRefresh = true;
			finish();
		}
	}
}
