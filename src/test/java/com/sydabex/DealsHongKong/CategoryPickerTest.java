/*
 * Runs the path from sign-up to the category picker against the test server and checks three
 * things. First, submitting the chosen categories stores them on the server and opens the home
 * screen. Second, a submit that cannot reach the server leaves the picker open. Third, tapping a
 * row or select-all repaints the rows. ROWS and LABELS are paired by index so that assertRow can
 * check a row's background and its label colour for the same category.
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
import android.widget.EditText;
import android.widget.TextView;

import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.Notifi_Start_Activity;
import com.sydabex.DealsHongKong.dialog.Dialog_Register;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category picker a new account sees after signing up. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickerTest {
	/**
	 * Row button ids. Index 0 is the activity row and index 6 the travel row, and the toggle test
	 * relies on both positions.
	 */
	private static final int[] ROWS = { R.id.btnActivity, R.id.btnFashion, R.id.btnFood, R.id.btnHealth, R.id.btnHome,
			R.id.btnTech, R.id.btnTravel };
	/**
	 * Label ids, paired by index with ROWS. Reordering one array without the other would make
	 * assertRow check a row against another category's label.
	 */
	private static final int[] LABELS = { R.id.txtAc, R.id.txtFa, R.id.txtFo, R.id.txtHe, R.id.txtHo, R.id.txtTe, R.id.txtTra };

	@Before
	public void pointAtServer() {
		// Runs before every test, ahead of any activity being built, so every screen a test
		// creates talks to the test server.
		TestSupport.server();
	}

	@Test
	public void submitSendsTheFlagsAndOpensHomeTitledByTopDeals() throws Exception {
		// Starts from the login screen's email button, so the sign-up dialog is reached the way a
		// user reaches it.
		TestSupport.loginScreen().findViewById(R.id.btn_email).performClick();
		Dialog_Register signUp = TestSupport.open(Dialog_Register.class);
		// A newly generated email makes this a new account, and a new account is what leads on to
		// the category picker.
		String email = TestSupport.newEmail();
		((EditText) signUp.findViewById(R.id.txtEmail)).setText(email);
		((EditText) signUp.findViewById(R.id.txtPassword)).setText("pw");
		((EditText) signUp.findViewById(R.id.txtFirstName)).setText("Ann");
		((EditText) signUp.findViewById(R.id.txtLastName)).setText("Lee");
		signUp.findViewById(R.id.btnSubmit).performClick();
		// The picker is expected to be the screen that submitting the sign-up opens.
		Notifi_Start_Activity picker = TestSupport.open(Notifi_Start_Activity.class);

		// Only food and tech are picked here; the other five categories are left unchecked.
		picker.findViewById(R.id.btnFood).performClick();
		picker.findViewById(R.id.btnTech).performClick();
		picker.findViewById(R.id.btnSubmit).performClick();

		// Even with only food and tech picked, home opens on deals-main.xml titled Top Deals.
		Intent home = TestSupport.nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("deals-main.xml", home.getStringExtra("link"));
		assertEquals("Top Deals", home.getStringExtra("dislay"));
		assertTrue(picker.isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// IS_FIRST is stored as the string "false", not as a boolean.
		assertEquals("false", prefs.getString("IS_FIRST", ""));
		String userId = prefs.getString("userId", "");
		// The categories reach the server asynchronously. The test therefore polls the tags
		// endpoint with the userId saved at sign-up until it reports that tags exist, and only
		// then reads the settings.
		TestSupport.waitUntil("the server to store the categories",
				() -> TestSupport.get("/get_device_tags_android.php?userID=" + userId).contains("<notags>false</notags>"));
		String settings = TestSupport.get("/get_settings_android.php?userID=" + userId);
		// Checking picked categories as true and unpicked ones as false shows that both set and
		// unset flags are sent.
		assertTrue(settings.contains("<food>true</food>") && settings.contains("<tech>true</tech>"));
		assertTrue(settings.contains("<travel>false</travel>") && settings.contains("<activities>false</activities>"));
	}

	@Test
	public void aSubmitThatCannotReachTheServerSaysSoAndStays() throws Exception {
		// Built directly rather than through sign-up. The wait for category_list_menu ensures the
		// menu has loaded before the server goes down, so the failure comes from the submit and
		// not from the load.
		Notifi_Start_Activity picker = Robolectric.buildActivity(Notifi_Start_Activity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		TestSupport.waitUntil("the menu to load", () -> prefs.contains("category_list_menu"));
		TestSupport.serverDown();
		picker.findViewById(R.id.btnSubmit).performClick();

		// On the failed submit the picker must stay open and start no activity.
		TestSupport.waitForTheServerErrorToast();
		assertFalse(picker.isFinishing());
		assertNull(TestSupport.started());
	}

	@Test
	public void togglesRepaintAndSelectAllChecksAllSeven() {
		Notifi_Start_Activity picker = Robolectric.buildActivity(Notifi_Start_Activity.class).setup().get();
		View selectAll = picker.findViewById(R.id.btnSelectAll);

		// A second click on the same row returns it to unchecked, so a click flips the state
		// rather than only setting it.
		picker.findViewById(R.id.btnActivity).performClick();
		assertRow(picker, 0, true);
		picker.findViewById(R.id.btnActivity).performClick();
		assertRow(picker, 0, false);
		// Select-all stays visible while any row is unchecked.
		assertEquals(View.VISIBLE, selectAll.getVisibility());

		// Select-all checks every row, both in the views and in picker.cates, and then hides
		// itself. Unchecking travel (index 6) brings it back.
		selectAll.performClick();
		for (int i = 0; i < ROWS.length; i++) {
			assertRow(picker, i, true);
			assertTrue(picker.cates.get(i).isCheck);
		}
		assertEquals(View.GONE, selectAll.getVisibility());

		picker.findViewById(R.id.btnTravel).performClick();
		assertRow(picker, 6, false);
		assertEquals(View.VISIBLE, selectAll.getVisibility());
	}

	/**
	 * A checked row has an app_color label and the bg_notify_row background; an unchecked row has
	 * a white label and bg_notify_row_none. The background is compared by the resource id
	 * Robolectric recorded when the drawable was created.
	 */
	private static void assertRow(Notifi_Start_Activity picker, int i, boolean checked) {
		int color = picker.getResources().getColor(checked ? R.color.app_color : R.color.white);
		assertEquals(color, ((TextView) picker.findViewById(LABELS[i])).getCurrentTextColor());
		assertEquals(checked ? R.drawable.bg_notify_row : R.drawable.bg_notify_row_none,
				shadowOf(picker.findViewById(ROWS[i]).getBackground()).getCreatedFromResId());
	}
}
