/*
 * Callback that takes an int value after a push-notification request, plus the inherited
 * network-error callback.
 */
package com.sydabex.DealsHongKong.handler;

public interface PushNotifyHandler extends BaseRequestHandler {
	public void onCreatePushNotifySucess(int value);

}
