/*
 * Callback pair for a deal-list request: one method takes the DealResponse, and the inherited one
 * takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.DealResponse;

public interface DealHandler extends BaseRequestHandler {
    public void onDealSucess(DealResponse response);
}
