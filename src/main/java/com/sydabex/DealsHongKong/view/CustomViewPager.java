/*
 * Records where each gesture starts on the intercept path, then, when the finger lifts, compares
 * the horizontal travel with SWIPE_OUT_DISTANCE to report a drag past the first or last page to
 * the listener; ordinary paging still runs through ViewPager in both methods.
 */
package com.sydabex.DealsHongKong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its OnSwipeOutListener when the user drags on past the first or the last
 * page.
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Horizontal travel in pixels that counts as a swipe out.
	 */
	static final int SWIPE_OUT_DISTANCE = 100;

	private OnSwipeOutListener mListener;
	private float mStartDragX;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The start x is taken here, on the intercept path, for the lift check in onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartDragX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mListener != null && getAdapter() != null && ev.getAction() == MotionEvent.ACTION_UP) {
			float deltaX = ev.getX() - mStartDragX;
			// Example: on page 0, down at x=50 and up at x=200 gives deltaX 150 > 100, a swipe out
			// at start; a leftward drag on page 0 reports nothing, and with one page either end
			// check can fire.
			if (getCurrentItem() == 0 && deltaX > SWIPE_OUT_DISTANCE) {
				mListener.onSwipeOutAtStart();
			} else if (getCurrentItem() == getAdapter().getCount() - 1 && deltaX < -SWIPE_OUT_DISTANCE) {
				mListener.onSwipeOutAtEnd();
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface OnSwipeOutListener {
		void onSwipeOutAtStart();

		void onSwipeOutAtEnd();
	}
}
