/*
 * Shows a web page from the given URL inside an untitled dialog whose content height follows the
 * screen height, with a close button that dismisses it.
 */
package com.sydabex.DealsHongKong.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseActivity;

public class Dialog_Html extends Dialog {
	private ImageButton close;
	private LinearLayout layoutDialog;
	private BaseActivity activity ;
	protected WebView webview;
	
	public Dialog_Html(final BaseActivity act, String url) {
		super(act);
		this.activity = act;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(true);
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		int width, height;
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;

		setContentView(R.layout.dialog);
		close = (ImageButton) findViewById(R.id.btn_close);
		webview = (WebView) findViewById(R.id.webView);
		layoutDialog = (LinearLayout) findViewById(R.id.layoutdialog);
		// The content height is the screen height less 150 px, or less 200 px on API 22 and later;
		// on a 1920 px tall screen that is 1770 or 1720 px.
		layoutDialog.getLayoutParams().height = height - 150;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			
			layoutDialog.getLayoutParams().height = height - 200;
		}

		// Loading starts in the constructor, before the dialog is shown.
		webview.loadUrl(url);
		close.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    dismiss();
			}
		});
		
	}
}
