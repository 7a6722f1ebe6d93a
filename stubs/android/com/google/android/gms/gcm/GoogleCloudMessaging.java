/*
 * Stand-in for Google Play services' cloud messaging client (not served): registration hands out a
 * registration id of this install, and a received message's type is read from its extras as the
 * service sends it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;
	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * Makes a random id once per instance and ignores the sender ids, whereas the library blocks
	 * on a network call and throws IOException when that fails.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null) {
			registrationId = "reg-" + UUID.randomUUID();
		}
		return registrationId;
	}

	/**
	 * Any intent gives gcm when the extra is absent, whereas the library returns null unless the
	 * action is the receive intent.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
