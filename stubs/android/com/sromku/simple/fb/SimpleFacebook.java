/*
 * Stand-in for Facebook sign-in (a service that can't be had here). The signed-in account is the one
 * this machine's settings name: the system properties simplefb.email, simplefb.first_name and
 * simplefb.last_name. Sign-in and the profile request succeed for that account and fail with a
 * reason when no e-mail is set.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;

public class SimpleFacebook {
	static final String NO_ACCOUNT = "no Facebook account is signed in on this device";
	private static SimpleFacebook instance;

	public static synchronized SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		return instance;
	}

	private static Profile account() {
		String email = System.getProperty("simplefb.email", "");
		if (email.isEmpty()) {
			return null;
		}
		return new Profile(email, System.getProperty("simplefb.first_name", ""),
				System.getProperty("simplefb.last_name", ""));
	}

	public void login(OnLoginListener listener) {
		if (account() == null) {
			listener.onFail(NO_ACCOUNT);
		} else {
			listener.onLogin();
		}
	}

	public void getProfile(OnProfileRequestListener listener) {
		Profile profile = account();
		if (profile == null) {
			listener.onFail(NO_ACCOUNT);
		} else {
			listener.onComplete(profile);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface OnLoginListener {
		void onLogin();

		void onNotAcceptingPermissions();

		void onThinking();

		void onException(Throwable throwable);

		void onFail(String reason);
	}

	public interface OnProfileRequestListener {
		void onComplete(Profile profile);

		void onThinking();

		void onException(Throwable throwable);

		void onFail(String reason);
	}
}
