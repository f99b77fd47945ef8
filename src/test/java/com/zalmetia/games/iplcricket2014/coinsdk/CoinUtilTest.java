/*
 * Robolectric tests of CoinUtil's server calls and preference getters and setters, run against the
 * servers StandIns.start returns before each test. Server calls answer through a Recorder, whose
 * next() waits on the main looper for the next recorded line. Each call is therefore followed by
 * one next(), in call order. Most tests first register a guest with login(), which saves the token
 * and user id that later calls read from preferences. The Parse tests reset the Parse client and
 * count the objects the Parse server saved.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.parse.ParseReset;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandIns;
import testing.Recorder;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class CoinUtilTest {

    private Context ctx;
    private StandIns servers;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        servers = StandIns.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Registration answers through dataDownloaded, so the recorded line is REGISTER followed by
     * the raw JSON reply; the prefix is cut off to parse the reply.
     */
    private JSONObject login() throws Exception {
        CoinUtil.loginRandomUser("Guest", "91", recorder, ctx);
        String answer = recorder.next();
        assertTrue(answer, answer.startsWith("REGISTER {"));
        return new JSONObject(answer.substring("REGISTER ".length()));
    }

    @Test
    public void guestRegistrationSavesProfileTokenAndUserId() throws Exception {
        JSONObject reply = login();
        assertEquals(reply.getString("token"), CoinUtil.readTokenFromPref(ctx));
        assertEquals(reply.getString("user_id"), CoinUtil.readUser_IDFromPref(ctx));
        UserProfile profile = CoinUtil.readUserProfileFromPref(ctx);
        assertEquals("Guest", profile.getFirst_name());
        assertEquals("91", profile.getCountry());
        assertTrue(profile.toJson().contains("\"login_type\":\"R\""));
    }

    @Test
    public void registrationWithNoServerReplyReachesOnFailure() {
        // URL_REGISTER is a mutable static, so it is pointed at a loopback port that is expected
        // to refuse, and restored in finally so later tests in the same JVM register normally.
        String url = Constant.URL_REGISTER;
        Constant.URL_REGISTER = "http://127.0.0.1:1/login/";
        try {
            CoinUtil.loginRandomUser("Guest", "91", recorder, ctx);
            assertEquals("REGISTER failure 202", recorder.next());
        } finally {
            Constant.URL_REGISTER = url;
        }
    }

    @Test
    public void retryLoginRegistersTheStoredProfileAgain() throws Exception {
        String token = login().getString("token");
        String userId = CoinUtil.readUser_IDFromPref(ctx);
        CoinUtil.retryLoginCall(ctx, recorder);
        // Retry sends the saved profile again: the user id stays the same while the server hands
        // out a new token.
        assertTrue(recorder.next().startsWith("REGISTER {\"status\":200"));
        assertEquals(userId, CoinUtil.readUser_IDFromPref(ctx));
        assertNotEquals(token, CoinUtil.readTokenFromPref(ctx));
    }

    @Test
    public void retryLoginWithoutProfileSetsTheRetryFlagFalse() {
        // The flag is set true first, so the assert shows that retryLoginCall writes false when no
        // profile is saved, and calls no listener method.
        CoinUtil.saveRetrySaveFBProfileToServerToPref(ctx, true);
        CoinUtil.retryLoginCall(ctx, recorder);
        assertFalse(CoinUtil.readRetrySaveFBProfileToServerFromPref(ctx));
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void updateCountry() throws Exception {
        login();
        CoinUtil.updateCountry("Guest Player", "44", recorder, ctx);
        assertEquals("UPDATE_COUNTRY success 200", recorder.next());
    }

    @Test
    public void addedCoinsAreFetchedIntoPreferences() throws Exception {
        login();
        CoinUtil.addCoins("1200", "30", "5", recorder, ctx);
        assertEquals("ADD_COINS success 200", recorder.next());
        CoinUtil.ViewDataFromServer(recorder, ctx);
        assertEquals("VIEW_DATA success 200", recorder.next());
        assertEquals("1200", CoinUtil.readCoinsFromPref(ctx));
        assertEquals("30", CoinUtil.readEnergyFromPref(ctx));
        assertEquals("5", CoinUtil.readLevelFromPref(ctx));
    }

    @Test
    public void viewBeforeAnyAddFails() throws Exception {
        login();
        CoinUtil.ViewDataFromServer(recorder, ctx);
        assertEquals("VIEW_DATA failure 0", recorder.next());
    }

    @Test
    public void aStatusOtherThan200ReachesOnFailure() throws Exception {
        login();
        // Replacing the saved token makes the server answer with status 401, which reaches
        // onFailure with that status.
        CoinUtil.saveTokenToPref(ctx, "stale");
        CoinUtil.addCoins("1", "1", "1", recorder, ctx);
        assertEquals("ADD_COINS failure 401", recorder.next());
    }

    @Test
    public void teamScoresAddUpAndTopTeamsComeHighestFirst() throws Exception {
        login();
        // Team 901 gets 100 twice and team 902 gets 150 once, so 901 totals 200 and must come
        // before 902. The replies that go unchecked are still taken with next() to keep the
        // recorder in step.
        CoinUtil.addTeamScore("901", "100", recorder, ctx);
        assertEquals("ADDTEAMSCORE success 200", recorder.next());
        CoinUtil.addTeamScore("902", "150", recorder, ctx);
        recorder.next();
        CoinUtil.addTeamScore("901", "100", recorder, ctx);
        recorder.next();
        CoinUtil.viewTopTeams(recorder, ctx);
        String teams = recorder.next();
        assertTrue(teams, teams.indexOf("{\"index\":901,\"score\":200}") < teams.indexOf("{\"index\":902,\"score\":150}"));
    }

    @Test
    public void playerStateIsKeptInPreferences() {
        // With no setter called yet, coins read back as the string "0".
        assertEquals("0", CoinUtil.readCoinsFromPref(ctx));
        // Each call adds one to the open count, so two calls read back 2.
        CoinUtil.addApplicationOpenCount(ctx);
        CoinUtil.addApplicationOpenCount(ctx);
        assertEquals(2, CoinUtil.getApplicationOpenCount(ctx));
        CoinUtil.saveFortumoCoinsToPref(ctx, "70");
        CoinUtil.setPushCoins(ctx, "5");
        CoinUtil.saveFacebookLoggedIn(ctx, true);
        assertEquals("70", CoinUtil.readFortumoCoinsFromPref(ctx));
        assertEquals("5", CoinUtil.getPushCoins(ctx));
        assertTrue(CoinUtil.isFacebookLoggedIn(ctx));
        assertFalse(CoinUtil.isBuyer(ctx));
    }

    /**
     * Destroys the Parse client so initialization runs again with this test's app id and key, then
     * adds one invalid and one valid subscriber. It waits until the Parse server holds count new
     * objects, then sleeps 300 ms so a late extra save would fail the exact size check, and
     * returns only the new objects.
     */
    private List<JSONObject> savedOnParse(int count) throws Exception {
        int before = servers.parseServer.saved().size();
        ParseReset.destroy();
        CoinUtil.parseCodeTobeAddedToApplication(ctx, "test-app", "test-key");
        CoinUtil.addSubscriberToParse("not an e-mail");
        CoinUtil.addSubscriberToParse("fan@example.com");
        Wait.until(() -> servers.parseServer.saved().size() >= before + count);
        Thread.sleep(300);
        List<JSONObject> saved = servers.parseServer.saved();
        assertEquals(before + count, saved.size());
        return saved.subList(before, before + count);
    }

    @Test
    public void validSubscriberAndGlobalPushChannelAreSavedOnParse() throws Exception {
        // Two new objects are expected, the valid subscriber and the Global channel subscription;
        // the invalid address must not appear in either.
        String saved = savedOnParse(2).toString();
        assertTrue(saved, saved.contains("\"Email\":\"fan@example.com\""));
        assertTrue(saved, saved.contains("\"objects\":[\"Global\"]"));
        assertFalse(saved, saved.contains("not an e-mail"));
    }

    @Test
    public void buyerSubscribesToTheBuyersChannel() throws Exception {
        // Marking the user a buyer changes the channel saved on Parse.
        CoinUtil.setUserBuyer(ctx);
        String saved = savedOnParse(2).toString();
        assertTrue(saved, saved.contains("\"objects\":[\"$1\"]"));
    }
}
