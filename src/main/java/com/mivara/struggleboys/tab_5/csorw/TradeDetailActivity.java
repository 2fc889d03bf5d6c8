/*
 * Shows one transaction record. onCreate sends the "transactionDetailsId" extra from
 * TradeDetailList to "findTransactionDetails", and onPostExecute fills the title, amount and
 * creation time from result.data1.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TradeDetailActivity extends BaseBizActivity implements View.OnClickListener{
	private TextView tv_type;//交易类型
	private TextView tv_upPrice;
	private TextView tv_meSub;
	private TextView tv_serverSub;
	private TextView tv_examination;
	private TextView tv_downPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_mx);
		initializeViews();
		String transactionDetailsId = getIntent().getStringExtra("transactionDetailsId");
		String params="?transactionDetailsId="+transactionDetailsId;
		new MyAsyncTask(this, "findTransactionDetails", true).execute(params);
	}
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText(getString(R.string.transaction_mingxi));
		leftImage.setOnClickListener(this);
		leftImage.setImageResource(R.drawable.icon_back);
		
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_upPrice = (TextView) findViewById(R.id.tv_upPrice);
		tv_meSub = (TextView) findViewById(R.id.tv_meSub);
		tv_serverSub = (TextView) findViewById(R.id.tv_serverSub);
		tv_examination = (TextView) findViewById(R.id.tv_examination);
		tv_downPrice = (TextView) findViewById(R.id.tv_downPrice);
	}
	@Override
	public void onPostExecute(String action, Result result) {
		// The base class handles the result first; the fields are filled only on success.
		super.onPostExecute(action, result);
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if("findTransactionDetails".equals(action)){
				Double balance=result.data1.getDouble("price");
				// Formats with two decimals and thousands grouping, e.g. 1234.5 gives "1,234.50"
				// and 0.5 gives "0.50".
				NumberFormat f=new DecimalFormat("##,##0.00");
				String money = f.format(balance);
				tv_type.setText(result.data1.getString("title"));
				tv_upPrice.setText(money);
				// The creation time goes into the tv_meSub row exactly as the server returns it.
				tv_meSub.setText(result.data1.getString("createTime"));
				// These two rows are cleared rather than filled from the response.
				tv_serverSub.setText("");
				tv_examination.setText("");
				// The same formatted amount appears in both the upper and lower price rows.
				tv_downPrice.setText(money);
			}
		}
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id){
		case R.id.title_left_image:
			finish();
			break;
		}
	}

}
