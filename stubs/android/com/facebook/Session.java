/*
 * Stand-in for the Facebook SDK's session (sign-in is a service that can't be had here): one active
 * session, open until it is closed.
 */
package com.facebook;

import android.content.Context;

public class Session {
	private static Session activeSession;
	private boolean closed;

	/**
	 * The context is ignored, whereas the Facebook SDK uses it to read a cached token.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Only sets the flag, unlike the SDK, which also clears the cached token information.
	 */
	public void closeAndClearTokenInformation() {
		closed = true;
	}
}
