/*
 * Shows a full-screen instruction image over a translucent black background. The Chinese image is
 * picked when the activity language is "zh", and the default one for every other value. The image
 * is sized from the screen width so it keeps a 380 by 512 proportion, and the close area dismisses
 * the dialog.
 */
package com.sydabex.DealsHongKong.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.utils.DimensionUtils;

public class Dialog_Favorite extends Dialog {
	private LinearLayout btnClose;
	private ImageView ivImage;
	private BaseActivity activity ;
	protected WebView webview;
	public Dialog_Favorite(final BaseActivity act) {
		super(act,R.style.full_screen_dialog);
		this.activity = act;
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This request still comes before setContentView below, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		getWindow().setBackgroundDrawableResource(R.color.black_transparent);
		setCancelable(true);
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		int width, height;
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		setContentView(R.layout.layoutfavorite);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		btnClose = (LinearLayout) findViewById(R.id.linearLayout);
		
		if (activity.getLanguage().equals("zh")) {
			ivImage.setBackgroundResource(R.drawable.fav_instructions_foreground_zh);
		}
		else {
			ivImage.setBackgroundResource(R.drawable.fav_instructions_foreground);
		}

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		int widthImage = 0;
		int heigthImage = 0;
		widthImage = width - (int) DimensionUtils.dpToPx(activity, 40);
		// Width is the screen width less 40 dp of margin, and height scales it by 512/380 with
		// integer division. Example: on a 1080 px wide screen where 40 dp is 120 px, the image is
		// 960 by 1293.
		heigthImage = widthImage * 512 / 380;
		// The layout params are changed in place before the dialog is shown, so the first layout
		// pass picks them up.
		ivImage.getLayoutParams().width = widthImage;
		ivImage.getLayoutParams().height = heigthImage;
	}
	
}
