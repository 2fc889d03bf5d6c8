/*
 * A ListView that stores pull-to-refresh and load-more switches without acting on them. Each
 * constructor adds one empty header view, so the first data row sits at list position 1.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的列表。现在调用方（好友搜索）两者都关掉，
 * 也没有刷新回调，所以它就是普通的 ListView，这里只记下开关。
 * 列表顶上总有下拉刷新的头（收起时高度为0），所以第一行数据的位置是1，调用方按此减一。
 */
public class XListView extends ListView {

	private boolean mPullRefreshEnable;
	private boolean mPullLoadEnable;

	public XListView(Context context) {
		super(context);
		// The header is added as not selectable, so position 0 never counts as an item click. An
		// adapter index is the list position minus one, e.g. list position 3 is adapter row 2.
		addHeaderView(new View(context), null, false);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context), null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}
}
