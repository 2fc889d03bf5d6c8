/*
 * Shows the signed-in account's offers in a paged pull-to-refresh list split into three status
 * tabs. The account type read at creation picks one path for the whole screen. Type "0" uses
 * MyOfferAdapter and the findMyOfferList request keyed by userPid. Type "1" uses ComOfferAdapter
 * and findOfferList keyed by companyPid. Tab switches, resume refreshes and pulls share page,
 * state, params and flag, and each fires an async request whose reply reaches onPostExecute, which
 * uses flag to replace or append rows; tapping a row opens OfferInfoActivity.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ComOfferAdapter;
import com.mivara.struggleboys.adapter.MyOfferAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class OfferListActivity extends BaseBizActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each tab's listener unchecks the other two, so at most one stays checked.
     */
    private RadioButton rb_wait_pay,rb_wait_clearing,rb_cleared;

    private PullToRefreshListView mPullRefreshListView;
    private ComOfferAdapter adapterCom;
    private MyOfferAdapter adapterMy;


    
	String userType;
	/**
	 * page is 1-based and moves with pull-up; pageSize stays 10 for every request.
	 */
	private int page=1,pageSize=10;
	/**
	 * Sent as offerState on every request and handed to the detail screen on item click.
	 */
	private String state="0";
	private String userPid;
	/**
	 * Records what started the pending request: 1 for a tab switch, 2 for a pull-down or resume
	 * refresh, 3 for a pull-up load-more; onPostExecute reads it to choose replace or append.
	 */
	private byte flag=1;
	/**
	 * Query prefix set once in onCreate; each request appends offerState, page and pageSize to it.
	 */
	private String params; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_list);
		userType = UserInfoVo.getUserInfo().type;
		// userType must be read first because initializeViews uses it to pick the adapter, and the
		// adapter must exist before any reply reaches onPostExecute.
		initializeViews();
		
        if(userType.equals("0")){
        	params="?userPid="+UserInfoVo.getUserInfo().userPid;
        	// The first tab maps to offerState "1" here but "0" for type "1"; for example, the
        	// first request for type "0" is "?userPid=<pid>&offerState=1&page=1&pageSize=10", and
        	// flag starts at 1 so the reply replaces the list.
        	state="1";
			new MyAsyncTask(this, "findMyOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
			
		}else if(userType.equals("1")){
			state="0";
			params="?companyPid="+UserInfoVo.getUserInfo().userPid;
			new MyAsyncTask(this, "findOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
			
		}
	}

    @Override  
    public void onResume()  
    {  
        super.onResume();
      // When isRefresh is set, page 1 of the current tab is reloaded as a refresh; clearing the
      // flag afterwards stops the next resume from reloading again.
      if(UserInfoVo.getUserInfo().isRefresh){
    	    flag=2; 
	        page=1;
			if(userType.equals("0")){
				new MyAsyncTask(this, "findMyOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
				
			}else if(userType.equals("1")){
				new MyAsyncTask(this, "findOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
			}
    	UserInfoVo.getUserInfo().isRefresh = false;
      }
	    
    }

	
    /**
     * 初始化组件
     */
    private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("我的Offer");
    	findViewById(R.id.title_left_image).setOnClickListener(this);
        rb_wait_pay = (RadioButton) findViewById(R.id.rb_wait_pay);
        rb_wait_clearing = (RadioButton) findViewById(R.id.rb_wait_clearing);
        rb_cleared = (RadioButton) findViewById(R.id.rb_cleared);
        // This is checked before the listener is attached below, so no request fires here;
        // onCreate sends the first one.
        rb_wait_pay.setChecked(true);
        
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        int heigh = Utils.getScreenHeight(this);
        mPullRefreshListView.setMinimumHeight(heigh);
        mPullRefreshListView.setOnItemClickListener(this);
        // BOTH enables pull-down refresh and pull-up load-more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        if(userType.equals("0")){
        	adapterMy = new MyOfferAdapter(this, R.layout.item_my_offer_list, new MyData());
        	mPullRefreshListView.setAdapter(adapterMy);
        }else if(userType.equals("1")){
        	adapterCom = new ComOfferAdapter(this, R.layout.item_offer_info, new MyData());
        	mPullRefreshListView.setAdapter(adapterCom);
			// ComOfferAdapter state 10 pairs with the first tab; the second and third tabs set 11
			// and 12.
			adapterCom.setState(Integer.parseInt(10+""));
        }
        
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        	

			// Pull-down restarts at page 1 with flag 2, so the reply replaces the rows.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		        flag=2;
		        page=1;
		        Log.i("111", "state="+state);
				if(userType.equals("0")){
					new MyAsyncTask(OfferListActivity.this, "findMyOfferList",false).execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
					
				}else if(userType.equals("1")){
					new MyAsyncTask(OfferListActivity.this, "findOfferList",false).execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		        // Pull-up advances page before the request; if the reply is empty or fails,
		        // onPostExecute rolls it back, so page 2 becomes 3 and returns to 2.
		        flag=3;	 
		        page=page+1;
		        Log.i("111", "state="+state);
				if(userType.equals("0")){
					new MyAsyncTask(OfferListActivity.this, "findMyOfferList",false).execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
					
				}else if(userType.equals("1")){
					new MyAsyncTask(OfferListActivity.this, "findOfferList",false).execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
				}
				
			}
        });
        
        rb_wait_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
  			@Override
  			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  				// The other tabs fire this listener with false when unchecked and are ignored, so
  				// only the newly checked tab sends a request.
  				if (isChecked) {
  				    flag=1; 
  		        page=1;
  				    if(userType.equals("0")){
  				    	state="1";
  				    	new MyAsyncTask(OfferListActivity.this, "findMyOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    	
  				    }else if(userType.equals("1")){
  				    	adapterCom.setState(Integer.parseInt(10+""));
  				    	state="0";
  				    	new MyAsyncTask(OfferListActivity.this, "findOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    }
  				    rb_wait_clearing.setChecked(false);
  					rb_cleared.setChecked(false);
  		  		}
  			}
  		});	
        
        rb_wait_clearing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
  			@Override
  			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  				if (isChecked) {
  					flag=1; 
  				    page=1;
  				    if(userType.equals("0")){
  				    	state="2";
  				    	new MyAsyncTask(OfferListActivity.this, "findMyOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    	
  				    }else if(userType.equals("1")){
  				    	adapterCom.setState(Integer.parseInt(11+""));
  				    	state="1";
  				    	new MyAsyncTask(OfferListActivity.this, "findOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    }
  				    rb_wait_pay.setChecked(false);
  					rb_cleared.setChecked(false);
  		  		}
  			}
  		});	
        
        rb_cleared.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
  			@Override
  			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  				if (isChecked) {
  					flag=1; 
  				    page=1;
  				    if(userType.equals("0")){
  				    	state="3";
  				    	new MyAsyncTask(OfferListActivity.this, "findMyOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    	
  				    }else if(userType.equals("1")){
  				    	adapterCom.setState(Integer.parseInt(12+""));
  				    	// For type "1" the three tabs send offerState 0, 1 and 3, while type "0"
  				    	// sends 1, 2 and 3.
  				    	state="3";
  				    	new MyAsyncTask(OfferListActivity.this, "findOfferList").execute(params+"&offerState="+state+"&page="+page+"&pageSize="+pageSize);
  				    }
  				    rb_wait_pay.setChecked(false);
  					rb_wait_clearing.setChecked(false);
  		  		}
  			}
  		});	
    }

    @Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// action names the request that replied, which tells the two list types apart.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
		if ("findOfferList".equals(action)) {
			   View v = findViewById(R.id.empty);
			   mPullRefreshListView.setEmptyView(v);
			   if(flag==1||flag ==2){
				   adapterCom.setData(result.data);
			   }else if(flag ==3){	
				   	// An empty JSON array ends paging: the page increment is undone, a toast
				   	// shows, and the refresh completes here because the early return skips the
				   	// final call.
				   	if("[]".equals((result.data).toString())){
   		            page=page-1;
   		            Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
   		            mPullRefreshListView.onRefreshComplete();
   		            return;
			   	}
			   adapterCom.addData(result.data);
			   }
		}else if ("findMyOfferList".equals(action)) {
			   View v = findViewById(R.id.empty);
			   mPullRefreshListView.setEmptyView(v);
			   if(flag==1||flag ==2){
				   adapterMy.setData(result.data);
			   }else if(flag ==3){	
				   	if("[]".equals((result.data).toString())){
   		            page=page-1;
   		            Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
   		            mPullRefreshListView.onRefreshComplete();
   		            return;
			   	}
			   adapterMy.addData(result.data);
			   }
		}
	  } else if(flag==3){
		page=page-1;
	  }
		// Stops the pull indicator for every reply that did not return early.
		mPullRefreshListView.onRefreshComplete();
	}


	@Override
	public void onClick(View v) {
		// Only the title back image is registered with this listener, so any click closes the
		// screen.
		finish();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OfferInfoActivity.class);
		if(userType.equals("0")){
			// The clicked position is one greater than the row's index in the adapter data, so one
			// is subtracted.
			intent.putExtra("offerPid", adapterMy.getData().get(position-1).getString("pid"));//我的OfferID
			intent.putExtra("recruitmentPid", adapterMy.getData().get(position-1).getString("recruitmentPid"));//职位ID
		}else if(userType.equals("1")){
			intent.putExtra("offerPid", adapterCom.getData().get(position-1).getString("pid"));//OfferID
			intent.putExtra("resumePid", adapterCom.getData().get(position-1).getString("resumePid"));//简历ID
			intent.putExtra("recruitmentName", adapterCom.getData().get(position-1).getString("recruitmentName"));//职位名称
		}
		// The detail screen receives the offerState of the active tab.
		intent.putExtra("state", state); 
        startActivity(intent);
	}
}
