// Stand-in for the Facebook SDK's Request (a sign-in service that can't be had here): the /me
// request answers, later on the main thread, with the user that the session signed in, or none.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = session.isOpened() && session.user != null ? new GraphUser(session.user) : null;
                callback.onCompleted(user, new Response());
            }
        });
    }
}
