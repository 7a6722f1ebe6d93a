/*
 * Persists app settings and push-related identifiers as key/value pairs in one private
 * SharedPreferences file named by KEYHONGKONG. Each value has a save method that writes a single
 * key and returns the result of commit, and a get method that reads it back with a default when
 * the key is absent. Every call looks the file up afresh, so a value saved through one Context is
 * read back through any other Context of the app.
 */
package com.sydabex.DealsHongKong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharereferences {

	/**
	 * Key strings inside the file; constant names do not always match the stored text, as
	 * FLAG_DEVICE_ID is saved under device_id and FLAG_LANG under PREF_LANGUAGE.
	 */
	private static final String DEAL_NAME = "deal_name";
	private static final String DEAL_ID = "deal_id";
	private static final String FLAG_DEVICEID_PUSH = "flag_deviceid_push";
	private static final String UDID_DEVICE = "udid_device";
	private static final String FLAG_DEVICE_ID = "device_id";
	private static final String CACHE_URL_FILLTER = "fillter_url";
	private static final String FLAG_NOTIFY = "flag_notify";
	private static final String FLAG_LANG = "PREF_LANGUAGE";

	/**
	 * Public name of the preferences file used by every method here.
	 */
	public static final String KEYHONGKONG = "hongkong-session";

	/**
	 * commit writes synchronously and returns true only when the change reached storage, so a
	 * caller on the main thread waits for the disk write.
	 */
	public static boolean saveFlagNotify(boolean tag, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(FLAG_NOTIFY, tag);
		return editor.commit();
	}

	public static boolean getFlagNotify(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		// Notifications count as enabled until false is saved.
		return sharedPref.getBoolean(FLAG_NOTIFY, true);
	}

	// lang
	public static boolean saveFlagLang(String tag, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(FLAG_LANG, tag);
		return editor.commit();
	}

	public static String getFlagLang(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		// With no saved choice the language is en.
		return sharedPref.getString(FLAG_LANG, "en");
	}

	// Link filter Url
	public static boolean saveFillterUrl(String tag, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(CACHE_URL_FILLTER, tag);
		return editor.commit();
	}

	public static String getFillterUrl(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		// Without a saved value this returns a fixed page-1 featured-deals web-service address.
		return sharedPref.getString(CACHE_URL_FILLTER, "http://www.shop-offers.example/android/web-services/stage/get_featured_deals_en.php?page=1");
	}

	// Save DeviceId
	public static boolean saveFlagDeviceId(String tag, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(FLAG_DEVICE_ID, tag);
		return editor.commit();
	}

	public static String getFlagDeviceId(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		// An empty string means no device ID was saved; the udid, push ID, deal ID and deal name
		// getters use the same empty default.
		return sharedPref.getString(FLAG_DEVICE_ID, "");
	}

	// Save device udid
	public static boolean saveUdidDevice(String udid, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(UDID_DEVICE, udid);
		return editor.commit();
	}

	public static String getUdidDevice(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		return sharedPref.getString(UDID_DEVICE, "");
	}

	// Get Device ID push noticeitem
	public static boolean saveDeviceIDPush(String flag_deviceid_push, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(FLAG_DEVICEID_PUSH, flag_deviceid_push);
		return editor.commit();
	}

	public static String getDeviceIDPush(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		return sharedPref.getString(FLAG_DEVICEID_PUSH, "");
	}

	// Get Deal ID push noticeitem
	public static boolean saveDealId(String deal_id, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		// Saving null removes the key, after which getDealId returns the empty default again.
		editor.putString(DEAL_ID, deal_id);
		return editor.commit();
	}

	public static String getDealId(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		return sharedPref.getString(DEAL_ID, "");
	}

	// Get Deal NAME push noticeitem
	public static boolean saveDealName(String deal_name, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE); // Context.MODE_PRIVATE
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(DEAL_NAME, deal_name);
		return editor.commit();
	}

	public static String getDealName(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(KEYHONGKONG, Context.MODE_PRIVATE);
		return sharedPref.getString(DEAL_NAME, "");
	}
}
