/*
 * Exercises the browsing screens against the server TestSupport sets up: the home feed and its
 * gestures, the sliding menu, search with trending terms, search results and favourites. Screens
 * are opened as on a later run and awaited until their list has rows before any assertion;
 * accounts and favourites are prepared on the server, and the userId is written into the default
 * preferences. Navigation is checked through the intents the screens start, mainly the dealId,
 * link, dislay and search extras.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydabex.DealsHongKong.activity.ActivitySetting;
import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.activity.Favorite_Activity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.SearchDealActivity;
import com.sydabex.DealsHongKong.activity.SearchResultActivity;
import com.sydabex.DealsHongKong.dialog.Dialog_Expire;
import com.sydabex.DealsHongKong.dialog.Dialog_Favorite;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.Deal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.util.List;

/** The home feed, the sliding menu, search, search results, favourites. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Default preferences shared with the app, used to plant userId and PREF_LANGUAGE before a
	 * screen reads them.
	 */
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopRecording() {
		// Resets the process-wide default CookieHandler after every test, so a handler set during
		// one test is not seen by the next.
		CookieHandler.setDefault(null);
	}

	/** A later run of the app: launcher, splash, then home with the main feed shown. */
	private HomeActivity home() {
		// Waits for rows because the feed arrives after the screen is built, leaving the list
		// empty at first.
		return shown(TestSupport.homeOnLaterRun());
	}

	/**
	 * Generic so callers keep the concrete screen type; it waits until that screen's R.id.list has
	 * at least one row view.
	 */
	private static <T extends Activity> T shown(T screen) {
		TestSupport.waitUntil("the deals to show", () -> list(screen).getChildCount() > 0);
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list);
	}

	/**
	 * The list's items are Deal objects, so rows can be identified by deal id instead of by text.
	 */
	private static Deal deal(ListView list, int position) {
		return (Deal) list.getItemAtPosition(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Registers a fresh account, adds each given deal ID as a server-side favourite, then stores
	 * the userId so screens opened afterwards use that account; with no arguments the account has
	 * no favourites.
	 */
	private String user(int... favourites) throws Exception {
		String userId = TestSupport.register(TestSupport.newEmail(), "pw");
		for (int dealId : favourites) {
			TestSupport.get("/favorite-add-android.php?userID=" + userId + "&dealID=" + dealId);
		}
		prefs.edit().putString("userId", userId).commit();
		return userId;
	}

	@Test
	public void homeShowsTheMainFeedAndATapOpensTheDeal() {
		HomeActivity home = home();
		ListView list = list(home);
		View row = list.getChildAt(0);

		// The main feed holds nine deals, and the first row shows name, price and buyer count with
		// the bought label visible.
		assertEquals(9, list.getCount());
		assertEquals("Half-day kayak tour around the Sai Kung islands for one", text(row, R.id.txtdealName));
		assertEquals("$199", text(row, R.id.txtPrice));
		assertEquals("35", text(row, R.id.txtNumPeople));
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtbought).getVisibility());
		ImageView image = (ImageView) row.findViewById(R.id.imgImage);
		// The image loads after the row is drawn, so the test waits for a drawable before checking
		// the decoded bitmap's width.
		TestSupport.waitUntil("the deal's image", () -> image.getDrawable() != null);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// touch(list, 100, 100, 50) acts as a tap on the first row here, opening
		// DealDetailActivity with deal 101 as the dealId extra.
		TestSupport.touch(list, 100, 100, 50);
		Intent detail = TestSupport.nextStarted();
		assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("dealId", 0));
	}

	@Test
	public void homeHidesANoBuyerCountAndItsGesturesAndHeaderButtonsNavigate() {
		HomeActivity home = home();
		ListView list = list(home);
		// Scrolling deal 602 to the top makes getChildAt(0) its view; that deal has no buyer
		// count, so both count views are INVISIBLE, which keeps their space in the row.
		list.setSelection(8);
		TestSupport.waitUntil("the last row to show", () -> list.getFirstVisiblePosition() == 8);
		assertEquals(602, deal(list, 8).id);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.txtNumPeople).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.txtbought).getVisibility());
		list.getChildAt(0).performLongClick();
		assertEquals(602, TestSupport.started().getIntExtra("dealId", 0));

		// The drag from 250 to 50 opens search; the opposite one, 50 to 250, opens the sliding
		// menu, which is closed again before the header checks.
		TestSupport.touch(list, 250, 50, 100);
		assertEquals(SearchDealActivity.class.getName(), TestSupport.started().getComponent().getClassName());
		TestSupport.touch(list, 50, 250, 100);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.getSlidingMenu().showContent();

		// In the action bar's custom header, btnHome opens the menu, btnSearch opens search and
		// btnBackHome reopens home on deals-main.xml titled Top Deals.
		View header = home.getActionBar().getCustomView();
		header.findViewById(R.id.btnHome).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		header.findViewById(R.id.btnSearch).performClick();
		assertEquals(SearchDealActivity.class.getName(), TestSupport.started().getComponent().getClassName());
		header.findViewById(R.id.btnBackHome).performClick();
		Intent main = TestSupport.started();
		assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("deals-main.xml", main.getStringExtra("link"));
		assertEquals("Top Deals", main.getStringExtra("dislay"));
	}

	@Test
	public void homeOpenedAfterAPushedDealShowsTheMainFeed() {
		// A deal opened from a push carries its id as the string extra "id" together with
		// fromNotify; its back button must lead to a home that loads the full main feed.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
		push.putExtra("id", "301");
		push.putExtra("fromNotify", true);
		ActivityController<DealDetailActivity> pushed = Robolectric.buildActivity(DealDetailActivity.class, push).setup();
		pushed.get().findViewById(R.id.btnBack).performClick();
		pushed.pause().stop().destroy();

		HomeActivity home = shown(TestSupport.open(HomeActivity.class));
		assertEquals(9, list(home).getCount());
		// Deals 101 and 602 at positions 0 and 8 are the first and last of the main feed.
		assertEquals(101, deal(list(home), 0).id);
		assertEquals(602, deal(list(home), 8).id);
	}

	@Test
	public void homeThatCannotReachTheServerHidesTheSpinnerAndSaysSo() throws Exception {
		// With the server unreachable, home must show the error toast and set its loading view to
		// GONE.
		TestSupport.serverDown();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("link", "deals-main.xml").putExtra("dislay", "Top Deals");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		TestSupport.waitForTheServerErrorToast();
		assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void menuListsTheServersEntriesAndACategoryOpensItsFeed() {
		ListView menu = (ListView) home().findViewById(R.id.listView);
		// Ten entries in this order; My Favourites at 8 and Settings at 9 are the positions later
		// tests click.
		String[] names = { "Top Deals", "Activities", "Fashion", "Food & Drink", "Health & Beauty", "Home", "Technology",
				"Travel", "My Favourites", "Settings" };
		assertEquals(names.length, menu.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Category) menu.getItemAtPosition(i)).displayName);
		}
		assertEquals("Activities", text(menu.getChildAt(1), R.id.txtName));

		// Clicking Activities starts home on activities.xml, whose feed holds deals 101 and 102.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		Intent feed = TestSupport.nextStarted();
		assertEquals("activities.xml", feed.getStringExtra("link"));
		ListView activities = list(shown(Robolectric.buildActivity(HomeActivity.class, feed).setup().get()));
		assertEquals(2, activities.getCount());
		assertEquals(101, deal(activities, 0).id);
		assertEquals(102, deal(activities, 1).id);
	}

	@Test
	public void menuFavouritesWithNoneShowsTheHintInTheStoredLanguageAndTheLastEntryOpensSettings() throws Exception {
		// An account with no favourites, so choosing My Favourites shows the hint dialog and
		// starts no screen.
		user();
		ListView menu = (ListView) home().findViewById(R.id.listView);
		String[] languages = { "en", "zh" };
		int[] hints = { R.drawable.fav_instructions_foreground, R.drawable.fav_instructions_foreground_zh };
		for (int i = 0; i < languages.length; i++) {
			prefs.edit().putString("PREF_LANGUAGE", languages[i]).commit();
			// Clearing the dialog record lets the wait below see only the dialog from this click.
			ShadowDialog.reset();
			menu.performItemClick(null, 8, 8);
			TestSupport.waitUntil("the favourites hint", () -> ShadowDialog.getLatestDialog() instanceof Dialog_Favorite);
			Dialog hint = ShadowDialog.getLatestDialog();
			assertTrue(hint.isShowing());
			// The hint's background must come from the drawable for the PREF_LANGUAGE just
			// written, which shows the language is read at click time.
			assertEquals(hints[i], shadowOf(hint.findViewById(R.id.ivImage).getBackground()).getCreatedFromResId());
		}
		assertNull(TestSupport.started());

		menu.performItemClick(null, 9, 9);
		assertEquals(ActivitySetting.class.getName(), TestSupport.started().getComponent().getClassName());
	}

	@Test
	public void searchShowsTrendingTermsAndTheKeyboardsSearchOpensTheResults() {
		home().getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
		SearchDealActivity search = TestSupport.open(SearchDealActivity.class);
		ListView trending = (ListView) search.findViewById(R.id.listTrending);
		// The trending terms come from the server, so the test waits for all four rows.
		TestSupport.waitUntil("the trending terms", () -> trending.getChildCount() == 4);
		String[] terms = { "sushi", "kayak", "headphones", "spa" };
		for (int i = 0; i < terms.length; i++) {
			assertEquals(terms[i], text(trending.getChildAt(i), R.id.txtTerm));
		}

		EditText field = (EditText) search.findViewById(R.id.editTextSearch);
		field.setText("sushi");
		// The keyboard's search action opens the results screen with the typed term in the search
		// extra.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity results = shown(TestSupport.open(SearchResultActivity.class));
		assertEquals("sushi", results.getIntent().getStringExtra("search"));
		assertEquals(1, list(results).getCount());
		assertEquals("Sushi omakase dinner for two with sake", text(list(results).getChildAt(0), R.id.txtdealName));
	}

	@Test
	public void searchByTappingATermWithNoResultLongPressBackAndSwipe() {
		home().getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
		Intent opened = TestSupport.nextStarted();
		SearchDealActivity search = Robolectric.buildActivity(SearchDealActivity.class, opened).setup().get();
		ListView trending = (ListView) search.findViewById(R.id.listTrending);
		TestSupport.waitUntil("the trending terms", () -> trending.getChildCount() == 4);

		// Tapping the second term starts results directly, with the term and the found deals as
		// JSON in list_search_deal, deal 101 among them.
		trending.performItemClick(trending.getChildAt(1), 1, 1);
		Intent results = TestSupport.nextStarted();
		assertEquals("kayak", results.getStringExtra("search"));
		assertTrue(results.getStringExtra("list_search_deal").contains("\"id\":101"));

		EditText field = (EditText) search.findViewById(R.id.editTextSearch);
		field.setText("zebra");
		// A term with no matches shows txtEmpty with the term quoted and starts nothing.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView empty = (TextView) search.findViewById(R.id.txtEmpty);
		TestSupport.waitUntil("the no-result text", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No result found for 'zebra'", empty.getText().toString());
		assertNull(TestSupport.started());

		// A long press on a trending row opens that row's deal, 601 for the third term.
		trending.getChildAt(2).performLongClick();
		assertEquals(601, TestSupport.started().getIntExtra("dealId", 0));

		search.findViewById(R.id.btnBack).performClick();
		assertTrue(search.isFinishing());
		// A fresh search screen from the same intent checks that a drag across searchLayout also
		// closes it.
		SearchDealActivity again = Robolectric.buildActivity(SearchDealActivity.class, opened).setup().get();
		TestSupport.touch(again.findViewById(R.id.searchLayout), 50, 250, 100);
		assertTrue(again.isFinishing());
	}

	@Test
	public void searchResultsSearchTheTermAgainOnALaterResume() {
		home().getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
		EditText field = (EditText) TestSupport.open(SearchDealActivity.class).findViewById(R.id.editTextSearch);
		field.setText("spa");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
				TestSupport.nextStarted()).setup();
		assertEquals(401, deal(list(results.get()), 0).id);

		// Recording starts after the first search has shown its result, so the wait below can only
		// be satisfied by the search sent on resume.
		List<String> requests = TestSupport.recordRequests();
		// Stopping and restarting the results screen must send the search for the same term again
		// on the en path, then show its single result.
		results.pause().stop().restart().start().resume();
		TestSupport.waitUntil("the search to run again", () -> requests.contains("/en/api-deal-search.php?term=spa"));
		TestSupport.waitUntil("the results to show", () -> list(results.get()).getCount() == 1);
		assertEquals(401, deal(list(results.get()), 0).id);
	}

	/**
	 * Position 8 of the menu is My Favourites, which opens Favorite_Activity when the account has
	 * favourites.
	 */
	private Favorite_Activity favourites() {
		((ListView) home().findViewById(R.id.listView)).performItemClick(null, 8, 8);
		return shown(TestSupport.open(Favorite_Activity.class));
	}

	/**
	 * Fails unless the newest dialog is a showing Dialog_Expire, then returns its message.
	 */
	private static String expiredText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Dialog_Expire && dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.txtExpire)).getText().toString();
	}

	@Test
	public void favouritesTapOnAnExpiredDealRemovesItAndSaysSoThenATapOpensADeal() throws Exception {
		// Deal 901 is expired and listed first, 301 is live; tapping 901 must remove it from the
		// server's favourites, refetch the list and name it in the expiry dialog.
		String userId = user(901, 301);
		ListView list = list(favourites());
		assertEquals(2, list.getCount());
		assertEquals(901, deal(list, 0).id);

		TestSupport.touch(list, 100, 100, 50);
		TestSupport.waitUntil("the favourites to be fetched again", () -> list.getCount() == 1);
		assertEquals("Expired Hotpot buffet", expiredText());
		assertFalse(TestSupport.get("/api-deal-favs.php?userID=" + userId + "&lang=en").contains("<id>901</id>"));
		assertEquals(301, deal(list, 0).id);

		// With 901 gone, the same tap position now opens deal 301.
		TestSupport.touch(list, 100, 100, 50);
		assertEquals(301, TestSupport.nextStarted().getIntExtra("dealId", 0));
	}

	@Test
	public void favouritesInChineseLongPressOnTheLastExpiredDealClosesTheScreen() throws Exception {
		String userId = user(901);
		// Chinese is stored before the screen opens, so the expiry text and the favourites request
		// both use zh.
		prefs.edit().putString("PREF_LANGUAGE", "zh").commit();
		Favorite_Activity favourites = favourites();

		// Long-pressing the only favourite, an expired one, removes it and closes the screen since
		// nothing is left; the server's favourites reply then carries apiResult false.
		list(favourites).getChildAt(0).performLongClick();
		TestSupport.waitUntil("the screen to close", favourites::isFinishing);
		assertEquals("火鍋放題\n現在沒有提供這優惠", expiredText());
		assertTrue(TestSupport.get("/api-deal-favs.php?userID=" + userId + "&lang=zh").contains("<apiResult>false</apiResult>"));
	}
}
