/*
 * Intro pager page showing intro_page_b; newInstance builds it with no arguments.
 */
package com.sydabex.DealsHongKong.fragment;

import com.sydabex.DealsHongKong.R;

public class FragmentB extends IntroPageFragment {

	public static FragmentB newInstance() {
		return new FragmentB();
	}

	@Override
	protected int getImageResource() {
		return R.drawable.intro_page_b;
	}
}
