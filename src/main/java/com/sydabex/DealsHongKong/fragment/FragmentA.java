/*
 * Intro pager page showing intro_page_a; newInstance builds it with no arguments.
 */
package com.sydabex.DealsHongKong.fragment;

import com.sydabex.DealsHongKong.R;

public class FragmentA extends IntroPageFragment {

	public static FragmentA newInstance() {
		return new FragmentA();
	}

	@Override
	protected int getImageResource() {
		return R.drawable.intro_page_a;
	}
}
