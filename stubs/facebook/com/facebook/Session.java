/*
 * Stand-in for the Facebook SDK's Session (stubs/facebook): sign-in is not rebuilt. Opening a
 * session signs in at once as the one local account of Request, with a fresh access token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Opens the active session (a new one when there is none or it is closed), makes it active and
	 * reports it to the callback.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Unlike the SDK, which opens without login UI only from a cached token, allowLoginUI and
		// activity are ignored and the session always ends OPENED.
		Session session = activeSession;
		if (session == null || session.isClosed()) {
			session = new Session();
		}
		if (!session.isOpened()) {
			session.state = SessionState.OPENED;
			session.accessToken = UUID.randomUUID().toString();
		}
		setActiveSession(session);
		callback.call(session, session.state, null);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** No login screen is shown, so no result ever belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}
}
