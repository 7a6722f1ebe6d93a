/*
 * Sends the user on to SplashScreenActivitys whenever a user id is already stored, using layout
 * black_activity. Apart from that redirect in updateView, it does nothing: the splash-image and
 * category callbacks, the network-error callback and loadControls are all empty, so no response
 * received here changes the screen.
 */
package com.sydabex.DealsHongKong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.SplashScreenImageHandler;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.model.response.SplashScreenImageResponse;

public class Black_Activity extends BaseDrawerActivitys implements SplashScreenImageHandler, CategoryHandler{

	@Override
	public int getLayoutResource() {
		return R.layout.black_activity;
	}

	@Override
	public void updateView() {
		String  userId = getStoredUserId();
		
		// Redirect only when the stored id is non-empty; with an empty id the user stays on this
		// blank screen.
		if(!userId.isEmpty())
		{
			        Intent it = new Intent(this,SplashScreenActivitys.class);
					startActivity(it);
			
		}


	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		
		
	}

	@Override
	public void onCategorySucess(CategoryResponse response) {
		
	}

	@Override
	public void onSplashScreenImageSuccess(SplashScreenImageResponse response) {
		
	}

	@Override
	public void onNetworkError(Exception e) {
		
	}

}
