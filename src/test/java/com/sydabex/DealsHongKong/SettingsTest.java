/*
 * Tests the settings screen against the local server. The screen is reached either through sign-in
 * and the sliding menu, or directly by writing a signed-in user into the default preferences and
 * building the activity. Choices are read back from the resource id that each button's background
 * drawable came from. A submit is checked both in the local preferences and by asking the server
 * what it stored for the user, and one test checks PushNotifyRequest's field map without any
 * screen.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydabex.DealsHongKong.activity.ActivitySetting;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.dialog.Dialog_Login;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** The settings screen, the sliding menu's last entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Order of the category rows, which sets each digit's place in selected(): activity, fashion,
	 * food, health, home, tech, travel; food and tech alone give 0010010.
	 */
	private static final int[] ROWS = { R.id.btnActivity, R.id.btnFashion, R.id.btnFood, R.id.btnHealth, R.id.btnHome,
			R.id.btnTech, R.id.btnTravel };
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Signs in from the app's start, then opens the menu's last entry. */
	private ActivitySetting openFromMenu(String email, String password) {
		// The login screen's have-an-account link leads to the sign-in screen.
		TestSupport.loginScreen().findViewById(R.id.txtHaveAc).performClick();
		Dialog_Login signIn = TestSupport.open(Dialog_Login.class);
		((EditText) signIn.findViewById(R.id.txtEmail)).setText(email);
		((EditText) signIn.findViewById(R.id.txtPassword)).setText(password);
		signIn.findViewById(R.id.btnSubmit).performClick();
		ListView menu = (ListView) TestSupport.open(HomeActivity.class).findViewById(R.id.listView);
		// Settings is the menu's last entry; the item is clicked by position, with no view and id
		// 0.
		menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
		return TestSupport.open(ActivitySetting.class);
	}

	/** The settings screen of a signed-in account, once its English settings have loaded. */
	private ActivitySetting openSignedIn(String userId, String email, String password) {
		// The user id and JSON credentials of a signed-in account, written directly so that
		// sign-in can be skipped.
		prefs.edit().putString("userId", userId)
				.putString("user", "{\"userName\":\"" + email + "\",\"userPass\":\"" + password + "\"}").commit();
		ActivitySetting screen = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		// register() creates the account with lang=en, so the EN button turning green marks that
		// the server's settings have arrived.
		TestSupport.waitUntil("the settings to load", () -> background(screen, R.id.btnEN) == R.drawable.buttonwihoutrightgreen);
		return screen;
	}

	private static String text(ActivitySetting screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int background(ActivitySetting screen, int id) {
		// Robolectric records the resource a drawable was inflated from, so selection is compared
		// by drawable id rather than by pixels.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Seven characters, one per ROWS entry in order: 1 where the row has the ticked background,
	 * else 0.
	 */
	private static String selected(ActivitySetting screen) {
		StringBuilder rows = new StringBuilder();
		for (int row : ROWS) {
			rows.append(background(screen, row) == R.drawable.bg_notify_row ? '1' : '0');
		}
		return rows.toString();
	}

	private static String stored(String userId) throws Exception {
		// The server's stored settings for the user as its raw reply, matched below with
		// contains().
		return TestSupport.get("/get_settings_android.php?userID=" + userId + "&deviceID=test");
	}

	@Test
	public void menuOpensSettingsThatLoadAndSubmitToTheServer() throws Exception {
		String email = TestSupport.newEmail();
		String userId = TestSupport.register(email, "pw1");
		// Stores Chinese, weekly, food and technology on the server first, so the screen must show
		// what it loads rather than its defaults.
		TestSupport.get("/set-device-settings-android.php?userID=" + userId
				+ "&language=zh&newsletter=weekly&food=true&technology=true");
		ActivitySetting settings = openFromMenu(email, "pw1");

		// The activity label turns Chinese once the stored language is applied, which marks the
		// load as done.
		TestSupport.waitUntil("the settings to load", () -> text(settings, R.id.txtAc).equals("活動"));
		assertEquals(email, text(settings, R.id.txtEmail));
		assertEquals("pw1", text(settings, R.id.txtPassword));
		assertEquals(R.drawable.buttonwithleftgreen, background(settings, R.id.btnZH));
		assertEquals(R.drawable.buttonwithleftrightgreen, background(settings, R.id.btnWeekly));
		assertEquals("0010010", selected(settings));

		// Daily replaces weekly; food is unticked and travel ticked, leaving tech and travel:
		// 0000011.
		settings.findViewById(R.id.btnDailly).performClick();
		settings.findViewById(R.id.btnFood).performClick();
		settings.findViewById(R.id.btnTravel).performClick();
		assertEquals("0000011", selected(settings));
		settings.findViewById(R.id.btnSubmit).performClick();

		// Submitting closes the screen; what the server stored is awaited separately, as it
		// arrives in the background.
		TestSupport.waitUntil("the screen to close", settings::isFinishing);
		assertEquals("zh", prefs.getString("PREF_LANGUAGE", ""));
		// The menu's categories are fetched again, now with a Chinese display name.
		assertTrue(prefs.getString("category_list_menu", "").contains("\"displayName\":\"熱門優惠\""));
		TestSupport.waitUntil("the server to store the settings", () -> stored(userId).contains(
				"<newsletter>daily</newsletter><error>false</error><lang>zh</lang><tech>true</tech><health>false</health>"
						+ "<food>false</food><home>false</home><fashion>false</fashion><travel>true</travel><activities>false</activities>"));
	}

	@Test
	public void selectAllFrequencyToggleAndLanguageAreSubmitted() throws Exception {
		String email = TestSupport.newEmail();
		String userId = TestSupport.register(email, "pw2");
		ActivitySetting settings = openSignedIn(userId, email, "pw2");
		// A new account starts on daily with no category ticked.
		assertEquals(R.drawable.buttonwihoutrightgreen, background(settings, R.id.btnDailly));
		assertEquals("0000000", selected(settings));

		// Select all ticks every row and hides itself; unticking home, position 4, brings it back.
		settings.findViewById(R.id.btnSelectAll).performClick();
		assertEquals("1111111", selected(settings));
		assertEquals(View.GONE, settings.findViewById(R.id.btnSelectAll).getVisibility());
		settings.findViewById(R.id.btnHome).performClick();
		assertEquals("1111011", selected(settings));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnSelectAll).getVisibility());
		// Frequency buttons are exclusive: weekly turns daily white, off turns weekly white, and
		// the last choice, off, is what the server stores.
		settings.findViewById(R.id.btnWeekly).performClick();
		assertEquals(R.drawable.buttonwithleftrightgreen, background(settings, R.id.btnWeekly));
		assertEquals(R.drawable.buttonwihoutrightwhite, background(settings, R.id.btnDailly));
		settings.findViewById(R.id.btnOff).performClick();
		assertEquals(R.drawable.buttonwithoutleftgreen, background(settings, R.id.btnOff));
		assertEquals(R.drawable.buttonwithleftrightwhite, background(settings, R.id.btnWeekly));
		settings.findViewById(R.id.btnZH).performClick();
		settings.findViewById(R.id.btnSubmit).performClick();

		TestSupport.waitUntil("the screen to close", settings::isFinishing);
		assertEquals("zh", prefs.getString("PREF_LANGUAGE", ""));
		TestSupport.waitUntil("the server to store the settings", () -> stored(userId).contains(
				"<newsletter>off</newsletter><error>false</error><lang>zh</lang><tech>true</tech><health>true</health>"
						+ "<food>true</food><home>false</home><fashion>true</fashion><travel>true</travel><activities>true</activities>"));
	}

	@Test
	public void settingsThatCannotReachTheServerSaySo() throws Exception {
		// Overrides the endpoint set in setup with a port where nothing listens, so the screen's
		// first load fails.
		TestSupport.serverDown();
		Robolectric.buildActivity(ActivitySetting.class).setup();
		TestSupport.waitForTheServerErrorToast();
	}

	@Test
	public void aPushRequestsFieldMapHoldsEachCategoryAsAField() {
		Category food = new Category();
		food.intl = "food";
		food.isCheck = true;
		Category travel = new Category();
		travel.intl = "travel";
		PushNotifyRequest request = new PushNotifyRequest();
		request.setUserId("7");
		request.setNewsletter("weekly");
		request.setCategories(Arrays.asList(food, travel));

		Map<String, String> fields = request.toFieldMap();
		assertEquals("7", fields.get("userId"));
		assertEquals("weekly", fields.get("newsletter"));
		assertEquals("true", fields.get("food"));
		assertEquals("false", fields.get("travel"));
	}

	@Test
	public void facebookAccountHidesTheLoginAndLanguageButtonsRelabel() throws Exception {
		String email = TestSupport.newEmail();
		// This password marks the account as one signed in with Facebook, for which the screen
		// hides the login box and leaves the e-mail blank.
		String userId = TestSupport.register(email, "YOUR_FACEBOOK_USER_PASSWORD");
		ActivitySetting settings = openSignedIn(userId, email, "YOUR_FACEBOOK_USER_PASSWORD");
		assertEquals(View.GONE, settings.findViewById(R.id.layoutdialog).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.txtloginInfor).getVisibility());
		assertEquals("", text(settings, R.id.txtEmail));

		// Language buttons relabel the screen at once, before any submit.
		settings.findViewById(R.id.btnZH).performClick();
		assertEquals(R.drawable.buttonwithleftgreen, background(settings, R.id.btnZH));
		assertEquals("活動 旅遊 每日 全選 提交", text(settings, R.id.txtAc) + " " + text(settings, R.id.txtTra) + " "
				+ text(settings, R.id.txtDailly) + " " + text(settings, R.id.txtSelectAll) + " " + text(settings, R.id.btnSubmit));
		settings.findViewById(R.id.btnEN).performClick();
		assertEquals(R.drawable.buttonwihoutrightgreen, background(settings, R.id.btnEN));
		assertEquals("Activities Travel Daily Select all Submit", text(settings, R.id.txtAc) + " " + text(settings, R.id.txtTra)
				+ " " + text(settings, R.id.txtDailly) + " " + text(settings, R.id.txtSelectAll) + " " + text(settings, R.id.btnSubmit));

		settings.findViewById(R.id.btnExit).performClick();
		assertTrue(settings.isFinishing());
	}
}
