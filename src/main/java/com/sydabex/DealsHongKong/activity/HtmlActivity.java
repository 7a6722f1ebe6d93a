/*
 * Opens the URL given in the intent extra "url" in a WebView, and closes the screen when the close
 * button is pressed.
 */
package com.sydabex.DealsHongKong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;

public class HtmlActivity extends BaseDrawerActivitys {

	private WebView content; 

	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	public void updateView() {
		super.updateView();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.htmlactivity;
	}

	public void loadControls(Bundle savedInstanceState) {
		String url = getIntent().getExtras().getString("url");
		content = (WebView) findViewById(R.id.webView);
		content.loadUrl(url);
		
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
