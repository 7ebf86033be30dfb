/*
 * Pages children horizontally, each measured to the layout's size and laid side by side, so
 * scrolling moves in whole widths. A horizontal move past the touch slop is intercepted and then
 * dragged by hand; on release the fling velocity or the nearest page picks the target.
 * scrollToScreen animates there through a Scroller that run() advances by reposting itself, and
 * reports only real page changes to the dots and the listener.
 */
package com.lanlezo.main.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * Horizontal pager: children side by side, a page as wide as the layout. A swipe or scrollToScreen
 * settles on a page; each page change reaches the listener and, where indicators are set, disables
 * the current page's dot and enables the others.
 */
public class ScrollLayout extends ViewGroup implements Runnable {
	/**
	 * Pixels per second, since the tracker computes velocity in units of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private int currentScreen;
	private OnPageChangeListener listener;
	private ImageView[] indicators;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setIndicators(ImageView[] indicators) {
		this.indicators = indicators;
		updateIndicators();
	}

	private void updateIndicators() {
		if (indicators != null) {
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setEnabled(i != currentScreen);
			}
		}
	}

	public void scrollToScreen(int screen) {
		// Clamps into the existing pages, e.g. 5 with three children gives 2; with no children min
		// gives -1 and max lifts it to 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The duration equals the distance in pixels, so a 480 px settle takes 480 ms and an
		// already aligned page takes 0.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		postOnAnimation(this);
		// The animation starts even when the page is unchanged, so a short drag springs back
		// without touching the dots or the listener.
		if (screen != currentScreen) {
			currentScreen = screen;
			updateIndicators();
			if (listener != null) {
				listener.onPageChanged(screen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		// After a resize the current page is shown again at once at the new width, e.g. page 1 at
		// 480 px wide scrolls to 480.
		if (changed) {
			scrollTo(currentScreen * (r - l), 0);
		}
	}

	/**
	 * One animation frame of the settling scroll.
	 */
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postOnAnimation(this);
		}
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch during a running settle is taken over at once, so the finger can catch the
			// moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastMotionX is not moved here, so the distance counts from the down point and small
			// moves add up.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and reveals the next page; e.g. 250 to
			// 150 scrolls by 100.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A fast fling turns one page; a slow drag settles on the page showing most.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				scrollToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				scrollToScreen(currentScreen + 1);
			} else {
				int width = Math.max(getWidth(), 1);
				// Nearest page by rounding: width 480 and scrollX 250 give (250 + 240) / 480 = 1;
				// the floor of 1 on the width avoids dividing by zero before layout.
				scrollToScreen((getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
