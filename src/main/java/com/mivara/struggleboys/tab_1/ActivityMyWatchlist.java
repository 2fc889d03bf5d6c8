/*
 * Lists the companies the user follows in a pull-to-refresh list with paging. onCreate requests
 * findAttentionList. Pulling from the top reloads page 1, pulling from the bottom asks for the
 * next page, and onPostExecute replaces or appends to myList depending on isRefresh. A successful
 * delAttentionInfo reply triggers a full reload. page and isRefresh are set before each request
 * and read when its reply arrives, so they describe the latest request.
 */
package com.mivara.struggleboys.tab_1;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

// 我的关注
public class ActivityMyWatchlist extends BaseBizActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvBack;
    private TextView tvTitle;
    private PullToRefreshListView mListView;
    private AdapterWatchCompany adapterWatchCompany;
    private MyData myList = new MyData();
    private PullToRefreshBase.Mode currentMode;
    /**
     * The page last requested, starting at 1. It is rolled back when a next-page request returns
     * nothing or fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True when the pending result should replace the list, false when it should be appended.
     */
    private boolean isRefresh = false;
    private String userPid;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_commpny_list);
        findViews();
        userPid = UserInfoVo.getUserInfo().userPid;
        String params = "?userPid=" + userPid;
        // The first load sends only userPid. Because isRefresh starts false, its reply goes
        // through the append branch.
        new MyAsyncTask(this, "findAttentionList", false).execute(params);
    }

    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.title_left_image);
        imgBack.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.title_left_text);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText("返回");
        tvTitle = (TextView) findViewById(R.id.title_middle_text);
        tvTitle.setText("我的关注");
        mListView = (PullToRefreshListView) findViewById(R.id.listViewAttentionCommpany);
        // BOTH enables pulling at the top and at the bottom, and onRefresh tells the two apart by
        // the current mode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                currentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // compareTo == 0 is enum equality here: a pull from the top resets the list, and
                // any other mode loads more.
                if (currentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                    isRefresh = true;
                    page = 1;
                    String userPid = UserInfoVo.getUserInfo().userPid;
                    String params = "?userPid=" + userPid + "&page=" + page
                            + "&pageSize=" + pageSize;
                    new MyAsyncTask(ActivityMyWatchlist.this,
                            "findAttentionList").execute(params);
                } else {
                    isRefresh = false;
                    // page is advanced before the request, for example from 2 to 3. It returns to
                    // 2 if page 3 comes back empty.
                    page++;
                    String userPid = UserInfoVo.getUserInfo().userPid;
                    String params = "?userPid=" + userPid + "&page=" + page
                            + "&pageSize=" + pageSize;
                    new MyAsyncTask(ActivityMyWatchlist.this,
                            "findAttentionList").execute(params);
                }
            }
        });
        adapterWatchCompany = new AdapterWatchCompany(this, myList);
        mListView.setAdapter(adapterWatchCompany);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                this.finish();
                break;
            case R.id.title_left_text:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostExecute(String action, Result result) {
        super.onPostExecute(action, result);
        if ("findAttentionList".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
            MyData thisData = result.data;
            if (isRefresh) {
                // clear then addAll keeps the same myList object that the adapter was built with.
                myList.clear();
                myList.addAll(thisData);
                adapterWatchCompany.setDataList(myList);
                adapterWatchCompany.notifyDataSetChanged();
                mListView.onRefreshComplete();
            } else {
                // For an empty next page, the increment is undone so the next pull asks for the
                // same page again.
                if (thisData.size() == 0) {
                    Utils.shortToast(this, "没有更多数据了");
                    page--;
                    mListView.onRefreshComplete();
                } else {
                    myList.addAll(thisData);
                    adapterWatchCompany.setDataList(myList);
                    adapterWatchCompany.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }

            }
        }
        // On failure, a load-more past page 1 is rolled back. onRefreshComplete always runs so the
        // loading indicator stops.
        if ("findAttentionList".equals(action) && !Result.CODE_SUCCESS.equals(result.resultCode)) {
            if (!isRefresh && page > 1) {
                page--;
            }
            mListView.onRefreshComplete();
        }
        if ("delAttentionInfo".equals(action)
                && Result.CODE_SUCCESS.equals(result.resultCode)) {
            // The reload after a delete is treated as a refresh, so the list is replaced rather
            // than appended to.
            isRefresh = true;
            page = 1;
            String params = "?userPid=" + userPid;
            new MyAsyncTask(this, "findAttentionList", false).execute(params);
        }
    }

}
