/*
 * Declares a Button subclass whose three constructors mirror those of Button and each call init
 * after the superclass setup.
 */
package com.sydabex.DealsHongKong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DealHongKongButtonView extends Button {

	public DealHongKongButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DealHongKongButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DealHongKongButtonView(Context context) {
		super(context);
		init();
	}

	/**
	 * Has an empty body, so the view currently behaves exactly like a plain Button.
	 */
	public void init() {
	}

}
