/*
 * Callback pair for a deal-detail request: one method takes the DealDetailResponse, and the
 * inherited one takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.DealDetailResponse;

public interface DealDetailHandler extends BaseRequestHandler {
	public void onDealDetailSucess(DealDetailResponse response);
}
