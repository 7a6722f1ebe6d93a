/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement with
 * the members the app calls. A menu view lies behind the content; showMenu() slides the content
 * aside to reveal it, and a swipe from the left edge (or anywhere, per the touch mode) opens it
 * while sliding is enabled. A tap on the visible strip of content closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint paint = new Paint();
	private final int edgeMargin;
	private final int swipeDistance;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		edgeMargin = (int) (48 * density);
		swipeDistance = (int) (60 * density);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(Math.max(0, getWidth() - behindOffset));
		invalidate();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		above.setTranslationX(0);
		invalidate();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing) {
			// a touch on the content strip closes the menu
			if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
				showContent();
				return true;
			}
			return false;
		}
		if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean inMargin = touchModeAbove == TOUCHMODE_FULLSCREEN || ev.getX() <= edgeMargin;
			downX = inMargin ? ev.getX() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (downX >= 0 && ev.getX() - downX > swipeDistance) {
				downX = -1;
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return menuShowing;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing) {
			// the content strip is dimmed by the fade degree, with a shadow along its edge
			float left = above.getTranslationX();
			paint.setColor(Color.argb((int) (255 * fadeDegree), 0, 0, 0));
			canvas.drawRect(left, 0, getWidth(), getHeight(), paint);
			paint.setColor(Color.argb(128, 0, 0, 0));
			canvas.drawRect(left - shadowWidth, 0, left, getHeight(), paint);
		}
	}
}
