/*
 * Shows a points leaderboard: the current user's points, nickname, rank and avatar in a header,
 * then a list of ranked entries from findCreditList. Every request on this screen uses that same
 * action name. The flag field therefore records which request is outstanding: 1 for the initial
 * load, 2 for a pull-down reload of page 1, 3 for a pull-up load of the next page. onPostExecute
 * branches on it, and page and pageSize are shared between the refresh callbacks and that handler.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.RankingAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class InRankingList extends BaseBizActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private RankingAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set before each request and read when its response arrives: only 1 fills the header, 2
     * replaces the rows and 3 appends them.
     */
    private byte flag = 1;
    /**
     * Read when the activity object is constructed, so user info must already be loaded before
     * this screen starts.
     */
    private String userPid = UserInfoVo.getUserInfo().userPid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_ranking);
        initializeViews();
        new MyAsyncTask(this, "findCreditList").execute("?userPid=" + userPid + "&page=" + page
                + "&pageSize=" + pageSize);
    }

    private void initializeViews() {
        ((TextView) findViewById(R.id.title_middle_text)).setText("排行榜");
        //退出页面
        findViewById(R.id.title_left_image).setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        int heigh = Utils.getScreenHeight(this);
        mPullRefreshListView.setMinimumHeight(heigh);
        // 是否设置上拉刷新功能
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new RankingAdapter(this, R.layout.item_ranking_list, new MyData());
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1 under flag 2, so the response replaces the list
                // without touching the header.
                flag = 2;
                page = 1;
                String params = "?userPid=" + userPid + "&page=" + page
                        + "&pageSize=" + pageSize;
                new MyAsyncTask(InRankingList.this, "findCreditList", false).execute(params);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                flag = 3;
                // The page number moves forward before the request; if that page comes back empty,
                // the handler steps it back.
                page = page + 1;
                String params = "?userPid=" + userPid + "&page=" + page
                        + "&pageSize=" + pageSize;
                new MyAsyncTask(InRankingList.this, "findCreditList", false).execute(params);
            }
        });
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        // Ends any refresh indicator first, whether or not the request succeeded.
        mPullRefreshListView.onRefreshComplete();
        if (Result.CODE_SUCCESS.equals(result.resultCode)) {
            if ("findCreditList".equals(action)) {
                // The content area becomes visible only after a successful list response.
                findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
                if (flag == 1) {
                    TextView tv_integral = (TextView) findViewById(R.id.tv_integral);
                    TextView tv_ranking = (TextView) findViewById(R.id.tv_ranking);
                    TextView tv_name = (TextView) findViewById(R.id.tv_name);
                    ImageView img = (ImageView) findViewById(R.id.img);
                    tv_integral.setText(result.data1.getString("creditCount") + "积分");
                    tv_name.setText(result.data1.getString("userNickName"));
                    // creditSort must parse as an integer, and ranks above 100000 are capped in
                    // the display, e.g. 123456 shows "排名10万+" while 42 shows "排名42".
                    int sort = Integer.parseInt(result.data1.getString("creditSort"));
                    if (sort > 100000) {
                        tv_ranking.setText("排名10万+");
                    } else {
                        tv_ranking.setText("排名" + sort);
                    }
                    // The avatar comes from the cached user bitmap, not from the response, with
                    // the default head image when none is cached.
                    Bitmap headMap = UserInfoVo.getUserInfo().headBitMap;
                    if (headMap != null) {
                        img.setImageBitmap(headMap);
                    } else {
                        img.setImageResource(R.drawable.head_default);
                    }
                    adapter.setData(result.data);
                } else if (flag == 2) {
                    adapter.setData(result.data);
                } else if (flag == 3) {
                    // An empty page is recognised by its string form "[]". page is decremented so
                    // the next pull-up asks for the same page again, e.g. an empty page 3 resets
                    // page to 2 and the next pull requests 3.
                    if ("[]".equals(result.data.toString())) {
                        page--;
                        Utils.shortToast(InRankingList.this,
                                InRankingList.this.getResources().getString(R.string.tip_no_more));
                        mPullRefreshListView.onRefreshComplete();
                    } else {
                        adapter.addData(result.data);
                    }
                }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
