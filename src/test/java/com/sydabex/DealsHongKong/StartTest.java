/*
 * Tests the launcher path. Black_Activity starts the splash screen, which loads its look and
 * category lists from the local server and registers for push. It then moves on to the language
 * screen on a first run, or to home once IS_FIRST is "false". With no network, or with the server
 * unreachable, the splash asks to connect, and its OK starts the splash again.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.sydabex.DealsHongKong.activity.Black_Activity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.IsScreenActivity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, from the launcher through the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private SplashScreenActivitys launch() {
		// Built as the launcher would start it; it in turn starts the splash, which open() waits
		// for.
		Robolectric.buildActivity(Black_Activity.class).setup();
		return TestSupport.open(SplashScreenActivitys.class);
	}

	@Test
	public void firstRunShowsTheServersSplashThenTheLanguageScreen() {
		SplashScreenActivitys splash = launch();
		Intent next = TestSupport.nextStarted();

		assertEquals(IsScreenActivity.class.getName(), next.getComponent().getClassName());
		// The background colour and the image come from the server's splash reply, so both being
		// set shows that the reply was applied.
		assertEquals(0xFFC8102E, ((ColorDrawable) splash.findViewById(R.id.layoutRoot).getBackground()).getColor());
		assertNotNull(((ImageView) splash.findViewById(R.id.imvSplashScreen)).getDrawable());
		// A push registration id was obtained and saved.
		assertTrue(prefs.getString("regid", "").startsWith("reg-"));
		assertTrue(prefs.getString("category_list_menu", "").contains("top-deals.xml"));
		assertTrue(prefs.getString("category_list", "").contains("\"intl\":\"travel\""));
	}

	@Test
	public void laterRunGoesHomeWithTheMainFeed() {
		launch();
		TestSupport.nextStarted();
		// Stored as the string "false", which the splash reads on the next launch to skip the
		// language screen.
		prefs.edit().putString("IS_FIRST", "false").commit();

		launch();
		Intent home = TestSupport.nextStarted();

		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("deals-main.xml", home.getStringExtra("link"));
		// The extra keys are matched exactly as the app spells them.
		assertEquals("Top Deals", home.getStringExtra("dislay"));
	}

	@Test
	public void offlineAsksToConnectAndOkStartsTheSplashAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app asks the user to connect.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launch();
		asksToConnectAndOkStartsTheSplashAgain();
	}

	@Test
	public void anUnreachableServerAsksToConnectAndOkStartsTheSplashAgain() throws Exception {
		TestSupport.serverDown();
		launch();
		// The failing request returns off the main thread, so the dialog only appears after some
		// looper runs.
		TestSupport.waitUntil("the splash request to fail", () -> ShadowAlertDialog.getLatestDialog() != null);
		asksToConnectAndOkStartsTheSplashAgain();
	}

	private static void asksToConnectAndOkStartsTheSplashAgain() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please check that you are connected to the Internet", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SplashScreenActivitys.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
