/*
 * Robolectric tests of the login flow that CoinUtil.InitiateFbLogin starts from a plain host
 * activity. login() takes the intent the host started for a result, builds MainMizActivity from it
 * and runs the main looper until that activity finishes. The result code is 200 once the server
 * accepts the registration. It is 1500 when Session.setLoginUser(null) leaves no user, and then no
 * profile is saved.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private MainMizActivity login(Activity game) {
        CoinUtil.InitiateFbLogin(game);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CoinUtil.FB_RequestCode, started.requestCode);
        // Robolectric only records the started intent, so the test builds the login activity from
        // that same intent.
        MainMizActivity login = Robolectric.buildActivity(MainMizActivity.class, started.intent).setup().get();
        // The result code is only final once the activity finishes, so the looper runs until then.
        Wait.until(login::isFinishing);
        return login;
    }

    @Test
    public void facebookLoginRegistersTheUserAndReturnsTheServerStatus() throws Exception {
        StandIns.start();
        // This user feeds the saved profile: gender female is stored as F, and the first and last
        // names are joined into first_name.
        Session.setLoginUser(new JSONObject("{\"id\":\"1001\",\"name\":\"Asha Rao\",\"first_name\":\"Asha\","
                + "\"last_name\":\"Rao\",\"gender\":\"female\",\"email\":\"asha@example.com\"}"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MainMizActivity login = login(game);
        assertEquals(200, shadowOf(login).getResultCode());
        String profile = CoinUtil.readUserProfileFromPref(game).toJson();
        assertTrue(profile, profile.contains("\"social_id\":\"1001\"") && profile.contains("\"gender\":\"F\"")
                && profile.contains("\"first_name\":\"Asha Rao\""));
        assertTrue(CoinUtil.readUser_IDFromPref(game) != null);
    }

    @Test
    public void cancelledLoginGivesTheCaller1500() {
        Session.setLoginUser(null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1500, shadowOf(login(game)).getResultCode());
        assertEquals(null, CoinUtil.readUserProfileFromPref(game));
    }
}
