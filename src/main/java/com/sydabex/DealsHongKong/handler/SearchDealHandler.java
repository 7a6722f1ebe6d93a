/*
 * Callbacks for a deal search: the DealResponse on success, a failure signal with no arguments, or
 * a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.DealResponse;

public interface SearchDealHandler extends BaseRequestHandler {
	public void onSearchSuccess(DealResponse dealResponse);

	public void onSearchFail();
}
