/*
 * Static helpers that store and read string values in the app's default shared preferences;
 * callers pass any context.
 */
package com.sydabex.DealsHongKong.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the app's default preferences, the same file GcmIntentService reads
 * "PREF_LANGUAGE" from.
 */
public class PrefUtils {

	public static void savePreferences(Context context, String key, String value) {
		// commit writes the value before returning, unlike apply.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String readPreferences(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static String readPreferencesContext(Context context, String key, String defaultValue) {
		// Goes through the application context, which opens the same default preferences file as
		// any other context of the app.
		return readPreferences(context.getApplicationContext(), key, defaultValue);
	}
}
