/*
 * Shows a set of pages in a swipeable pager with a circle indicator. Pressing the close button or
 * swiping past the last page goes to login and finishes this activity. Swiping back past the first
 * page does nothing.
 */
package com.sydabex.DealsHongKong.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.ScreenAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.view.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ScreenAllActivity extends BaseDrawerActivitys implements CustomViewPager.OnSwipeOutListener {

	CustomViewPager				pager;
	CirclePageIndicator			indicator;

	@Override
	public void updateView() {
		super.updateView();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.screen_all_activity;
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		pager = (CustomViewPager) findViewById(R.id.viewPager);
		indicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
		// The listener must be set here so that swiping beyond either end reaches the two
		// callbacks below.
		pager.setOnSwipeOutListener(this);
		ScreenAdapter adapter = new ScreenAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToLogin();
				finish();
			}
		});
	}

	@Override
	public void onSwipeOutAtStart() {

	}

	@Override
	public void onSwipeOutAtEnd() {
		goToLogin();
		finish();
	}
}
