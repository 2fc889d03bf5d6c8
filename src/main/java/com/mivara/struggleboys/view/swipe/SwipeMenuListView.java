/*
 * Adds a left-swipe menu to each row by wrapping the caller's adapter in MenuAdapter, which puts
 * each row view into a SwipeRow. The SwipeRow lays out a LinearLayout of buttons just past the
 * right edge of the row view. A swipe scrolls the SwipeRow sideways, clamped between 0 and the
 * menu width. dispatchTouchEvent steers each gesture through mTouchMode. On DOWN it decides
 * whether an open menu is being tapped or should close; a mostly sideways MOVE becomes a swipe; on
 * UP the row snaps open or shut, or a menu click fires. A swipe can only start while no row is
 * open, so mOpenRow tracks a single row; it is cleared when that row is recycled or the adapter is
 * replaced.
 */
package com.mivara.struggleboys.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可左滑出菜单的ListView。
 * 适配器的每一行被包进一个 SwipeRow：行视图占满宽度，菜单排在它右边，左滑时整行横向滚动露出菜单。
 * 点菜单按钮回调 OnMenuItemClickListener，position 是用户适配器里的位置（不含 header）。
 * 手势都在 dispatchTouchEvent 里处理，测试里直接 dispatch 一组 MotionEvent 即可：
 * 在某行上 DOWN → MOVE 向左超过菜单宽度的一半 → UP 展开菜单，再在露出的按钮上 DOWN/UP 即点击。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @return false 时收起菜单
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/*本次手势：交给ListView / 吃掉 / 横滑 / 点菜单*/
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_EAT = 1;
	private static final int TOUCH_SWIPE = 2;
	private static final int TOUCH_MENU = 3;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * The distance in pixels a finger must travel sideways before a swipe can start.
	 */
	private int mTouchSlop;
	private int mTouchMode = TOUCH_NONE;
	private float mDownX, mDownY;
	/**
	 * The row's scroll at DOWN, so a swipe continues from wherever the row already was.
	 */
	private int mDownScroll;
	/*手指下的行、已展开菜单的行*/
	private SwipeRow mTouchRow, mOpenRow;
	/*按下的菜单按钮序号*/
	private int mMenuIndex;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Dropping mOpenRow keeps a row from the old adapter from being closed or tapped later. A
		// null adapter is passed on without wrapping.
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mTouchMode = TOUCH_NONE;
			// rowAt gives null for a header, a footer or empty space, and then no swipe can start
			// during this gesture.
			mTouchRow = rowAt(x, y);
			mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			if (mOpenRow != null) {
				// Only a DOWN on the open row can hit a button. menuIndexAt takes the row's scroll
				// into account; on any other row the index is -1.
				mMenuIndex = mOpenRow == mTouchRow ? mOpenRow.menuIndexAt(x) : -1;
				if (mMenuIndex >= 0) {
					// 按在露出的菜单按钮上
					mTouchMode = TOUCH_MENU;
				} else {
					// 有菜单展开时点别处：只收起菜单，这次手势不再往下传
					closeMenu();
					mTouchMode = TOUCH_EAT;
				}
				// Returning without calling super means ListView never sees this DOWN, so no item
				// click or long press follows from this gesture.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == TOUCH_EAT) {
				return true;
			}
			float dx = x - mDownX;
			// A swipe starts once the sideways travel exceeds both the slop and the vertical
			// travel, e.g. with a slop of 16, dx -30 and dy 5 qualifies. Only a row with at least
			// one button can swipe.
			if (mTouchMode != TOUCH_SWIPE && mTouchRow != null && mTouchRow.hasMenu()
					&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
				// In TOUCH_MENU mode ListView never got the DOWN, so only a gesture still in
				// TOUCH_NONE needs the cancel.
				if (mTouchMode == TOUCH_NONE) {
					// 开始横滑：取消列表自己的按下、长按和行内子视图的点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				mTouchMode = TOUCH_SWIPE;
				ViewParent parent = getParent();
				if (parent != null) {
					// Keeps a parent, such as a pager, from intercepting the rest of this gesture.
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mTouchMode == TOUCH_SWIPE) {
				// Dragging left makes dx negative, so the scroll grows. From scroll 0, dx -100
				// asks for 100, and scrollMenu clamps that to the menu width.
				mTouchRow.scrollMenu(mDownScroll - (int) dx);
				return true;
			}
			if (mTouchMode == TOUCH_MENU) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = mTouchMode;
			mTouchMode = TOUCH_NONE;
			// With a 200px menu, releasing at scroll 120 opens it (240 > 200), while releasing at
			// 100 shuts it (200 is not > 200). A CANCEL settles the row the same way.
			if (mode == TOUCH_SWIPE) {
				// 松手时露出过半就展开，否则收回
				if (mTouchRow.getScrollX() * 2 > mTouchRow.getMenuWidth()) {
					mTouchRow.scrollMenu(mTouchRow.getMenuWidth());
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.scrollMenu(0);
					// Swiping the open row back shut also stops tracking it.
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				return true;
			}
			// A click needs an ACTION_UP on the same button that took the DOWN. An UP on another
			// button, or a CANCEL, ends the gesture and leaves the menu open.
			if (mode == TOUCH_MENU && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& mOpenRow != null && mOpenRow.menuIndexAt(x) == mMenuIndex) {
				// The row is held locally because the listener may change mOpenRow, for example by
				// setting a new adapter. closeMenu runs only if the listener returned false and
				// this row is still the open one.
				SwipeRow row = mOpenRow;
				boolean keep = mOnMenuItemClickListener != null
						&& mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, mMenuIndex);
				if (!keep && row == mOpenRow) {
					closeMenu();
				}
				return true;
			}
			if (mode != TOUCH_NONE) {
				return true;
			}
			break;
		}
		// A gesture still in TOUCH_NONE reaches ListView unchanged, so taps and vertical scrolling
		// work as usual.
		return super.dispatchTouchEvent(ev);
	}

	private void closeMenu() {
		if (mOpenRow != null) {
			mOpenRow.scrollMenu(0);
			mOpenRow = null;
		}
	}

	/*坐标下的数据行，header/footer 返回null*/
	private SwipeRow rowAt(float x, float y) {
		// pointToPosition counts headers, and subtracting the first visible position turns that
		// count into a child index. Header and footer children are not SwipeRows, so they yield
		// null.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	/**
	 * 一行：左边是适配器给的行视图，右边紧跟菜单，横向滚动露出菜单
	 */
	private class SwipeRow extends ViewGroup {
		View mContent;
		LinearLayout mMenuView;
		SwipeMenu mMenu;
		SwipeMenuCreator mCreator;
		int mPosition;

		SwipeRow(Context context) {
			super(context);
			mMenuView = new LinearLayout(context);
			// The menu container is added first, and setContent later inserts the row view at
			// index 0, in front of it.
			addView(mMenuView);
		}

		void setContent(View content) {
			// When the adapter hands back the same view, as usual with recycling, it is kept
			// without being removed and added again.
			if (content == mContent) {
				return;
			}
			if (mContent != null) {
				removeView(mContent);
			}
			mContent = content;
			addView(content, 0);
		}

		void setMenu(SwipeMenu menu) {
			mMenu = menu;
			// The buttons are rebuilt from scratch, one TextView per item in item order. The
			// indexes from menuIndexAt therefore match the menu's item list.
			mMenuView.removeAllViews();
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setText(item.getTitle());
				tv.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				tv.setBackgroundDrawable(item.getBackground());
				// Each button's height is MATCH_PARENT, and onMeasure gives the menu exactly the
				// height of the row view.
				int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
				mMenuView.addView(tv, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
			}
		}

		boolean hasMenu() {
			return mMenuView.getChildCount() > 0;
		}

		int getMenuWidth() {
			// This is the measured width, so it is 0 until the row has been measured; until then
			// scrollMenu clamps every scroll to 0.
			return mMenuView.getMeasuredWidth();
		}

		void scrollMenu(int x) {
			// Clamps the scroll to the range [0, menu width], e.g. with a width of 200, 250
			// becomes 200 and -30 becomes 0.
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		/*列表坐标x落在第几个菜单按钮上，没有返回-1*/
		int menuIndexAt(float x) {
			// Converts a list x into a menu-local x: subtract the row's left, add its scroll, and
			// subtract the menu's left, which is the row width. E.g. with a row width of 720,
			// scroll 200 and x 600: 600 - 0 + 200 - 720 = 80.
			int mx = (int) x - getLeft() + getScrollX() - mMenuView.getLeft();
			for (int i = 0; i < mMenuView.getChildCount(); i++) {
				View child = mMenuView.getChildAt(i);
				if (mx >= child.getLeft() && mx < child.getRight()) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Reports room to scroll right while the menu is not fully shown, and room to scroll left
		 * while any part of it is shown.
		 */
		@Override
		public boolean canScrollHorizontally(int direction) {
			// 让外层 ViewPager 之类不抢横滑
			return direction > 0 ? hasMenu() && getScrollX() < getMenuWidth() : getScrollX() > 0;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The menu is measured with an unbounded width so it takes the natural sum of its
			// buttons. Its height is exactly that of the row view, so its buttons fill the row.
			measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
			// Under an UNSPECIFIED width spec the row takes the width of its content; otherwise it
			// takes the full width it was given.
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? mContent.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
			int height = mContent.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
			// The menu starts at x equal to the row width, outside the row's bounds, and only
			// shows when the row is scrolled.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	/**
	 * 包装用户的适配器，把每行放进 SwipeRow 并按行的 view type 生成菜单
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled SwipeRow is reused, and its old row view is passed to the wrapped adapter
			// as the convertView.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
			row.setContent(mAdapter.getView(position, row.mContent, parent));
			int type = mAdapter.getItemViewType(position);
			// A new menu is built only for a new row, a changed creator or a different view type.
			// With no creator the menu is empty, and the row cannot swipe.
			if (row.mMenu == null || row.mCreator != mMenuCreator || row.mMenu.getViewType() != type) {
				SwipeMenu menu = new SwipeMenu(type);
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row.setMenu(menu);
				row.mCreator = mMenuCreator;
			}
			row.mPosition = position;
			// 复用的行先收起菜单
			row.scrollTo(0, 0);
			// A recycled row may be the open one; it now shows another item, so it is no longer
			// tracked as open.
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/**
		 * This and the remaining calls pass straight through, so counts, ids, view types and
		 * observers all come from the wrapped adapter.
		 */
		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
