/*
 * Supplies a pager with exactly three fragments: position 0 gets FragmentA, 1 gets FragmentB and 2
 * gets FragmentC. Any other position falls back to FragmentA.
 */
package com.sydabex.DealsHongKong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydabex.DealsHongKong.fragment.FragmentA;
import com.sydabex.DealsHongKong.fragment.FragmentB;
import com.sydabex.DealsHongKong.fragment.FragmentC;

public class ScreenAdapter extends FragmentPagerAdapter {
	
	@Override
	public Fragment getItem(int position) {
		
	// FragmentPagerAdapter calls getItem only when it has no cached fragment for a position, so a
	// new instance is built each call.
	return (position == 0 ? FragmentA.newInstance()
                : (position == 1 ? FragmentB.newInstance() : (position == 2 ? FragmentC.newInstance()
                        : FragmentA.newInstance())));
	}
	public ScreenAdapter(FragmentManager fm) {
		super(fm);
		
	}

	@Override
	public int getCount() {
		
		return 3;
	}

}
