/*
 * Follows the launch chain under Robolectric: builds Black_Activity, prints the visible texts of
 * each screen, then idles the main looper in 50 ms steps for up to 8 seconds looking for the next
 * started activity, builds it from its intent and repeats. The run ends at the first screen that
 * starts nothing within that window.
 */
package com.sydabex.DealsHongKong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydabex.DealsHongKong.activity.Black_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/**
 * The app's start under its host: starts the stand-in server, launches the launcher activity, then
 * opens each screen the app starts and prints it with the text it shows, until the app waits for
 * the user. Run it with: mvn -B -q test -Dtest=AppStart (the app's own log goes to
 * target/app-start.log).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Standard error goes to a file, with autoflush, so the app's logging stays apart from the
		// screens printed on standard output.
		System.setErr(new PrintStream(new FileOutputStream("target/app-start.log"), true));
		System.out.println("deals server: " + TestSupport.server());
		Activity screen = Robolectric.buildActivity(Black_Activity.class).setup().get();
		while (screen != null) {
			print(screen);
			Intent next = null;
			// Each step advances the looper 50 ms and also sleeps 50 ms of real time, so work off
			// the main thread gets a chance to finish within the 8-second limit.
			for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			// The next screen is built from the started intent itself, so its extras reach it as
			// in a real launch.
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("(the app now waits for the user)");
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(texts.length() == 0 ? "   (no text)" : texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden subtrees are skipped whole, so only text the user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("   ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
