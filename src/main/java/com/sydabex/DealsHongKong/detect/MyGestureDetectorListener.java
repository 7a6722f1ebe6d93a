/*
 * Turns touch gestures on a ListView into calls on a HandlerSwp. A tap becomes onClickItem with
 * the list position under the finger, and a mostly horizontal fling becomes onSwipeLeft or
 * onSwipeRight. The listener only acts when a GestureDetector fed with the list's touch events
 * calls it.
 */
package com.sydabex.DealsHongKong.detect;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sydabex.DealsHongKong.handler.HandlerSwp;

public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private HandlerSwp handlerSwp;
	private ListView lv;

	public MyGestureDetectorListener(Context ctx, HandlerSwp handler,ListView listview) {
		handlerSwp = handler;
		lv = listview;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// pointToPosition returns ListView.INVALID_POSITION (-1) when no row is under the tap, and
		// that value is passed on unchanged.
		int position = lv.pointToPosition((int) e.getX(), (int) e.getY());
		handlerSwp.onClickItem(position);
		// Returning false leaves the tap unconsumed, so the list still handles it.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			//phepttoan lấy slope trong vector
			float slope = (e1.getY() - e2.getY())/(e1.getX() - e2.getX());
    		float direction = (float) Math.atan(slope);
    		float degree = (float) Math.toDegrees(direction);  
			// A left swipe needs the finger to end more than 20 px left of the start and a
			// horizontal speed above 20 px/s. The angle test then keeps only swipes within 45
			// degrees of horizontal. Example: 100 px left and 30 px down gives slope 0.3, about 17
			// degrees, so onSwipeLeft fires; with 150 px down it is about 56 degrees and nothing
			// fires.
			if ((e1.getX() - e2.getX()) > 20 && Math.abs(velocityX) > 20) {
				if (degree < 45 && degree > -45)
				handlerSwp.onSwipeLeft();
			} else if ((e2.getX() - e1.getX()) > 20 && Math.abs(velocityX) > 20) {
				if (degree < 45 && degree > -45)
					handlerSwp.onSwipeRight();
			}
			
		} catch (Exception e) {
			return false;
		}
		// True is returned even when no swipe was reported; only an exception gives false.
		return true;
	}

}
