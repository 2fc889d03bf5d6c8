/*
 * Lists the signed-in company's recruitments in a pull-to-refresh list, filtered by one of four
 * states chosen with radio buttons and fetched page by page through
 * findRecruitmentListByCompanyPid. Before each request the code sets the shared fields page, state
 * and flag. onPostExecute reads them back to decide whether the reply replaces the list or is
 * appended, and to roll page back when a load-more returns nothing or fails. A successful delete
 * or update reloads page 1 of the current state. The publish button first asks for company counts
 * and opens PublishJob only for a certified company with a non-zero position balance.
 */
package com.mivara.struggleboys.tab_5.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ComRecruitAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.csorw.BuyServicesDialog;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyComRecruit extends BaseBizActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private RadioButton rb_publishing;
	private RadioButton rb_stop;
	private RadioButton rb_end;
	private RadioButton rb_unpublished;
	private ComRecruitAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private int page=1;
	private int pageSize=10;
	private String state="0";
	private String userPid;
	private ListView listView;
	/**
	 * Tells onPostExecute how to apply the next list reply; set just before each list request and
	 * must match the BY_* values below.
	 */
	private byte flag=BY_DEFAULT;// 1:默认加载,2:下拉刷新，3:上拉加载更多
	private static final byte BY_DEFAULT=1;
	private static final byte BY_REFRESH=2;
	private static final byte BY_LOAD_MORE=3;
	private ArrayList<HashMap<String, Object>> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_com_recruit);
		// Read once here; every later request uses this cached id.
		userPid = UserInfoVo.getUserInfo().userPid;
		initializeViews();
		String params = "?companyPid=" + userPid;
		params = params + "&state=" + state + "&page=" + page + "&pageSize="
				+ pageSize;
		// 查询对应状态的所有招聘
		new MyAsyncTask(this, "findRecruitmentListByCompanyPid")
				.execute(params);
	}
	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is a shared switch that other screens can set; it is cleared once the reload
		// is sent, so each setting triggers one reload of page 1 that replaces the list.
		if (UserInfoVo.getUserInfo().isRefresh) {
			flag = 2;
			page = 1;
			String params = "?companyPid=" + userPid;
			params = params + "&state=" + state + "&page=" + page
					+ "&pageSize=" + pageSize;
			new MyAsyncTask(this, "findRecruitmentListByCompanyPid")
					.execute(params);
			UserInfoVo.getUserInfo().isRefresh=false;
		}
	}
	private void initializeViews() {
		
		
		TextView title_middle_text=(TextView) findViewById(R.id.title_middle_text);
		title_middle_text.setText("我的招聘");
		ImageView title_right_image=(ImageView) findViewById(R.id.title_right_image);
		title_right_image.setImageResource(R.drawable.com_publish);
		title_right_image.setVisibility(View.VISIBLE);//发布按钮
		title_right_image.setOnClickListener(this);
		findViewById(R.id.title_left_image).setOnClickListener(this);
		rb_publishing = (RadioButton) findViewById(R.id.rb_publishing);
		rb_stop = (RadioButton) findViewById(R.id.rb_stop);
		rb_end = (RadioButton) findViewById(R.id.rb_end);
		rb_unpublished = (RadioButton) findViewById(R.id.rb_unpublished);
		// Checked before the listeners are attached further down, so this fires no request;
		// onCreate's own request already covers state "0".
		rb_publishing.setChecked(true);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		// BOTH turns on pull-down refresh and pull-up load-more, handled by the two callbacks
		// below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		// mListener is an instance field initializer, so it is already set when onCreate reaches
		// this line.
		adapter = new ComRecruitAdapter(this, R.layout.item_com_recruit,new MyData(),mListener);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				flag = 2;
				page = 1;
				String params = "?companyPid=" + userPid;
				params = params + "&page=" + page + "&pageSize=" + pageSize
						+ "&state=" + state;
				Log.i("111", "state=" + state);
				new MyAsyncTask(MyComRecruit.this,
						"findRecruitmentListByCompanyPid", false)
						.execute(params);
			}
			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				flag = 3;
				// Incremented before sending and rolled back in onPostExecute on an empty or
				// failed reply: on page 3, a pull-up sends page=4, and an empty reply sets page
				// back to 3.
				page = page + 1;
				String params = "?companyPid=" + userPid;
				params = params + "&page=" + page + "&pageSize=" + pageSize
						+ "&state=" + state;
				Log.i("111", "state=" + state);
				new MyAsyncTask(MyComRecruit.this,
						"findRecruitmentListByCompanyPid", false)
						.execute(params);
			}
		});
		
		
		rb_publishing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This handler unchecks the other three buttons itself; the uncheck callbacks
				// arrive with isChecked false and send nothing, so only one request goes out per
				// switch.
				if (isChecked) {
					// Adapter state 0–3 mirrors the state string sent to the server;
					// expandPosition -1 clears any expanded row from the previous filter.
					adapter.setState(0);
					UserInfoVo.getUserInfo().expandPosition = -1;
					flag = 1;
					state="0";
					page = 1;
					String par = "?companyPid=" + userPid;
					par = par + "&page=" + page + "&pageSize=" + pageSize
							+ "&state=" + state;
					new MyAsyncTask(MyComRecruit.this,
							"findRecruitmentListByCompanyPid").execute(par);
					rb_stop.setChecked(false);
					rb_end.setChecked(false);
					rb_unpublished.setChecked(false);
				}

			}
		});
		rb_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					adapter.setState(1);
					UserInfoVo.getUserInfo().expandPosition = -1;
					flag = 1;
					state="1";
					page = 1;
					String par = "?companyPid=" + userPid;
					par = par + "&page=" + page + "&pageSize=" + pageSize
							+ "&state=" + state;
					new MyAsyncTask(MyComRecruit.this,
							"findRecruitmentListByCompanyPid").execute(par);
					rb_publishing.setChecked(false);
					rb_end.setChecked(false);
					rb_unpublished.setChecked(false);
				}
			}
		});
		rb_end.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					adapter.setState(2);
					UserInfoVo.getUserInfo().expandPosition = -1;
					flag = 1;
					state="2";
					page = 1;
					String par = "?companyPid=" + userPid;
					par = par + "&page=" + page + "&pageSize=" + pageSize
							+ "&state=" + state;
					new MyAsyncTask(MyComRecruit.this,
							"findRecruitmentListByCompanyPid").execute(par);
					rb_unpublished.setChecked(false);
					rb_publishing.setChecked(false);
					rb_stop.setChecked(false);
				}
			}
		});
		rb_unpublished.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					adapter.setState(3);
					UserInfoVo.getUserInfo().expandPosition = -1;
					flag = 1;
					state="3";
					page = 1;
					String par = "?companyPid=" + userPid;
					par = par + "&page=" + page + "&pageSize=" + pageSize
							+ "&state=" + state;
					new MyAsyncTask(MyComRecruit.this,
							"findRecruitmentListByCompanyPid").execute(par);
					rb_publishing.setChecked(false);
					rb_stop.setChecked(false);
					rb_end.setChecked(false);

				}

			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findRecruitmentListByCompanyPid".equals(action)) {
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				if (flag == BY_DEFAULT) {
					adapter.setData(result.data);
				} else if (flag == BY_REFRESH) {
					adapter.setData(result.data);
				} else if (flag == BY_LOAD_MORE) {
					// An empty page is detected by comparing the data's text with "[]". The method
					// returns early here, so it must stop the refresh indicator itself.
					if ("[]".equals(result.data.toString())) {
						page--;
						Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					adapter.addData(result.data);
				}
			}else if ("delRecruitmentByPid".equals(action)||"updRecruitmentByPid".equals(action)) {
				// After a delete or update, reload page 1 of the current state in refresh mode so
				// the list is replaced, not appended.
				flag = 2;
				page = 1;
				String params = "?companyPid=" + userPid;
				params = params + "&state=" + state + "&page=" + page
						+ "&pageSize=" + pageSize;
				new MyAsyncTask(MyComRecruit.this,
						"findRecruitmentListByCompanyPid").execute(params);
			}else if ("insertAddedService".equals(action)) {
				Utils.shortToast(this, "OK");
			} else if ("findCompanyCountInfo".equals(action)) {
				// Needs at least nine fields: position 8 must be "1" (certified) and position 4
				// holds the position balance.
				String[] count=result.resultKey.toString().split(",");
				if (!count[8].equals("1")) {
					Utils.shortToast(this, "您还不是认证用户，不能发布职位");
					return ;
				}
				if (count[4].equals("")|| count[4].equals("0")) {//判断是否有余额，0不允许继续操作
					Utils.shortToast(this, "职位余额不足");
				// With no balance, opens the purchase screen with fixed extras instead of
				// PublishJob.
				Intent intent =new Intent(this, BuyServicesDialog.class);
				intent.putExtra("tag","0");
				intent.putExtra("ServicesType", "1");
				intent.putExtra("countUpRecruit", "0");
					startActivity(intent);
				}else {
					Intent intent=new Intent(this, PublishJob.class);
					startActivity(intent);
				}
			}
		} else if ("findRecruitmentListByCompanyPid".equals(action) && flag == BY_LOAD_MORE) {
			page--;
		}
		// Stops the pull indicator after every reply except the empty load-more, which already
		// returned above.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			this.finish();
			break;

		case R.id.title_right_image://发布
			new MyAsyncTask(this, "findCompanyCountInfo").execute("?companyPid="+UserInfoVo.getUserInfo().userPid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, PositiondetailsActivity.class);
		// Subtracts one from the list position to index the adapter data, so list position 1 maps
		// to the first recruitment.
		intent.putExtra("recruitmentPid",adapter.getData().get(position-1).getString("recruitmentPid"));
		intent.putExtra("state", state);
		intent.putExtra("source", "1");//来源页面（1：我的招聘）
		startActivity(intent);
	}
