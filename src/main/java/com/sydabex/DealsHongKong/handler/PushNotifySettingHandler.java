/*
 * Single callback with no arguments; unlike the request handlers, it has no network-error method.
 */
package com.sydabex.DealsHongKong.handler;

public interface PushNotifySettingHandler {
	public void onPushNotifySetting();
}
