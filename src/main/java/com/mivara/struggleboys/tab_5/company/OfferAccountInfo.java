/*
 * Shows the wage settlement records of one offer, identified by the offerPid Intent extra, in a
 * list. onCreate requests the records for the current user's type in one request, and a success
 * reply fills the list, with the empty view shown when no record comes back. The title's back
 * image closes the screen.
 */
package com.mivara.struggleboys.tab_5.company;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.AccountInfoAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;

public class OfferAccountInfo extends BaseBizActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_account);
		initializeViews();
		// Page 1 with pageSize 1000 fetches at most 1000 records, and no further pages are
		// requested.
		String params = "?userType=" + UserInfoVo.getUserInfo().type + "&page=1&pageSize=1000";
		new MyAsyncTask(this, "findWageRecordList").execute(params + "&offerPid=" + getIntent().getStringExtra("offerPid"));
	}

	private void initializeViews() {
		((TextView) this.findViewById(R.id.title_middle_text)).setText("结算详情");
		this.findViewById(R.id.title_left_image).setOnClickListener(this);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// On a non-success reply neither an adapter nor the empty view is set.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findWageRecordList".equals(action)) {
				ListView pull_refresh_list = (ListView)findViewById(R.id.pull_refresh_list);
				View empty = this.findViewById(R.id.empty);
				pull_refresh_list.setEmptyView(empty);
				AccountInfoAdapter adapter = new AccountInfoAdapter(this, R.layout.item_account_info, result.data);
				pull_refresh_list.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			this.finish();
			break;
		default:
			break;
		}
	}

}
