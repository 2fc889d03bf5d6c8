/*
 * Pages itself using a main-thread Handler: startAutoScroll posts MSG_SCROLL, and each handled
 * message moves one page and posts again after mInterval while mAutoScroll stays true. Touch
 * handling pauses paging when a finger goes down and resumes it on up or cancel. It also applies
 * the border mode when a swipe goes past the first or last page. Attaching to a window reposts the
 * message if scrolling was on, and detaching drops pending messages without clearing mAutoScroll.
 */
package com.mivara.struggleboys.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 自动轮播的 ViewPager（广告条、简历预览）：startAutoScroll 后每隔 interval 毫秒翻一页
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int MSG_SCROLL = 0;
	/*边界滑动模式：0 不处理；1 在第一页/最后一页继续往外滑时跳到另一头；2 交给父控件滑动*/
	private static final int SLIDE_BORDER_MODE_CYCLE = 1;
	private static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private long mInterval = 1500;
	/*最后一页之后是否回到第一页*/
	private boolean mCycle = true;
	private boolean mStopScrollWhenTouch = true;
	/*循环跳到另一头时是否带滑动动画*/
	private boolean mBorderAnimation = true;
	private int mSlideBorderMode = 0;
	private boolean mAutoScroll;
	/*因触摸暂停了轮播，松手后恢复*/
	private boolean mStoppedByTouch;
	private float mDownX;
	private int mTouchSlop;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Checking mAutoScroll ends the chain of reposted messages once scrolling is turned
			// off.
			if (msg.what == MSG_SCROLL && mAutoScroll) {
				scrollOnce();
				sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		mStopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		mBorderAnimation = borderAnimation;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		mSlideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Removing pending messages first keeps at most one in the queue, so repeated calls do not
		// speed up paging.
		mHandler.removeMessages(MSG_SCROLL);
		mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
	}

	private void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeMessages(MSG_SCROLL);
	}

	/*翻到下一页；最后一页时循环回第一页，不循环就停在最后一页*/
	private void scrollOnce() {
		int count = getPageCount();
		// With zero or one page there is nothing to move to, but the handler still posts again, so
		// paging starts once more pages exist.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, with 3 pages and page 2 shown, next is 3, which is not below count. The
		// pager wraps to page 0 if mCycle is set and otherwise stays on page 2.
		if (next < count) {
			setCurrentItem(next, true);
		} else if (mCycle) {
			setCurrentItem(0, mBorderAnimation);
		}
	}

	private int getPageCount() {
		PagerAdapter adapter = getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mStopScrollWhenTouch) {
			if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
				mStoppedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStoppedByTouch) {
				mStoppedByTouch = false;
				startAutoScroll();
			}
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		int count = getPageCount();
		int current = getCurrentItem();
		// 在第一页往右滑，或在最后一页往左滑
		boolean pastStart = current == 0 && ev.getX() - mDownX > mTouchSlop;
		boolean pastEnd = current == count - 1 && mDownX - ev.getX() > mTouchSlop;
		if (count > 1 && (pastStart || pastEnd)) {
			if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
				ViewParent parent = getParent();
				if (parent != null) {
					// false lets the parent intercept again, so the outer view takes over the
					// swipe.
					parent.requestDisallowInterceptTouchEvent(false);
				}
			} else if (mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE && action == MotionEvent.ACTION_UP) {
				// The ViewPager handles the up event first, then the page jumps to the other end:
				// past the start goes to the last page and past the end goes to the first.
				boolean handled = super.dispatchTouchEvent(ev);
				setCurrentItem(pastStart ? count - 1 : 0, mBorderAnimation);
				return handled;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			mHandler.removeMessages(MSG_SCROLL);
			mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时停掉消息，避免 Activity 关闭后还在翻页
		mHandler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}
}
