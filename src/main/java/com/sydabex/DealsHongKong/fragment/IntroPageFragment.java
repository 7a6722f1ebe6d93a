/*
 * Base intro page: onCreateView inflates the shared intro_page layout and fills its image with
 * whichever drawable the subclass returns from getImageResource.
 */
package com.sydabex.DealsHongKong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydabex.DealsHongKong.R;

/**
 * One page of the intro pager: a full-size image.
 */
public abstract class IntroPageFragment extends Fragment {

	/**
	 * Must return a drawable resource ID; it is read each time the page's view is created.
	 */
	protected abstract int getImageResource();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_page, container, false);
		((ImageView) view.findViewById(R.id.imgPage)).setImageResource(getImageResource());
		return view;
	}
}