/**
 * Unlike the list click handlers, the position here comes from the adapter and is used as a data
 * index with no offset.
 */
private ComRecruitAdapter.AppleClickListener mListener = new ComRecruitAdapter.AppleClickListener() {
		
		@Override
		public void myOnClick(int position, View v) {

			dataList = new ArrayList<HashMap<String, Object>>();
			MyRow row = new MyRow();
			row.put("recruitmentPid",
					adapter.getData().get(position).get("recruitmentPid"));
			switch (v.getId()) {
			case R.id.layout_service:// 进入服务页面
				// CheckStateList receives a one-element list holding this row's whole map.
				dataList.add(adapter.getData().get(position));
				Intent intent2 = new Intent(
						MyComRecruit.this, CheckStateList.class);
				intent2.putExtra("dataList", dataList);
				startActivity(intent2);
				break;
			case R.id.apply_number:// 进入申请列表
				Intent intent = new Intent(
						MyComRecruit.this, ApplyRecruitResumeList.class);

				intent.putExtra("recruitmentPid",
						adapter.getData()
								.get(position).getString("recruitmentPid"));
				startActivity(intent);
				break;
			

			default:
				break;
			}

		}
	};
	/**
	 * The dialog offers a single action; picking it deletes the row at position-1, and the reply
	 * triggers the page-1 reload in onPostExecute.
	 */
	protected void dialogDel(final int position) {
		CharSequence[] items = {"删除"};
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface Idialog, int which) {
				new MyAsyncTask(MyComRecruit.this, "delRecruitmentByPid").execute("?recruitmentPid="+adapter.getData().get(position-1).get("recruitmentPid"));
				Idialog.dismiss();
			}
		}).show().setCanceledOnTouchOutside(true);
	}
	/**
	 * Routes by certification state: "0" opens ComApplyVipA, while "2" and "3" open
	 * ComApplyVipDetails with that state passed along.
	 */
	protected void dialog(final String state) {
		IosAlertView.Builder ibuilder=new IosAlertView.Builder(this);
		ibuilder.setMessage("您还不是认证用户，不能发布职位");
		ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = null;
				if (state.equals("0")) {
					intent = new Intent(MyComRecruit.this, ComApplyVipA.class);
				} else if (state.equals("2")) {
					intent = new Intent(MyComRecruit.this,
							ComApplyVipDetails.class);
					intent.putExtra("state", "2");
				} else if (state.equals("3")) {
					intent = new Intent(MyComRecruit.this,
							ComApplyVipDetails.class);
					intent.putExtra("state", "3");
				}
				startActivity(intent);
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Deletion is offered only outside states "0" (publishing) and "1" (stopped); returning
		// true consumes the long press either way.
		if (state.equals("0")||state.equals("1")) {//发布中和停招时不允许删除
			
		}else {
			dialogDel(position);
		}
		return true;
	}
}
