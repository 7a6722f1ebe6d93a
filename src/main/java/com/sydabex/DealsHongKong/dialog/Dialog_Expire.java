/*
 * Shows a caller-supplied message in an untitled dialog; tapping the close area, pressing back or
 * touching outside dismisses it.
 */
package com.sydabex.DealsHongKong.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseActivity;

public class Dialog_Expire extends Dialog {
	private LinearLayout btnClose;
	private BaseActivity activity ;
	protected TextView txt;
	public Dialog_Expire(final BaseActivity activity, String message) {
		super(activity);
		this.activity = activity;
		// The no-title feature has to be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_null);
		setCancelable(true);
		setContentView(R.layout.dialog_favorite);
		
		// Both views are looked up in the inflated layout, so it must contain txtExpire and
		// linearLayout or the calls below fail on null.
		txt = (TextView) findViewById(R.id.txtExpire);
		btnClose = (LinearLayout) findViewById(R.id.linearLayout);
		txt.setText(message);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}


}
