/*
 * Callback that takes the SplashScreenImageResponse with the splash image settings, plus the
 * inherited network-error callback.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.SplashScreenImageResponse;

public interface SplashScreenImageHandler extends BaseRequestHandler {
	public void onSplashScreenImageSuccess(SplashScreenImageResponse response);
}
