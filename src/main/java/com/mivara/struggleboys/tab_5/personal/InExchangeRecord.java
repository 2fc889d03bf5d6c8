/*
 * Shows the signed-in user's exchange records in a list, fetched once when the screen opens.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ExchengeRecordActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;

/**
 * 兑换记录
 */
public class InExchangeRecord extends BaseBizActivity implements View.OnClickListener {

    private ListView list;
    private ExchengeRecordActivity adpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initializeViews();
        // Asks for page 1 with a page size of 1000, so up to 1000 records arrive in one response
        // and no later page is ever requested.
        String param = "?userPid="+ UserInfoVo.getUserInfo().userPid+"&page=1&pageSize=1000";
        new MyAsyncTask(this,"findExchangRecord").execute(param);
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("兑换记录");
        //退出页面
        findViewById(R.id.title_left_image).setOnClickListener(this);
        list= (ListView) findViewById(R.id.list);
        // The adapter starts with an empty MyData, so the list stays blank until a successful
        // findExchangRecord response arrives, and stays blank if the request fails.
        adpter =new ExchengeRecordActivity(InExchangeRecord.this,R.layout.item_exchange_record,new MyData());
        list.setAdapter(adpter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if("findExchangRecord".equals(action)){
                // Replaces the adapter's rows wholesale instead of appending to them.
                adpter.setData(result.data);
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
