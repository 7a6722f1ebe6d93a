/*
 * Offers each touch to an optional GestureDetector first; only touches the detector does not
 * consume get normal WebView handling.
 */
package com.sydabex.DealsHongKong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that first offers its touches to the given GestureDetector, so a swipe over the page
 * can be caught.
 */
public class CustomWebView extends WebView {
	private GestureDetector gestureDetector;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Short-circuits: a consumed event never reaches WebView, so a recognised gesture does not
		// also scroll the page; with no detector nothing changes.
		return (gestureDetector != null && gestureDetector.onTouchEvent(event)) || super.onTouchEvent(event);
	}
}
