/*
 * Holds one row's menu buttons in insertion order, together with the row's view type.
 * SwipeMenuListView compares that type to decide whether a recycled row needs a new menu.
 */
package com.mivara.struggleboys.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator 按行的 view type 往里加按钮
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	/*该行在适配器里的 view type*/
	private int mViewType;

	public SwipeMenu(int viewType) {
		mViewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}
}
