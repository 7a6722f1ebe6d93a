/*
 * Shared helpers for the Robolectric tests. server() starts the local deal server once per JVM as
 * a child java process and publishes its URL in system properties, where the app's API picks it
 * up; serverDown() points that property elsewhere until server() runs again. waitUntil()
 * alternates Robolectric main-looper time with real sleeps, so that the app's background requests
 * can finish. The navigation helpers chain nextStarted() and open() along the activities the app
 * starts, each consuming one started intent.
 */
package com.sydabex.DealsHongKong;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.sydabex.DealsHongKong.activity.Black_Activity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.IsScreenActivity;
import com.sydabex.DealsHongKong.activity.LoginActivity;
import com.sydabex.DealsHongKong.activity.ScreenAllActivity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in deals server once per test JVM, points the app at it, and waits for the app's
 * background work the way the host's main looper would run it.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** The server's base URL; the server is started on first use. Each call points the app at it again. */
	public static synchronized String server() {
		// Set by the first call, so later calls and other test classes in the same JVM reuse the
		// running server; synchronized keeps two calls from starting two servers.
		String endpoint = System.getProperty("dealhk.stand-in");
		if (endpoint != null) {
			// Pointing the app at the server again undoes an earlier serverDown().
			System.setProperty(DealHKAPI.ENDPOINT_PROPERTY, endpoint);
			return endpoint;
		}
		try {
			String java = System.getProperty("java.home") + "/bin/java";
			// Runs the server's single source file with the java launcher; port 0 lets it pick a
			// free port.
			final Process process = new ProcessBuilder(java, "stubs/server/DealServer.java", "0")
					.redirectErrorStream(true).start();
			// The child process is killed when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			// Blocks until the first line. With stderr merged, a startup failure shows here, and
			// null means the process ended without output.
			String line = out.readLine();
			if (line == null || !line.startsWith("DealServer listening on port ")) {
				throw new IllegalStateException("deal server did not start: " + line);
			}
			endpoint = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1).trim();
			System.setProperty("dealhk.stand-in", endpoint);
			System.setProperty(DealHKAPI.ENDPOINT_PROPERTY, endpoint);
			return endpoint;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Points the app at a port on this machine where nothing listens, as when it can't reach its server, until server() is called. */
	public static void serverDown() throws IOException {
		// Binds a free port and closes it again on leaving the try, so the port is known and
		// unused and connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(DealHKAPI.ENDPOINT_PROPERTY, "http://localhost:" + closed.getLocalPort());
		}
	}

	/** Waits for the toast the app shows when a request to its server fails. */
	public static void waitForTheServerErrorToast() {
		String said = RuntimeEnvironment.getApplication().getString(R.string.network_error);
		waitUntil("the app to say the request failed", () -> said.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A GET on the stand-in server: the body, or "HTTP <code>" for an error. */
	public static String get(String pathAndQuery) throws IOException {
		// Going through server() also points the app back at the running server, so a get() after
		// serverDown() restores it.
		HttpURLConnection connection = (HttpURLConnection) new URL(server() + pathAndQuery).openConnection();
		if (connection.getResponseCode() >= 400) {
			return "HTTP " + connection.getResponseCode();
		}
		StringBuilder body = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		// Each line, the last included, gets a trailing newline.
		for (String line; (line = in.readLine()) != null;) {
			body.append(line).append('\n');
		}
		return body.toString();
	}

	/** Runs the main looper until the condition holds, for up to 20 s. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		// The 20 s deadline is wall-clock time, not Robolectric's.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				// Advances the looper's clock by 50 ms and runs what falls due, so posted
				// callbacks and delayed tasks fire.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				// Checked after the first idle, so an always-true condition simply runs the looper
				// once.
				if (condition.call()) {
					return;
				}
				// A real pause lets threads outside the looper, such as network requests, make
				// progress.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * A finger's tap, or a horizontal swipe from x to toX, on the view. On an activity's decor view it
	 * goes through the activity's window, as a device delivers it.
	 */
	public static void touch(View view, float x, float toX, float y) {
		// Runs 500 ms of pending looper work before the gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A swipe adds one move at the midpoint: from 300 to 100 it passes x=200 at t+20 ms.
		if (x != toX) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** A new e-mail address for each call. */
	public static String newEmail() {
		// nanoTime keeps addresses apart between calls in one JVM.
		return "user" + System.nanoTime() + "@example.com";
	}

	/** Registers an account on the server, as the app's sign-up does, and returns its userID. */
	public static String register(String email, String password) throws IOException {
		String body = get("/set_device_user_android.php?email=" + email + "&password=" + password
				+ "&fname=Ann&lname=Lee&lang=en&device_ID=test");
		// Keeps only the digits inside <userID>; a reply without that tag comes back whole.
		return body.replaceAll("(?s).*<userID>(\\d+)</userID>.*", "$1");
	}

	/** The app's first-run path from the launcher to the login screen, in English. */
	public static LoginActivity loginScreen() {
		Robolectric.buildActivity(Black_Activity.class).setup();
		open(SplashScreenActivitys.class);
		// Picks the language on the language screen, then closes the screen that follows.
		open(IsScreenActivity.class).findViewById(R.id.btn_use_el).performClick();
		open(ScreenAllActivity.class).findViewById(R.id.btn_close).performClick();
		return open(LoginActivity.class);
	}

	/** A later run of the app: the first run up to the language screen, then the launcher again, up to home. */
	public static HomeActivity homeOnLaterRun() {
		Robolectric.buildActivity(Black_Activity.class).setup();
		open(SplashScreenActivitys.class);
		// Discards the first run's start of the language screen, so the second launch's intents
		// are the next ones seen.
		nextStarted();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("IS_FIRST", "false").commit();
		Robolectric.buildActivity(Black_Activity.class).setup();
		open(SplashScreenActivitys.class);
		return open(HomeActivity.class);
	}

	/** Records the path and query of each request the app sends through its HTTP client, until reset to null. */
	public static List<String> recordRequests() {
		final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
		// HttpURLConnection asks the default CookieHandler before each request, so every URI
		// passes through get(), get()'s own requests included. The empty map adds no cookies, and
		// put() keeps none.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				urls.add(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		return urls;
	}

	/** Runs the looper, then returns the activity the app started, or null when it started none. */
	public static Intent started() {
		// One looper pass; the intent is removed from Robolectric's queue, so a second call
		// returns the next one or null.
		waitUntil("the looper to run", () -> true);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity, and returns its intent. */
	public static Intent nextStarted() {
		final Intent[] started = new Intent[1];
		// Each poll pops the queue, so the array keeps the intent the lambda found.
		waitUntil("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the app to start an activity of the given class, and opens it as the host would. */
	public static <T extends Activity> T open(Class<T> type) {
		Intent intent = nextStarted();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " but the app started " + intent.getComponent().getClassName());
		}
		// Passing the app's own intent keeps its extras; setup() runs create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
