/*
 * Shows the "userId" string from the launching intent's extras in a single TextView of the
 * blank_screen layout.
 */
package com.sydabex.DealsHongKong.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;

public class Blank_Activity extends BaseDrawerActivitys{

	TextView txt;
	@Override
	public int getLayoutResource() {
		return R.layout.blank_screen;
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		txt = (TextView) findViewById(R.id.textView2);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		txt.setText(getIntent().getExtras().getString("userId"));
		
	}

}
