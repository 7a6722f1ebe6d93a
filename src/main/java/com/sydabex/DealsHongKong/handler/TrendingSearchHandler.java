/*
 * Callback that takes the TrendingSearchResponse with its deal entries, plus the inherited
 * network-error callback.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.TrendingSearchResponse;

public interface TrendingSearchHandler extends BaseRequestHandler {
	public void onTrendingSuccess(TrendingSearchResponse response);
}
