/*
 * Callback that takes the ShowScreenResponse, plus the inherited network-error callback for a
 * failed request.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;

public interface ShowScreenHandler extends BaseRequestHandler {
	public void onShowScreen(ShowScreenResponse response);
}
