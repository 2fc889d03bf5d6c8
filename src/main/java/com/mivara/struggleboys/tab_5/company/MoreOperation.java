/*
 * Shows a bottom-anchored, full-width menu of three paid actions for one recruitment, whose id
 * arrives in the launching intent as recruitmentPid. Tapping a row records the choice in type and
 * requests the company's service balances. When a successful balance reply arrives, onPostExecute
 * checks the balance that matches type, then shows a toast, sends insertAddedService, or opens
 * RecruitmentTypeList. Because type is shared between the click and the reply, the reply acts on
 * whichever row was tapped last.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class MoreOperation extends BaseBizActivity implements AdapterView.OnItemClickListener{
	/**
	 * Read again only when the balance reply comes back, so onItemClick must set it before the
	 * findCompanyCountInfo request is sent.
	 */
	private int type;//0:置顶 1：秒杀  2：推荐
	private String top,ms,recommend;
	private String recruitmentPid;
	/**
	 * Parallel to getImage by index; the adapter takes its row count from this array, so getImage
	 * needs at least as many entries.
	 */
	public String[]getName={"职位置顶","秒杀职位","推荐职位"};
	public  int[]getImage={R.drawable.s_top,R.drawable.s_ms,R.drawable.s_recomm};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_resume_list);
		// Turns the activity window into a bottom sheet: gravity BOTTOM, width equal to the
		// display width.
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
	    p.gravity=Gravity.BOTTOM;
	    p.width=getWindowManager().getDefaultDisplay().getWidth(); //宽度设置为屏幕
	    getWindow().setAttributes(p);     //设置生效
	    recruitmentPid=getIntent().getStringExtra("recruitmentPid");
		initView();
	}

	private void initView() {
		Button btn=(Button)findViewById(R.id.button_cancle);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ListView listView=(ListView)findViewById(R.id.listView);
		listView.setAdapter(new MoreOpA(this));
		listView.setOnItemClickListener(this);
		// Alpha 220 out of 255 leaves the list and cancel button backgrounds slightly see-through.
		findViewById(R.id.layout_list).getBackground().setAlpha(220);;
		btn.getBackground().setAlpha(220);;
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("insertAddedService".equals(action)) {
				finish();
			}else if ("updRecruitmentByPid".equals(action)) {
				UserInfoVo.getUserInfo().myRefresh=true;
				finish();
			}else if ("findCompanyCountInfo".equals(action)) {
				
				// Needs at least eight comma-separated fields; balances are read from positions 5,
				// 6 and 7.
				String[] count=result.resultKey.toString().split(",");
				top=count[6];//置顶服务
				ms=count[7];//秒杀服务
				recommend=count[5];//推荐服务
				//参数设置
				String param="?recruitmentPid="+recruitmentPid;
				param=param+"&companyPid="+UserInfoVo.getUserInfo().userPid;
				if (type==0) {
					// An empty or "0" balance counts as none; any other text, such as "2", goes
					// ahead.
					if (TextUtils.isEmpty(top)||top.equals("0")) {
						Utils.shortToast(this, "置顶服务余额不足");
					} else {
						// The server code differs from the row index: row 0 sends type=2 and row 1
						// sends type=3, for example "?recruitmentPid=R&companyPid=C&type=2".
						new MyAsyncTask(this, "insertAddedService").execute(param+"&type=2");
					}
				} else if (type==1) {
					if (TextUtils.isEmpty(ms)||ms.equals("0")) {
						Utils.shortToast(this, "秒杀服务余额不足");
					} else {
						new MyAsyncTask(this, "insertAddedService").execute(param+"&type=3");
						
					}
				}else if (type==2) {
					if (TextUtils.isEmpty(recommend)||recommend.equals("0")) {
						Utils.shortToast(this, "推荐服务余额不足");
					} else {
						// Recommendation sends no request here; it hands the recruitment id to
						// RecruitmentTypeList instead.
						Intent intent=new Intent(this, RecruitmentTypeList.class);
						intent.putExtra("recruitmentPid", recruitmentPid);
						startActivity(intent);
					}
				}
				// Runs for every branch, so the menu closes even after a low-balance toast.
				finish();
			}
		}
	}
	/**
	 * Recycles convertView and rebinds the name and icon at the same index.
	 */
	private class MoreOpA extends BaseAdapter{
		private LayoutInflater inflater;
		public MoreOpA(Context context) {
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return getName.length;
		}

		@Override
		public Object getItem(int position) {
			return getName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null) {
				view=inflater.inflate(R.layout.item_more_operation, null);
			}
			TextView tv=(TextView)view.findViewById(R.id.name);
			ImageView iv=(ImageView)view.findViewById(R.id.iv);
			tv.setText(getName[position]);
			iv.setImageResource(getImage[position]);
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside 0–2 leave type unchanged but still trigger the balance request below.
		switch (position) {
		case 0://置顶
			type=0;
			break;
		case 1://秒杀
			type=1;
			break;
		case 2://推荐
			type=2;
			break;
		default:
			break;
		}
		new MyAsyncTask(this, "findCompanyCountInfo").execute("?companyPid="+UserInfoVo.getUserInfo().userPid);//获取服务余额
	}
}
