/*
 * Groups stateless static helpers for activity slide transitions, email checks and time text.
 * convertMillis turns a duration into hh:mm:ss, getDayDiff counts from the current Hong Kong time
 * to a parsed timestamp and renders days plus hh:mm:ss, and getMilisCurrent gives the milliseconds
 * left until midnight in the device's default zone.
 */
package com.sydabex.DealsHongKong.utils;

import android.app.Activity;
import android.text.format.Time;
import android.util.Patterns;

import com.sydabex.DealsHongKong.R;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AppUtils {

	/**
	 * Takes effect only when called right after startActivity or finish, replacing the default
	 * transition of the given activity.
	 */
	public static void slideOut(Activity context) {
		context.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
	}

	public static void slideIn(Activity context) {
		context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * method checking for valid Email address
	 * 
	 * @param target
	 *            String
	 * @returns true if email valid
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Hours are not wrapped at 24, while minutes and seconds are remainders after removing whole
	 * larger units; 3,725,000 ms gives 01:02:05 and 90,000,000 ms gives 25:00:00.
	 */
	public static String convertMillis(long millis) {
		String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
		return hms;
	}

	// Remaining time from now (Hong Kong time) until the given time, or "" if it has passed
	public static String getDayDiff(String time) {
		String strDay = "";
		DateTimeZone hongKongTimeZone = DateTimeZone.forID("Asia/Hong_Kong");
		DateTime hongKongNow = new DateTime(hongKongTimeZone);

		DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		// The text is read as Hong Kong local time; input not matching yyyy-MM-dd HH:mm:ss makes
		// Joda throw IllegalArgumentException.
		DateTime expiryDate = dateFormatter.withZone(hongKongTimeZone).parseDateTime(time);

		long expiryMillis = expiryDate.getMillis();
		long nowMillis = hongKongNow.getMillis();
		float dayDiff = (expiryMillis - nowMillis) / (float) (24 * 60 * 60 * 1000);

		// An expiry equal to or before now skips all formatting and returns the empty strDay.
		if (dayDiff > 0) {
			// A day prefix appears only for at least one whole day, singular for exactly one;
			// under 24 hours the result starts with the hours.
			if (Days.daysBetween(hongKongNow, expiryDate).getDays() > 0) {
				if (Days.daysBetween(hongKongNow, expiryDate).getDays() > 1) {
					strDay += Days.daysBetween(hongKongNow, expiryDate).getDays() + " Days ";
				} else {
					strDay += Days.daysBetween(hongKongNow, expiryDate).getDays() + " Day ";
				}
			} else {
				strDay += "";
			}
			// Each unit is the total count between the same two instants, reduced by modulo and
			// zero-padded; 1 day 3 h 4 min 5 s ahead gives 27 % 24, 1624 % 60 and 97445 % 60, so 1
			// Day 03:04:05.
			strDay += (Hours.hoursBetween(hongKongNow, expiryDate).getHours() % 24) < 10 ? ("0" + Hours.hoursBetween(hongKongNow, expiryDate).getHours() % 24 + ":") : (Hours.hoursBetween(hongKongNow, expiryDate).getHours() % 24 + ":");
			strDay += (Minutes.minutesBetween(hongKongNow, expiryDate).getMinutes() % 60) < 10 ? ("0" + Minutes.minutesBetween(hongKongNow, expiryDate).getMinutes() % 60 + ":") : (Minutes.minutesBetween(hongKongNow, expiryDate).getMinutes() % 60 + ":");
			strDay += (Seconds.secondsBetween(hongKongNow, expiryDate).getSeconds() % 60) < 10 ? ("0" + Seconds.secondsBetween(hongKongNow, expiryDate).getSeconds() % 60) : Seconds.secondsBetween(hongKongNow, expiryDate).getSeconds() % 60;

			return strDay;
		} else {
			return strDay;
		}
	}

	public static long getMilisCurrent() {
		Time curtime = new Time();
		curtime.setToNow();
		// At 18:30:00 this is 86,400,000 minus 66,600,000, leaving 19,800,000 ms.
		long timeDiff = 24 * 60 * 60 * 1000 - (curtime.hour * 60 * 60 * 1000 + curtime.minute * 60 * 1000 + curtime.second * 1000);
		if (timeDiff < 0) {
			timeDiff = 0;
		}
		return timeDiff;
	}

}
