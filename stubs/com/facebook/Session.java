// Stand-in for the Facebook SDK's Session (a sign-in service that can't be had here): no login
// screen and no network. The user that it signs in is the one given to setLoginUser by the start or
// a test; with none, opening ends as a cancelled login. Opening completes later on the main thread,
// as a real login result does.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.List;

import org.json.JSONObject;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;
    private static JSONObject loginUser;

    private SessionState state = SessionState.CREATED;
    JSONObject user;

    /** The user that the next login signs in, as the Graph API's /me JSON; null cancels it. */
    public static void setLoginUser(JSONObject user) {
        loginUser = user;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        activeSession = session;
        session.open(callback);
        return session;
    }

    public void openForPublish(OpenRequest request) {
        open(request.callback);
    }

    private void open(final StatusCallback callback) {
        final JSONObject user = loginUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Session.this.user = user;
                state = user != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
                callback.call(Session.this, state, user != null ? null : new FacebookOperationCanceledException("Login cancelled"));
            }
        });
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }
}
