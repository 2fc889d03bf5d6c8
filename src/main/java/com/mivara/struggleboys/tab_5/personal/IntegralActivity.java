/*
 * Point centre: shows the user's point balance, a grid of redeemable wares, and links to exchange
 * records, the leaderboard, the resume viewer and the VIP application. onCreate loads the ware
 * list once, while onResume refreshes the balance each time the screen comes to the front. Clicks
 * that depend on server state, for the resume and for VIP, only send a request. The navigation for
 * them happens in onPostExecute, which branches on the action name of the response.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.CommodityAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseBizActivity implements View.OnClickListener {

    private GridView gridView;
    private TextView tv_integral;
    private CommodityAdapter adapter;
    private GridView commodity_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        initializeViews();
        // Wares are fetched once as page 1 with up to 1000 items; coming back to this screen does
        // not reload them.
        String param = "?page=1&pageSize=1000";
        new MyAsyncTask(this, "findWaresList").execute(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance reflects points spent elsewhere, e.g. after an
        // exchange started from a ware in the grid.
        new MyAsyncTask(this, "findIndividualCountInfo", false)
                .execute("?userPid=" + UserInfoVo.getUserInfo().userPid);
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("我的积分");
        //兑换记录
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText("兑换记录");
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(this);
        //退出页面
        findViewById(R.id.title_left_image).setOnClickListener(this);
        //排行榜
        findViewById(R.id.tv_rank).setOnClickListener(this);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        // The balance passed in by the caller shows at once and is then overwritten by the
        // findIndividualCountInfo response.
        tv_integral.setText(getIntent().getStringExtra("integral"));
        findViewById(R.id.liear1).setOnClickListener(this);
        findViewById(R.id.liear2).setOnClickListener(this);
        findViewById(R.id.liear3).setOnClickListener(this);
        findViewById(R.id.liear4).setOnClickListener(this);
        commodity_list = (GridView) findViewById(R.id.commodity_list);
        adapter = new CommodityAdapter(this, R.layout.item_commodity, new MyData());
        commodity_list.setAdapter(adapter);
        commodity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntegralActivity.this, InCommodityInfo.class);
                // The grid position indexes straight into the adapter's current rows, which are
                // the ones loaded by findWaresList.
                intent.putExtra("waresPid", adapter.getData().get(position).getString("pid"));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findWaresList".equals(action)) {
                adapter.setData(result.data);
            } else if ("findResumeListByUserPid".equals(action)) {
                // result.count holds the number of resumes as a string. Zero offers to create one;
                // any other number opens the viewer with the list in myData and the user info from
                // data1.
                int totCount = Integer.valueOf(result.count);
                if (totCount == 0) {
                    dialog();
                } else {
                    //查看简历
                    Intent intent = new Intent(this, ActivityResumeShow.class);
                    intent.putExtra("myData", result.data);
                    intent.putExtra("userInfo", result.data1);
                    startActivity(intent);
                }
            } else if ("findIndividualInfo".equals(action)) {
                //需要返回的对象数据
                MyRow myRow = result.data1;
                //获得认证状态
                String vipState = myRow.get("approveState") == null ? "" : "" + myRow.get("approveState");
                if (!TextUtils.isEmpty(vipState)) {
                    // "0" opens the application and "2" only shows an approved toast. Any other
                    // value, e.g. "1", opens the application-status screen.
                    if (vipState.equals("0")) {
                        //去申请vip
                        Intent intent = new Intent(this, ActivityApplyVip.class);
                        startActivity(intent);
                    } else if (vipState.equals("2")) {
                        Utils.shortToast(this, "已通过认证审核");
                    } else {
                        Intent intent = new Intent(this, ActivityApplyVipInfo.class);
                        startActivity(intent);
                    }
                } else {
                    //去申请vip
                    Intent intent = new Intent(this, ActivityApplyVip.class);
                    startActivity(intent);
                }
            } else if ("findIndividualCountInfo".equals(action)) {
                // For this action the balance arrives in resultKey and is shown as text unchanged.
                tv_integral.setText(result.resultKey.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                //兑换记录
                Intent intent = new Intent(this, InExchangeRecord.class);
                startActivity(intent);
                break;
            case R.id.tv_rank:
                //排行榜
                Intent intent2 = new Intent(this, InRankingList.class);
                startActivity(intent2);
                break;
            case R.id.liear2:
                //查看简历

                String pid = UserInfoVo.getUserInfo().userPid;
                String params = "?userPid=" + pid;
                new MyAsyncTask(this, "findResumeListByUserPid", true).execute(params);
                break;
            case R.id.liear3:
                //申请vip,先检查是不是需要申请
                new MyAsyncTask(this, "findIndividualInfo")
                        .execute("?userPid=" + UserInfoVo.getUserInfo().userPid);
                break;
        }
    }

    /**
     * Shown only when the resume count is zero. The positive button opens ActivityCreateResume
     * with flag true and resumeType 0, and either button dismisses the dialog.
     */
    private void dialog() {
        IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("您还没有简历，是否去创建？");
        ibuilder.setPositiveButton("去创建", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(IntegralActivity.this, ActivityCreateResume.class);
                intent.putExtra("flag", true);
                intent.putExtra("resumeType", 0);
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
}
