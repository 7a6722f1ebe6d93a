/*
 * Forwards every received intent to GcmIntentService through startWakefulService, so the device
 * stays awake until that service completes the wakeful intent.
 */
package com.sydabex.DealsHongKong.broadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands each push message to GcmIntentService, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setComponent(new ComponentName(context, GcmIntentService.class));
		startWakefulService(context, intent);
	}
}
