/*
 * Checks the deal detail screen against deals from the test server. It covers field formatting,
 * the map marker and the ticking expiry for one deal, and the sections hidden when a deal has no
 * location, no expiry or an expiry already passed. It also covers adding and removing a favourite
 * on the server, share and buy links that follow the stored language, and the three ways of
 * leaving. Screens are opened either from the home feed or with an intent carrying dealId. Every
 * one passes through shown before any assertion, so checks run only once the deal's data has
 * reached the views.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.activity.HomeActivity;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.List;

/** The deal detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
	/**
	 * The application's default shared preferences. Tests write language and userId here before
	 * building a screen.
	 */
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void restoreClockAndStopRecording() {
		// Undoes the clock offset set in the expiry test. Joda's current-time source is static, so
		// a leftover offset would shift time for every later test.
		DateTimeUtils.setCurrentMillisSystem();
		// Resets the JVM-wide default CookieHandler, which is global state shared by all tests.
		CookieHandler.setDefault(null);
	}

	/** A later run of the app up to its home feed, then a tap on the first deal (101). */
	private DealDetailActivity detailFromHome() {
		ListView list = (ListView) TestSupport.homeOnLaterRun().findViewById(R.id.list);
		// The feed fills asynchronously, so the test waits for a first row before opening it.
		TestSupport.waitUntil("the deals to show", () -> list.getChildCount() > 0);
		// The detail is opened from the feed row with performLongClick.
		list.getChildAt(0).performLongClick();
		return shown(TestSupport.open(DealDetailActivity.class));
	}

	/** The detail screen as the app opens it for a deal (HomeActivity.goToDealDetail). */
	private static DealDetailActivity detail(int dealId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
		intent.putExtra("dealId", dealId);
		return shown(Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get());
	}

	private static DealDetailActivity shown(DealDetailActivity detail) {
		// The discounted price ending in HKD is the readiness signal every detail screen in these
		// tests waits on.
		TestSupport.waitUntil("the deal to show", () -> text(detail, R.id.txtDisPrice).endsWith("HKD"));
		return detail;
	}

	private static String text(DealDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static int favouriteIcon(DealDetailActivity detail) {
		// Tells the favourite state apart by the drawable resource the button background was
		// created from: favourites_empty or favourites_full.
		return shadowOf(detail.findViewById(R.id.btnFavorite).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aDealOpenedFromHomeShowsItsDetailsMapAndTickingExpiry() {
		DealDetailActivity detail = detailFromHome();

		assertEquals("480HKD", text(detail, R.id.txtOriginPrice));
		assertEquals("199HKD", text(detail, R.id.txtDisPrice));
		// The percentage is the discount from the original price: 1 - 199/480 is about 0.585,
		// shown as 59%.
		assertEquals("59%", text(detail, R.id.txtDisPercent));
		assertEquals("Half-day kayak tour around the Sai Kung islands for one", text(detail, R.id.txtdealName));
		// The description HTML is loaded with a base URL, so the check reads Robolectric's record
		// of that call rather than rendered text.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_details)).getLastLoadDataWithBaseURL().data
				.contains("<li>3-hour guided kayak tour</li>"));
		assertEquals("Sai Kung Paddlers", text(detail, R.id.txtShopName));
		// The address and phone share one view, separated by a newline.
		assertEquals("Sai Kung Pier, Sai Kung\n+852 2791 0001", text(detail, R.id.txtLocation));
		assertEquals("GET IT NOW - $199 HKD", text(detail, R.id.btnBuy));
		// Exactly one marker is expected, placed at the deal's coordinates to within 1e-9 degrees.
		List<MarkerOptions> markers = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.mymap)).getMap().getMarkers();
		assertEquals(1, markers.size());
		assertEquals(22.3826, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(114.2711, markers.get(0).getPosition().longitude, 1e-9);

		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutExpire).getVisibility());
		String expiry = text(detail, R.id.txtExpire);
		// Deal 101's expiry shows whole days followed by an hh:mm:ss remainder. The wait that
		// follows only passes once the text changes, which shows the countdown keeps updating.
		assertTrue(expiry, expiry.matches("2 Days \\d\\d:\\d\\d:\\d\\d"));
		TestSupport.waitUntil("the countdown to tick", () -> !text(detail, R.id.txtExpire).equals(expiry));
	}

	@Test
	public void leavingADealStopsItsCountdown() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class).putExtra("dealId", 201);
		// The controller is kept so that the same activity can be taken through pause, stop and
		// destroy.
		ActivityController<DealDetailActivity> controller = Robolectric.buildActivity(DealDetailActivity.class, intent).setup();
		DealDetailActivity detail = shown(controller.get());
		controller.pause().stop().destroy();
		((TextView) detail.findViewById(R.id.txtExpire)).setText("left");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("left", text(detail, R.id.txtExpire));
	}

	@Test
	public void noPhoneNoMapAndNoExpiryWhenTheDealHasNoneOrItHasPassed() {
		// Deal 201 has no location, so the location text reads "Online only" and the map area is
		// gone, while its expiry still shows.
		DealDetailActivity noLocation = detail(201);
		assertEquals("Online only", text(noLocation, R.id.txtLocation));
		assertEquals(View.GONE, noLocation.findViewById(R.id.mapContent).getVisibility());
		assertEquals(View.VISIBLE, noLocation.findViewById(R.id.layoutExpire).getVisibility());

		// Deal 502 has no expiry, so both the expiry row and its divider are hidden.
		DealDetailActivity noExpiry = detail(502);
		assertEquals(View.GONE, noExpiry.findViewById(R.id.layoutExpire).getVisibility());
		assertEquals(View.GONE, noExpiry.findViewById(R.id.devideExpire).getVisibility());

		// Moves Joda's clock four days ahead, past deal 101's expiry of two days and some hours,
		// so its expiry row is hidden.
		DateTimeUtils.setCurrentMillisOffset(Duration.ofDays(4).toMillis());
		DealDetailActivity passed = detail(101);
		assertEquals(View.GONE, passed.findViewById(R.id.layoutExpire).getVisibility());
	}

	@Test
	public void theFavouriteButtonAddsAndRemovesOnTheServerAndAFavouriteOpensWithTheFullIcon() throws Exception {
		// Registers an account on the server and stores its userId before the screen is built, so
		// the favourite calls carry that id.
		String userId = TestSupport.register(TestSupport.newEmail(), "pw");
		prefs.edit().putString("userId", userId).commit();
		// The server-side query for whether deal 301 is this user's favourite; it is read after
		// each change.
		String check = "/favorite-check.php?userID=" + userId + "&dealID=301";
		DealDetailActivity detail = detail(301);
		assertEquals(R.drawable.favourites_empty, favouriteIcon(detail));

		detail.findViewById(R.id.btnFavorite).performClick();
		// The toast is checked straight after the click, while the full icon is waited for because
		// it changes later.
		assertEquals("Saved to Favourites", ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil("the full icon", () -> favouriteIcon(detail) == R.drawable.favourites_full);
		assertTrue(TestSupport.get(check).contains("<favorite>true</favorite>"));

		// A second screen for the same deal must learn from the server that the deal is already a
		// favourite and open with the full icon. Clicking the button there removes the favourite.
		DealDetailActivity again = detail(301);
		TestSupport.waitUntil("the full icon", () -> favouriteIcon(again) == R.drawable.favourites_full);
		again.findViewById(R.id.btnFavorite).performClick();
		TestSupport.waitUntil("the empty icon", () -> favouriteIcon(again) == R.drawable.favourites_empty);
		assertTrue(TestSupport.get(check).contains("<favorite>false</favorite>"));
	}

	@Test
	public void shareAndBuyFollowTheStoredLanguage() {
		// The three arrays are indexed together: each stored language selects the expected deal
		// name and the host used in the share and buy links.
		String[] languages = { "en", "zh" };
		String[] hosts = { "http://www.shop-portal.example", "http://hk.shop-portal.example" };
		String[] names = { "Sushi omakase dinner for two with sake", "雙人壽司廚師發辦晚餐連清酒" };
		for (int i = 0; i < languages.length; i++) {
			prefs.edit().putString("PREF_LANGUAGE", languages[i]).commit();
			DealDetailActivity detail = detail(301);
			// The deal name shows that the content itself arrives in the stored language.
			assertEquals(names[i], text(detail, R.id.txtdealName));

			detail.findViewById(R.id.btnShare).performClick();
			// Share goes through a chooser that wraps an ACTION_SEND whose text is the deal's page
			// on that language's host.
			Intent chooser = TestSupport.started();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(hosts[i] + "/group_buy/hongkong/301", share.getStringExtra(Intent.EXTRA_TEXT));

			detail.findViewById(R.id.btnBuy).performClick();
			// Buy opens an ACTION_VIEW of the deal's outbound link on the same host.
			Intent buy = TestSupport.started();
			assertEquals(Intent.ACTION_VIEW, buy.getAction());
			assertEquals(hosts[i] + "/outbound?id=301", buy.getDataString());
		}
	}

	@Test
	public void backAndASwipeRightCloseAndAskTheAdFrequencyAndBackHomeOpensHome() {
		DealDetailActivity detail = detailFromHome();
		detail.findViewById(R.id.btnBackHome).performClick();
		Intent home = TestSupport.started();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Back-home opens home on top-deals.xml titled Top Deals.
		assertEquals("top-deals.xml", home.getStringExtra("link"));
		assertEquals("Top Deals", home.getStringExtra("dislay"));

		// Recording starts only after back-home, so the list holds just the requests made by
		// leaving.
		List<String> requests = TestSupport.recordRequests();
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
		TestSupport.waitUntil("the ad frequency to be asked", () -> requests.contains("/adFreq.xml"));

		// Cleared so that the second wait can only be satisfied by the swipe's own adFreq.xml
		// request.
		requests.clear();
		DealDetailActivity swiped = detail(101);
		// Through the activity's window, right across the deal name.
		View name = swiped.findViewById(R.id.txtdealName);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		// The touch goes to the decor view at the deal name's window y, its top plus half its
		// height, so the gesture crosses the name through the window's touch handling.
		TestSupport.touch(swiped.getWindow().getDecorView(), 20, 260, at[1] + name.getHeight() / 2f);
		assertTrue(swiped.isFinishing());
		TestSupport.waitUntil("the ad frequency to be asked", () -> requests.contains("/adFreq.xml"));
	}
}
