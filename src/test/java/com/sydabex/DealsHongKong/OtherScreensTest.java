/*
 * Tests the settings screen, two small activities and the XML feed parser against the test server.
 * settingScreen builds a SettingActivity and waits for its category list to fill. row reads a
 * category, and submit enters an email and presses show-deals. The parser helper sets a wrapper
 * tag and two child tags on a CYXmlParser, records each listener callback as a string, and starts
 * it. Tests then compare that recorded sequence: "prepare" first, then the result list or null.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.sydabex.DealsHongKong.activity.Blank_Activity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.HtmlActivity;
import com.sydabex.DealsHongKong.activity.SettingActivity;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.paser.CYXmlParser;
import com.sydabex.DealsHongKong.paser.CYXmlParserListener;
import com.sydabex.DealsHongKong.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** SettingActivity, Blank_Activity, HtmlActivity and CYXmlParser. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static SettingActivity settingScreen(Intent intent) {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listNotification);
		// Categories load asynchronously; reading rows before this point would find an empty
		// adapter.
		TestSupport.waitUntil("the categories to load", () -> list.getAdapter().getCount() > 0);
		return screen;
	}

	private static Category row(SettingActivity screen, int position) {
		return (Category) ((ListView) screen.findViewById(R.id.listNotification)).getAdapter().getItem(position);
	}

	private static void submit(SettingActivity screen, String email) {
		((EditText) screen.findViewById(R.id.edtEmail)).setText(email);
		screen.findViewById(R.id.btnShowDeals).performClick();
	}

	@Test
	public void settingScreenListsCategoriesTogglesOneAndAGoodEmailGoesHome() {
		SettingActivity screen = settingScreen(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.listNotification);
		// Seven categories, with Activities first and Travel last.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Activities", row(screen, 0).displayName);
		assertEquals("Travel", row(screen, 6).displayName);

		// A click toggles row 2 and writes the whole list to the category_list preference as JSON.
		// The check expects the food entry, with its image under the server's base URL and isCheck
		// true.
		list.performItemClick(null, 2, 0);
		assertTrue(row(screen, 2).isCheck);
		assertTrue(prefs.getString("category_list", "").contains("\"food.xml\",\"image\":\"" + TestSupport.server() + "/images/menu-food.png\",\"isCheck\":true"));
		// A second click on the same row unchecks it.
		list.performItemClick(null, 2, 0);
		assertFalse(row(screen, 2).isCheck);

		// A well-formed email goes home on top-deals.xml and stores IS_FIRST as the string
		// "false".
		submit(screen, "ann@example.com");
		Intent home = TestSupport.nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("top-deals.xml", home.getStringExtra("link"));
		assertEquals("Top Deals", home.getStringExtra("dislay"));
		assertEquals("false", prefs.getString("IS_FIRST", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingScreenThatCannotReachTheServerHidesTheLoadingAndKeepsAnUnsavedSubmit() throws Exception {
		// The server is down before the screen is built, so the category load fails and the
		// loading view must end up hidden.
		TestSupport.serverDown();
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestSupport.waitForTheServerErrorToast();
		assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());

		// Toasts are reset so the second wait sees the submit's error rather than the earlier load
		// error.
		ShadowToast.reset();
		submit(screen, "ann@example.com");
		TestSupport.waitForTheServerErrorToast();
		assertFalse(screen.isFinishing());
		// The failed submit keeps the screen open and starts nothing.
		assertNull(TestSupport.started());
	}

	@Test
	public void languageLabelsStoreTheLanguageAndReload() {
		SettingActivity screen = settingScreen(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		// Tapping the Chinese label stores zh and restarts the screen. This screen finishes, and
		// the next started intent rebuilds it with Chinese category names and the Chinese label in
		// app_color.
		screen.findViewById(R.id.txtChina).performClick();
		assertEquals("zh", prefs.getString("PREF_LANGUAGE", ""));
		assertTrue(screen.isFinishing());

		SettingActivity chinese = settingScreen(TestSupport.nextStarted());
		assertEquals("活動", row(chinese, 0).displayName);
		assertEquals(chinese.getResources().getColor(R.color.app_color), ((TextView) chinese.findViewById(R.id.txtChina)).getCurrentTextColor());
		// The English label stores en and restarts the screen the same way.
		chinese.findViewById(R.id.txtEL).performClick();
		assertEquals("en", prefs.getString("PREF_LANGUAGE", ""));
		assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void anEmptyOrInvalidEmailIsRefused() {
		SettingActivity screen = settingScreen(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		// An empty email, one with no domain, and one with a space instead of @ all get the same
		// validation toast.
		for (String email : new String[] { "", "ann@", "ann example.com" }) {
			ShadowToast.reset();
			submit(screen, email);
			assertEquals("Email not validated", ShadowToast.getTextOfLatestToast());
		}
		// Lets queued work run before confirming that none of the refused submits started an
		// activity.
		TestSupport.waitUntil("the looper to run", () -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void blankShowsItsUserIdAndHtmlLoadsItsUrlAndCloses() {
		Intent blank = new Intent(RuntimeEnvironment.getApplication(), Blank_Activity.class).putExtra("userId", "42");
		TextView shown = (TextView) Robolectric.buildActivity(Blank_Activity.class, blank).setup().get().findViewById(R.id.textView2);
		// The userId extra is shown unchanged in textView2.
		assertEquals("42", shown.getText().toString());

		String url = TestSupport.server() + "/en/deals-main.xml";
		Intent page = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("url", url);
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, page).setup().get();
		// HtmlActivity loads the url extra directly into its WebView.
		assertEquals(url, shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());
		html.findViewById(R.id.btn_close).performClick();
		assertTrue(html.isFinishing());
	}

	/** A parser of the server's top-deals feed with the given parts set; it records what its listener hears. */
	private static CYXmlParser parser(String url, String wrapper, List<String> heard) {
		CYXmlParser parser = new CYXmlParser(url);
		// Each wrapper element becomes one HashMap holding its id and dealText children.
		parser.setTags(wrapper, new String[] { "id", "dealText" });
		// A null list means no listener is registered before parsing starts.
		if (heard != null) {
			parser.setOnDowloandCompliteListener(new CYXmlParserListener() {
				@Override
				public void XmlDownloadComplite(ArrayList<HashMap<String, String>> result) {
					heard.add(String.valueOf(result));
				}

				@Override
				public void onPrepare() {
					heard.add("prepare");
				}
			});
		}
		parser.parsingStart();
		return parser;
	}

	@Test
	public void parserMapsEachWrapperElementOfAFeed() {
		List<String> heard = new ArrayList<>();
		parser(TestSupport.server() + "/en/top-deals.xml", "dealItem", heard);
		// onPrepare is already recorded when parsingStart returns, before the download completes.
		assertEquals("prepare", heard.get(0));
		TestSupport.waitUntil("the feed to be parsed", () -> heard.size() == 2);
		// The result list is compared through its toString. Splitting on "id=" gives one more
		// piece than there are entries, so the count of 5 means five deals were parsed.
		assertTrue(heard.get(1).startsWith("[{dealText=Dim sum brunch set for two with unlimited tea, id=302}, "
				+ "{dealText=Noise-cancelling wireless headphones, id=601}, "));
		assertEquals(5, heard.get(1).split("id=").length - 1);
	}

	@Test
	public void parserOfAFeedThatFailsToDownloadGivesTheListenerNull() {
		List<String> heard = new ArrayList<>();
		parser(TestSupport.server() + "/en/no-such-feed.xml", "dealItem", heard);
		TestSupport.waitUntil("the download to fail", () -> heard.size() == 2);
		// A failed download still calls XmlDownloadComplite, passing a null result, after
		// onPrepare.
		assertEquals("null", heard.get(1));
	}

	@Test
	public void parsingAJsonNullGivesNull() {
		// JsonUtils.parseJson returns null for a JSON null node rather than building a Category.
		assertNull(JsonUtils.parseJson(NullNode.getInstance(), Category.class));
	}

	@Test
	public void parserWithoutUrlWrapperOrListenerOnlyLogs() {
		List<String> heard = new ArrayList<>();
		String feed = TestSupport.server() + "/en/top-deals.xml";
		// Each call lacks one thing: the url, the wrapper tag, or the listener. None of them
		// reaches the listener, and each logs one message under the CYXmlParser tag, in call
		// order.
		parser(null, "dealItem", heard);
		parser(feed, null, heard);
		parser(feed, "dealItem", null);
		// Lets posted work run, so any late callback would show up in heard before it is checked.
		TestSupport.waitUntil("the looper to run", () -> true);
		assertTrue(heard.isEmpty());
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CYXmlParser")) {
			logged.add(item.msg);
		}
		assertEquals("[url has been empty, wrapperTag is not set, CompleteListener is not set]", logged.toString());
	}
}
