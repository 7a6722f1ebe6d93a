/*
 * Callback pair for reading settings: one method takes the SettingResponse, and the inherited one
 * takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.SettingResponse;

public interface GetSettingHandler extends BaseRequestHandler {
	public void getSettingSuccess(SettingResponse response);
}
