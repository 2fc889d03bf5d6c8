/*
 * The list registers itself as its own scroll listener and passes scroll events on to any listener
 * set from outside. Every scroll and layout calls updatePinnedHeader. That method finds the group
 * of the first visible row and asks the OnHeaderUpdateListener to fill the header view when the
 * group changes. It also works out how far the next group's row pushes the header up. dispatchDraw
 * paints the header at that offset, and dispatchTouchEvent turns a tap on it into a group click.
 */
package com.mivara.struggleboys.expandable.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停在顶部的 ExpandableListView：
 * 滚动时把第一个可见行所在组的标题画在列表顶上，下一组到顶时把它推上去；点悬停标题等于点该组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/**
		 * 悬停标题的视图，只取一次
		 */
		View getPinnedHeader();

		/**
		 * 把标题内容更新成第 firstVisibleGroupPos 组
		 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	/*外部设置的滚动监听，本类自己占用了 setOnScrollListener*/
	private OnScrollListener mScrollListener;
	private View mHeaderView;
	/*当前悬停的组，-1为不显示*/
	private int mPinnedGroup = -1;
	/*被下一组顶上去的距离（<=0）*/
	private int mHeaderOffset;
	/**
	 * Set by a DOWN inside the drawn header, and cleared by movement past the touch slop, by a
	 * cancel, or once the UP is handled.
	 */
	private boolean mHeaderTouched;
	private float mDownY;
	private int mTouchSlop;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Calls super directly, because this class's own setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// A null listener clears the header view, which turns off both drawing and header taps.
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Resetting to -1 makes updatePinnedHeader refill the header through the new listener,
		// even if the top group has not changed.
		mPinnedGroup = -1;
		updatePinnedHeader();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 数据或尺寸可能变了，重新取一次标题内容
		mPinnedGroup = -1;
		updatePinnedHeader();
	}

	/*根据第一个可见行更新悬停标题*/
	private void updatePinnedHeader() {
		// Before the first layout the width is 0, and measuring the header would be useless;
		// onLayout calls this again later.
		if (mHeaderView == null || getWidth() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int group = getChildCount() == 0 ? -1 : getPackedPositionGroup(getExpandableListPosition(first));
		if (group < 0) {
			// 列表空或顶上是 header
			mPinnedGroup = -1;
			invalidate();
			return;
		}
		// The header is refilled and remeasured only when the group changes; scrolling within a
		// group only recomputes the offset.
		if (group != mPinnedGroup) {
			mPinnedGroup = group;
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
		// 下一组的标题行顶到悬停标题时，把它往上推
		mHeaderOffset = 0;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter != null && group + 1 < adapter.getGroupCount()) {
			// The next group's flat position minus the first visible position gives its index
			// among the child views. getChildAt returns null when that row is off screen.
			View next = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - first);
			if (next != null && next.getTop() < mHeaderView.getHeight()) {
				// Example: header height 60 and next row top 40 give offset -20, so the header is
				// drawn 20 pixels higher.
				mHeaderOffset = next.getTop() - mHeaderView.getHeight();
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first, so the header paints over them.
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mPinnedGroup >= 0) {
			canvas.save();
			canvas.translate(0, mHeaderOffset);
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点在悬停标题上（没滑动）时当作点了该组，不让事件落到标题下面的行
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// The header's visible bottom is its height plus the offset; with height 60 and offset
			// -20, only touches with y < 40 count.
			mHeaderTouched = mHeaderView != null && mPinnedGroup >= 0
					&& ev.getY() < mHeaderView.getHeight() + mHeaderOffset;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mHeaderTouched = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mHeaderTouched) {
				mHeaderTouched = false;
				// A copy of the UP, turned into a CANCEL, makes the row under the header drop its
				// pressed state instead of clicking.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				int group = mPinnedGroup;
				// Goes through ExpandableListView's normal group-click handling, using the group's
				// flat position and id.
				performItemClick(mHeaderView, getFlatListPosition(getPackedPositionForGroup(group)),
						getExpandableListAdapter().getGroupId(group));
				if (!isGroupExpanded(group)) {
					// 收起后让该组停在顶部
					setSelectedGroup(group);
				}
				// Consumes the UP so that the list does not handle it a second time.
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mHeaderTouched = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader();
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
