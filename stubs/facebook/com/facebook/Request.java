/*
 * Stand-in for the Facebook SDK's Request (stubs/facebook): the "me" request answers, on the main
 * thread, the one local account that an open session stands for.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public static final String USER_ID = "100000000000001";
	public static final String USER_NAME = "測試使用者";
	public static final String USER_USERNAME = "fbtester";
	public static final String USER_EMAIL = "fbtester@example.com";

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Unlike the SDK, no Graph request is sent: an open session always gets these
				// fixed constants.
				GraphUser user = session.isOpened() ? new GraphUser(USER_ID, USER_NAME, USER_USERNAME, USER_EMAIL) : null;
				callback.onCompleted(user, new Response());
			}
		});
	}
}
