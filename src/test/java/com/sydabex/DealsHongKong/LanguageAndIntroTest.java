/*
 * Tests the language screen, reached through the app's launch chain, and the three-page intro that
 * follows it. pickLanguage runs one choice end to end. It reads the device's regid before
 * clicking, then checks the stored PREF_LANGUAGE and the activity's locale. It then checks that
 * the screen finishes into the intro, and finally polls the server until the language stored for
 * that regid matches.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.sydabex.DealsHongKong.activity.Black_Activity;
import com.sydabex.DealsHongKong.activity.IsScreenActivity;
import com.sydabex.DealsHongKong.activity.LoginActivity;
import com.sydabex.DealsHongKong.activity.ScreenAllActivity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;
import com.sydabex.DealsHongKong.view.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language screen and the intro pager. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndIntroTest {
	private SharedPreferences prefs;

	@Before
	public void pointAtServer() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private IsScreenActivity languageScreen() {
		// Follows the launch chain, Black_Activity and then the splash screen, to reach the
		// language screen.
		Robolectric.buildActivity(Black_Activity.class).setup();
		TestSupport.open(SplashScreenActivitys.class);
		return TestSupport.open(IsScreenActivity.class);
	}

	private void pickLanguage(int button, String language) throws Exception {
		IsScreenActivity screen = languageScreen();
		// Read before the click because the server's language lookup is keyed by this registration
		// id.
		String regId = prefs.getString("regid", "");
		screen.findViewById(button).performClick();

		assertEquals(language, prefs.getString("PREF_LANGUAGE", ""));
		// The choice changes the activity's configuration locale, not only the stored preference.
		assertEquals(language, screen.getResources().getConfiguration().locale.getLanguage());
		assertTrue(screen.isFinishing());
		TestSupport.open(ScreenAllActivity.class);
		TestSupport.waitUntil("the server to store the language",
				() -> TestSupport.get("/device-language?device_ID=" + regId).trim().equals(language));
	}

	@Test
	public void chineseSetsLocalePreferenceAndServerThenOpensIntro() throws Exception {
		pickLanguage(R.id.btn_use_chinese, "zh");
	}

	@Test
	public void englishSetsLocalePreferenceAndServerThenOpensIntro() throws Exception {
		pickLanguage(R.id.btn_use_el, "en");
	}

	@Test
	public void logoFollowsTheStoredLanguage() {
		// Built before zh is stored, so it shows the default English logo; the second screen is
		// built after zh is stored.
		IsScreenActivity english = Robolectric.buildActivity(IsScreenActivity.class).setup().get();
		prefs.edit().putString("PREF_LANGUAGE", "zh").commit();
		IsScreenActivity chinese = Robolectric.buildActivity(IsScreenActivity.class).setup().get();

		assertEquals(R.drawable.dhk_logo_en, logo(english));
		assertEquals(R.drawable.dhk_logo_zh, logo(chinese));
	}

	private static int logo(IsScreenActivity screen) {
		// Compares the logo by the drawable resource Robolectric recorded it was created from.
		return shadowOf(((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void introHasThreePagesAndItsCloseButtonOpensLogin() throws Exception {
		languageScreen().findViewById(R.id.btn_use_el).performClick();
		ScreenAllActivity intro = TestSupport.open(ScreenAllActivity.class);
		CustomViewPager pager = (CustomViewPager) intro.findViewById(R.id.viewPager);
		CirclePageIndicator indicator = (CirclePageIndicator) intro.findViewById(R.id.pagerIndicator);

		assertEquals(3, pager.getAdapter().getCount());
		// Moving the indicator to the last page (index 2) moves the pager with it.
		indicator.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		intro.findViewById(R.id.btn_close).performClick();
		assertTrue(intro.isFinishing());
		TestSupport.open(LoginActivity.class);
	}

	@Test
	public void swipingPastTheLastPageOpensLogin() {
		ScreenAllActivity intro = Robolectric.buildActivity(ScreenAllActivity.class).setup().get();
		CustomViewPager pager = (CustomViewPager) intro.findViewById(R.id.viewPager);

		// The same drag only turns the page when on page 0. On page 2, the last, it finishes the
		// intro and opens login.
		TestSupport.touch(pager, 300, 50, 200);
		// The always-true condition only lets pending main-thread work run; it checks nothing.
		TestSupport.waitUntil("the pager to settle", () -> true);
		assertTrue("a swipe on the first page only turns it", !intro.isFinishing());
		// Jumps to the last page without animation, so the second drag starts there.
		pager.setCurrentItem(2, false);
		TestSupport.touch(pager, 300, 50, 200);
		TestSupport.waitUntil("the pager to settle", () -> true);

		assertTrue(intro.isFinishing());
		TestSupport.open(LoginActivity.class);
	}
}
