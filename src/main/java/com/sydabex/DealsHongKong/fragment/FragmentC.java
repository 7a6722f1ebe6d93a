/*
 * Intro pager page showing intro_page_c; newInstance builds it with no arguments.
 */
package com.sydabex.DealsHongKong.fragment;

import com.sydabex.DealsHongKong.R;

public class FragmentC extends IntroPageFragment {

	public static FragmentC newInstance() {
		return new FragmentC();
	}

	@Override
	protected int getImageResource() {
		return R.drawable.intro_page_c;
	}
}
