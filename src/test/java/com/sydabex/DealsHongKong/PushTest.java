/*
 * Drives a push message through the app under Robolectric. push() broadcasts the receive intent,
 * takes the service the receiver started, calls its onHandleIntent by reflection and returns what
 * the notification manager holds. The first test follows the posted notification into the deal
 * screen, which loads the deal from the local server, and then on to home once that screen closes.
 * The second shows that a language mismatch or a switched-off flag posts nothing, while the deal
 * is still written to the session preferences.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.broadcast.GcmBroadcastReceiver;
import com.sydabex.DealsHongKong.broadcast.GcmIntentService;
import com.sydabex.DealsHongKong.model.Deal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Method;
import java.util.List;

/** A push message, its notification, the deal it opens and home after it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	/**
	 * The app's own named preference file, where the service records the last pushed deal and
	 * where flag_notify is read; the language lives in the default preferences instead.
	 */
	private SharedPreferences session;

	@Before
	public void pointAtServer() {
		// Must run before any activity or service, since it sets the endpoint property the app's
		// API reads.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		session = app.getSharedPreferences("hongkong-session", Context.MODE_PRIVATE);
	}

	/** Delivers a GCM message as the host does, runs the service the receiver started, and returns the notifications. */
	private List<Notification> push(String dealId, String name, String lang) throws Exception {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("deal_id", dealId);
		message.putExtra("deal_name", name);
		message.putExtra("lang", lang);
		// The second argument lets only receivers that hold this permission get the broadcast.
		app.sendBroadcast(message, "com.sydabex.dealhongkong.permission.C2D_MESSAGE");
		// An always-true condition only runs the main looper once, which delivers the broadcast to
		// the receiver.
		TestSupport.waitUntil("the broadcast to be delivered", () -> true);
		Intent started = shadowOf(app).getNextStartedService();
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
		// Building a service only creates it, and onHandleIntent is protected, so it is called by
		// reflection, here on the test thread rather than a worker thread.
		Method handle = GcmIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, started);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aMessageNotifiesOpensTheDealAndClosingItOpensHome() throws Exception {
		// A device delivers only what the sender's permission allows, and posts without a channel only below target 26.
		ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, GcmBroadcastReceiver.class), 0);
		assertEquals("com.google.android.c2dm.permission.SEND", receiver.permission);
		assertTrue(app.getApplicationInfo().targetSdkVersion < 26);
		List<Notification> posted = push("101", "Kayak tour for one", "en");

		assertEquals(1, posted.size());
		assertEquals("Kayak tour for one", shadowOf(posted.get(0)).getContentText().toString());
		// The latest wake lock the app made must be released by the time onHandleIntent returns.
		assertFalse("the screen's wake lock is let go", ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("101", session.getString("deal_id", ""));
		assertEquals("Kayak tour for one", session.getString("deal_name", ""));

		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(DealDetailActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("fromNotify", false));
		ActivityController<DealDetailActivity> deal = Robolectric.buildActivity(DealDetailActivity.class, open).setup();
		TextView name = (TextView) deal.get().findViewById(R.id.txtdealName);
		// The server's full name differs from the pushed short name, so this shows the screen
		// loaded deal 101 itself rather than echoing the extras.
		TestSupport.waitUntil("the deal to load", () -> name.getText().toString().startsWith("Half-day kayak tour"));
		deal.get().findViewById(R.id.btnBack).performClick();
		assertTrue(deal.get().isFinishing());
		deal.pause().stop().destroy();

		// open() fails unless the next activity the app started is home, so this checks where
		// closing the deal leads.
		HomeActivity home = TestSupport.open(HomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.list);
		TestSupport.waitUntil("the main feed", () -> list.getAdapter().getCount() == 9);
		assertEquals(101, ((Deal) list.getAdapter().getItem(0)).id);
	}

	@Test
	public void noNotificationWhenTurnedOffOrInAnotherLanguage() throws Exception {
		// Chinese is set while the message is English: nothing is posted, yet the deal is still
		// recorded, so it is recorded whether or not it is shown.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_LANGUAGE", "zh").commit();
		assertEquals(0, push("101", "Kayak tour for one", "en").size());
		assertEquals("101", session.getString("deal_id", ""));

		// With notifications switched off, even a matching zh message posts nothing, though its
		// name is still stored.
		session.edit().putBoolean("flag_notify", false).commit();
		assertEquals(0, push("201", "Tailored shirt", "zh").size());
		assertEquals("Tailored shirt", session.getString("deal_name", ""));
	}
}
