/*
 * Drives sign-up, sign-in and Facebook sign-in from the login screen under Robolectric and checks
 * where each flow routes: to HomeActivity on the top-deals feed when the account already has
 * categories, or to Notifi_Start_Activity when it has none. Accounts and tags are set up straight
 * on the server through TestSupport, and outcomes are read from the default preferences, toasts
 * and started activities.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.LoginActivity;
import com.sydabex.DealsHongKong.activity.Notifi_Start_Activity;
import com.sydabex.DealsHongKong.dialog.Dialog_Login;
import com.sydabex.DealsHongKong.dialog.Dialog_Register;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in, Facebook sign-in, terms and privacy. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The app's default preferences, where the flows are expected to leave userId, user and
	 * IS_FIRST.
	 */
	private SharedPreferences prefs;
	private LoginActivity login;

	/**
	 * Runs before every test, so each one begins on a freshly opened login screen.
	 */
	@Before
	public void reachLoginScreen() {
		TestSupport.server();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		login = TestSupport.loginScreen();
	}

	@After
	public void signOutOfFacebook() {
		// With no simplefb.email set, the Facebook button reports that no account is signed in,
		// which facebookSignInWithNoAccountShowsTheReason depends on; the name properties are left
		// as set.
		System.clearProperty("simplefb.email");
	}

	/**
	 * The email button opens the register dialog, which TestSupport.open returns once it has
	 * started.
	 */
	private Dialog_Register signUpScreen() {
		login.findViewById(R.id.btn_email).performClick();
		return TestSupport.open(Dialog_Register.class);
	}

	private Dialog_Login signInScreen() {
		login.findViewById(R.id.txtHaveAc).performClick();
		return TestSupport.open(Dialog_Login.class);
	}

	private static void type(android.app.Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Fills all four fields and submits; the validation test reuses one dialog, refilling and
	 * resubmitting it for each case.
	 */
	private static void fillSignUp(Dialog_Register screen, String email, String password, String first, String last) {
		type(screen, R.id.txtEmail, email);
		type(screen, R.id.txtPassword, password);
		type(screen, R.id.txtFirstName, first);
		type(screen, R.id.txtLastName, last);
		screen.findViewById(R.id.btnSubmit).performClick();
	}

	/**
	 * Home routing means HomeActivity on top-deals.xml with "Top Deals" under the extra key
	 * "dislay", and IS_FIRST stored as "false".
	 */
	private void assertRoutedHome(Intent started) {
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("top-deals.xml", started.getStringExtra("link"));
		assertEquals("Top Deals", started.getStringExtra("dislay"));
		assertEquals("false", prefs.getString("IS_FIRST", ""));
	}

	@Test
	public void signUpRegistersStoresTheUserAndOpensTheCategoryPicker() throws Exception {
		String email = TestSupport.newEmail();
		Dialog_Register signUp = signUpScreen();
		fillSignUp(signUp, email, "secret", "Ann", "Lee");

		// The picker opening shows the new account has no categories yet; the sign-up screen must
		// be finishing as well.
		TestSupport.open(Notifi_Start_Activity.class);
		assertTrue(signUp.isFinishing());
		String userId = prefs.getString("userId", "");
		// Registering the same email again is expected to return the existing account's ID, which
		// must match what sign-up stored.
		assertEquals(TestSupport.register(email, "secret"), userId);
		// The stored user JSON must hold the email as userName and the typed password as userPass.
		assertTrue(prefs.getString("user", "").contains("\"userName\":\"" + email + "\""));
		assertTrue(prefs.getString("user", "").contains("\"userPass\":\"secret\""));
	}

	@Test
	public void signUpOfAnAccountWithCategoriesGoesHome() throws Exception {
		String email = TestSupport.newEmail();
		String userId = TestSupport.register(email, "secret");
		// Tagging the account with food=true before sign-up gives it a category, which switches
		// routing from the picker to home.
		TestSupport.get("/set_device_tags_android.php?userID=" + userId + "&food=true");

		fillSignUp(signUpScreen(), email, "secret", "Ann", "Lee");

		assertRoutedHome(TestSupport.nextStarted());
	}

	@Test
	public void signUpValidationShowsItsToastAndSendsNothing() throws Exception {
		String email = TestSupport.newEmail();
		Dialog_Register signUp = signUpScreen();
		// Each row is email, password, first name, last name and the expected toast, with exactly
		// one field bad, so the toast names that field.
		String[][] cases = {
				{ "", "secret", "Ann", "Lee", "Email is not valid" },
				{ "not-an-email", "secret", "Ann", "Lee", "Email is not valid" },
				{ email, "", "Ann", "Lee", "Password is not valid" },
				{ email, "secret", "", "Lee", "First name is not valid" },
				{ email, "secret", "Ann", "", "Last name is not valid" } };
		for (String[] c : cases) {
			fillSignUp(signUp, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Lets queued main-thread work run before checking that no submit started an activity.
		TestSupport.waitUntil("the looper to run", () -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The server answers HTTP 401 for that email and password, so none of the rejected submits
		// created an account.
		assertEquals("HTTP 401", TestSupport.get("/set_device_user_existing_android.php?email=" + email + "&password=secret"));
	}

	@Test
	public void signInWithARegisteredAccountRoutesByItsCategories() throws Exception {
		String email = TestSupport.newEmail();
		String userId = TestSupport.register(email, "pw1");
		// travel=true gives the account a category, so a correct sign-in goes home and stores the
		// registered userId.
		TestSupport.get("/set_device_tags_android.php?userID=" + userId + "&travel=true");
		Dialog_Login signIn = signInScreen();
		type(signIn, R.id.txtEmail, email);
		type(signIn, R.id.txtPassword, "pw1");
		signIn.findViewById(R.id.btnSubmit).performClick();

		assertRoutedHome(TestSupport.nextStarted());
		assertEquals(userId, prefs.getString("userId", ""));
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void signInOfANewAccountOpensTheCategoryPicker() throws Exception {
		String email = TestSupport.newEmail();
		TestSupport.register(email, "pw1");
		Dialog_Login signIn = signInScreen();
		type(signIn, R.id.txtEmail, email);
		type(signIn, R.id.txtPassword, "pw1");
		signIn.findViewById(R.id.btnSubmit).performClick();

		TestSupport.open(Notifi_Start_Activity.class);
	}

	@Test
	public void signInValidationAndAnUnknownAccount() throws Exception {
		Dialog_Login signIn = signInScreen();
		// "a@b" is rejected, so an @ sign alone does not make a valid email.
		String[][] cases = { { "", "pw", "Email is not valid" }, { "a@b", "pw", "Email is not valid" },
				{ "ann@example.com", "", "Password is not valid" } };
		for (String[] c : cases) {
			type(signIn, R.id.txtEmail, c[0]);
			type(signIn, R.id.txtPassword, c[1]);
			signIn.findViewById(R.id.btnSubmit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}

		// A well-formed but unregistered email passes validation, so the rejection comes from the
		// server's reply; it appears as a toast and the dialog stays open.
		String email = TestSupport.newEmail();
		type(signIn, R.id.txtEmail, email);
		type(signIn, R.id.txtPassword, "pw");
		signIn.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitUntil("the sign-in to fail", () -> ("fail: " + email + " has not been registered")
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(signIn.isFinishing());
	}

	@Test
	public void facebookSignInRegistersTheProfileAndRoutes() throws Exception {
		String email = TestSupport.newEmail();
		// These system properties supply the Facebook profile the button signs in with.
		System.setProperty("simplefb.email", email);
		System.setProperty("simplefb.first_name", "Fay");
		System.setProperty("simplefb.last_name", "Book");
		login.findViewById(R.id.btn_facebook).performClick();

		TestSupport.open(Notifi_Start_Activity.class);
		// Facebook sign-in must have registered the email: registering it again, even with another
		// password, returns the stored ID.
		assertEquals(TestSupport.register(email, "other"), prefs.getString("userId", ""));
	}

	@Test
	public void facebookSignInWithNoAccountShowsTheReason() {
		login.findViewById(R.id.btn_facebook).performClick();
		assertEquals("fail: no Facebook account is signed in on this device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignInFromTheSignInScreenRoutes() throws Exception {
		String email = TestSupport.newEmail();
		String userId = TestSupport.register(email, "pw");
		TestSupport.get("/set_device_tags_android.php?userID=" + userId + "&home=true");
		System.setProperty("simplefb.email", email);
		Dialog_Login signIn = signInScreen();
		// The sign-in dialog has its own Facebook button, which routes the same way, home for an
		// account tagged home.
		signIn.findViewById(R.id.btn_facebook).performClick();

		assertRoutedHome(TestSupport.nextStarted());
		assertEquals(userId, prefs.getString("userId", ""));
	}

	@Test
	public void termsAndPrivacyOpenTheirPagesAndCloseDismisses() {
		int[] links = { R.id.txtTerm, R.id.txtPrivacy };
		// Each link is checked in turn against the URL its dialog's WebView loaded, and closing
		// must hide the dialog before the next link is clicked.
		String[] pages = { "http://www.shop-portal.example/mapps/tac.html", "http://www.shop-portal.example/mapps/privacy.html" };
		for (int i = 0; i < links.length; i++) {
			login.findViewById(links[i]).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(pages[i], shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
			dialog.findViewById(R.id.btn_close).performClick();
			assertFalse(dialog.isShowing());
		}
	}
}
