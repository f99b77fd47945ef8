/*
 * Runs a Facebook login inside a fragment and reports the outcome to the hosting activity through
 * its result code. onCreate ties a UiLifecycleHelper to the status callback, and onCreateView
 * starts the login. Each session change goes to onSessionStateChange, including the one onResume
 * replays for a session that is already open or closed. Once the session is open, a me-request
 * fetches the user, buildUserInfoDisplay turns it into profile JSON saved to preferences, and a
 * DataDownloadingTask posts it as a REGISTER query. dataDownloaded then sets the activity result
 * from the server's status and finishes the activity, while a cancelled login finishes with
 * DEFAULT_RESULT_CODE.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;
import com.zalmetia.util.MLog;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class MainFragment extends Fragment  implements DataDownloadedListener {

    TextView TextData ;

    /**
     * Created in onCreate; every lifecycle override below forwards to it, so it must exist before
     * onResume, onPause and the others run.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Result code handed back to the calling activity when the login is cancelled.
     */
    int DEFAULT_RESULT_CODE = 1500 ; 

    /**
     * This callback will be called whenever the session state changes.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
    
            // A cancelled login ends the whole activity with DEFAULT_RESULT_CODE, so the caller
            // can tell a cancellation apart from a server status; every other change, errors
            // included, goes on to onSessionStateChange.
            if ( exception != null && exception instanceof FacebookOperationCanceledException ){
                
                MLog.d("!!EXCEption " + exception.getLocalizedMessage());
                exception.printStackTrace();
                getActivity().setResult(DEFAULT_RESULT_CODE);
                onDestroy();
                getActivity().finish();
            }
    
            else {
                onSessionStateChange(session, state, exception);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper gets the same callback that initiateFacebookLogin passes to the session, so
        // state changes from both routes land in one place.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Login starts as soon as the view is requested; the base Fragment returns null here, so
        // this fragment shows no view of its own.
        initiateFacebookLogin(getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {

        // Finishes the activity without setting a result and without returning, so the state
        // checks below still run.
        if ( exception != null && exception instanceof FacebookOperationCanceledException ) {
            MLog.d("!!EXCEption " + exception.getLocalizedMessage());
            exception.printStackTrace();
            getActivity().finish();
        }

        // An open session triggers the me-request, whose registration is what later reaches
        // dataDownloaded and ends the activity; since onResume also calls this for an open
        // session, each such call issues another request.
        if ( state.isOpened() ) {

            MLog.d("Logged in...");
            // Settings is global to the SDK, so request logging stays on for every later request
            // in the process.
            Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);

            Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // Only a non-null user starts registration; with a null user nothing is
                    // posted, dataDownloaded is never called and this path does not finish the
                    // activity.
                    if ( user != null ) {
                        MLog.d("new birthday" +  user.getBirthday());
                        MLog.d("NAME :" + user.getName());

                        MLog.d("FULL JSON : " + user.getInnerJSONObject().toString());
                        String params =  buildUserInfoDisplay(user);
                        MLog.d(params);
                        
                        HashMap<String, Object> mParams = new HashMap<String,Object>();
                        mParams.put("params",params);
                        // The server gets the profile JSON under the single key params, tagged
                        // LOGIN_TYPE.F and QUERY_TYPE.REGISTER; the task reports back to this
                        // fragment as its DataDownloadedListener.
                        QueryBundle queryBundle = new QueryBundle(Constant.URL_REGISTER, LOGIN_TYPE.F, QUERY_TYPE.REGISTER,mParams );
                        new DataDownloadingTask(MainFragment.this,getActivity()).execute(queryBundle);

                    }
                    MLog.d("success");
                    MLog.d("FACEBOOK_NON_JSON_RESULT");
                }
            }).executeAsync();

        } else if ( state.isClosed() ) {
            MLog.d("Logged out...");
            // A closed session ends the activity without setting a result code.
            getActivity().finish();

        }
    }

    /**
     * Builds the user profile from the Facebook user, stores it in the preferences
     * and returns it as JSON.
     */
    private String buildUserInfoDisplay(GraphUser user) {


        String email = (String) user.getProperty("email");
        // The whole name goes into first_name and last_name stays empty; for example, first name A
        // and last name B give first_name "A B" and last_name "".
        String first_name = user.getFirstName() + " " + user.getLastName();
        String last_name = "";
        String gender = (String) user.getProperty("gender");
        // Only "female", in any letter case, maps to F; every other value becomes M.
        if ( gender.equalsIgnoreCase("female") ) {
            gender = "F";
        } else {
            gender = "M";
        }

        String social_id = user.getId();
        LOGIN_TYPE login_type = LOGIN_TYPE.F;
        
        
        // A stored profile is updated in place rather than rebuilt, so these six fields are
        // overwritten on it each login.
        UserProfile profile =  CoinUtil.readUserProfileFromPref(getActivity());
        if ( profile == null ) {
            profile = new UserProfile(email, first_name, last_name, gender, social_id, login_type);
        }else {
            profile.setEmail(email);
            profile.setFirst_name(first_name);
            profile.setLast_name(last_name);
            profile.setGender(gender);
            profile.setSocial_id(social_id);
            profile.setLogin_type(login_type);
        }
        // The same JSON is saved and returned, so the stored profile matches what is sent for
        // registration.
        CoinUtil.saveUserProfileToPref(getActivity(), profile.toJson());
        
        return profile.toJson();

    }

    /**
     * Reorders a three-part slash string, so a/b/c becomes c-a-b; any other shape, such as a value
     * with no slash, comes back unchanged.
     */
    public String formatBirthdayString( String dob ) {
        String[] ta = dob.split("/");
        if ( ta.length == 3 ) {
            return ta[2] + "-" + ta[0] + "-" + ta[1];
        } else
            return dob;
    }

    @Override
    public void dataDownloaded(String result, QUERY_TYPE query_TYPE) {
        MLog.d("Result : " + result);
        
        // 202 stays the result when the response is null, is not JSON, or has no integer status
        // field; otherwise the parsed server status becomes the activity result.
        int status = 202 ;
        if ( result != null ) {
            MLog.d("DataDownloading Task : Result : " + result);

            try {
                JSONObject json = new JSONObject(result);

                String status_string = json.getString(Constant.STATUS);
                status = Integer.parseInt(status_string);

            } catch ( Exception e ) {
                MLog.d("exception : " + e.getLocalizedMessage());
            }

        }
        
        // Every response ends the activity here, whatever the query type.
        getActivity().setResult(status);
        getActivity().finish();
        
    }

    public void initiateFacebookLogin(Activity mActivity) {

        Session session = Session.getActiveSession();
        // A session that is neither open nor closed is opened for publishing, asking for email,
        // birthday, profile and publish permissions in one step; otherwise openActiveSession runs
        // with allowLoginUI true.
        if ( !session.isOpened() && !session.isClosed() ) {
            session.openForPublish(new Session.OpenRequest(this).setPermissions(
                    Arrays.asList(new String[] { "email", "user_birthday", "public_profile", "publish_actions" })).setCallback(callback));
        } else {
            Session.openActiveSession(getActivity(), this, true, callback);

        }
    }

    /**
     * Empty, like onFailure: this fragment acts only on dataDownloaded.
     */
    @Override
    public void onSuccess(QUERY_TYPE query_TYPE, int statusCode) {
        
    }

    @Override
    public void onFailure(QUERY_TYPE query_TYPE, int statusCode) {
        
    }

    @Override
    public void onResume() {
        super.onResume();

        // For scenarios where the main activity is launched and user
        // session is not null, the session state change notification
        // may not be triggered. Trigger it if it's open/closed.
        Session session = Session.getActiveSession();
        if ( session != null && (session.isOpened() || session.isClosed()) ) {
            onSessionStateChange(session, session.getState(), null);
        }

        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.d("onactivityResult");

        // Passes the login dialog's result to the SDK, which then fires the status callback;
        // MainMizActivity forwards its own results here as well.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

}
