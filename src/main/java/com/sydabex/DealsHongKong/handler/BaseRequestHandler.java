/*
 * Callback that the request handlers in this package inherit for reporting a network failure with
 * its exception.
 */
package com.sydabex.DealsHongKong.handler;

public interface BaseRequestHandler {
	public void onNetworkError(Exception exception);
}
