/*
 * Turns incoming push messages into a deal notification. onHandleIntent runs on the IntentService
 * worker thread for each intent handed over by GcmBroadcastReceiver. It stores the extras in the
 * bundle field and, only for ordinary data messages, calls sendNotification, which reads that
 * field, so the field must be set first. sendNotification saves the deal id and name through
 * Sharereferences, then posts a notification opening DealDetailActivity only when notifications
 * are enabled and the message language equals the stored app language. The wake lock taken by the
 * receiver is released at the end of every handled intent.
 */
package com.sydabex.DealsHongKong.broadcast;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.utils.Sharereferences;

public class GcmIntentService extends IntentService {
    /**
     * A fixed id means each new notification replaces the one still showing instead of stacking
     * beside it.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Bundle bundle ;
    private int	Deal	= 1;
	private int	DealGroup	= 2;
	private int	Search	= 3;
	private int	Tag	= 4;
	private int Url	= 5;
    public GcmIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // sendNotification takes its payload from this field rather than a parameter, so it has to
        // be assigned before that call.
        bundle = extras;
        
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Any exception from building or posting the notification is swallowed, so the
                // call below that releases the receiver's wake lock is still reached.
                try {
                    sendNotification();
                } catch (Exception e) {
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    // Put the message into a notification and post it.
    private void sendNotification() {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both keys come from the message payload; the id is also what the detail screen receives
        // under "id".
        String id_deal = bundle.getString("deal_id");
        String name_deal= bundle.getString("deal_name");
        Intent intent = new Intent(this, DealDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("id", id_deal);
        intent.putExtra("fromNotify", true);
        // The deal id and name are saved before the language and enabled checks, so they are
        // stored even when no notification is shown.
        Sharereferences.saveDealId(id_deal, this);
        Sharereferences.saveDealName(name_deal, this);
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notify_icon_512); 
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is reused with
        // its extras replaced, so a tap always opens the latest deal.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The vibrate pattern waits 1000 ms, then vibrates for 1000 ms; auto-cancel removes the
        // notification once tapped.
        NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.notify_con)
        .setAutoCancel(true).setVibrate(new long[] { 1000, 1000 })
        .setContentTitle("Deals Hong Kong")
        .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(name_deal))
        .setLargeIcon(icon)
        .setContentText(name_deal);
        mBuilder.setContentIntent(contentIntent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Falls back to "en" when no language was saved, so on a fresh install only payloads whose
    	// "lang" is "en" are shown.
    	String lang = prefs.getString(BaseActivity.PREF_LANGUAGE,
    			"en");
    	
        if(Sharereferences.getFlagNotify(this) == true && bundle.getString("lang").equals(lang)){
        	 mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        	 // đánh thức màn hình 
        	 PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        	 PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        	 // The wake-up turns the screen on; released at once, the screen then goes off on the
        	 // device's own timeout.
        	 wl.acquire();
        	 wl.release();
        }
    }
}
