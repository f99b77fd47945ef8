/*
 * Runs the game's flows end to end under Robolectric against the servers StandIns starts, and
 * prints what each step yields: a full-screen ad from the downloaded configuration, a chain of
 * game-server calls, a Facebook login, Parse subscriptions, leaderboard rows and one JSON read.
 * All steps share one Activity, game, whose preferences carry the token, user id and counters from
 * call to call. Every network step finishes in the background, so each step waits with Wait.until
 * on a visible effect before the next one starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.b.ar;
import com.a.a.d.aa;
import com.facebook.Session;
import com.zalmetia.adsdk.AdActivity;
import com.zalmetia.adsdk.DataManager;
import com.zalmetia.games.iplcricket2014.coinsdk.CoinUtil;
import com.zalmetia.games.iplcricket2014.coinsdk.DataDownloadedListener;
import com.zalmetia.games.iplcricket2014.coinsdk.MainMizActivity;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;
import com.zalmetia.leaderboard.ImageLoader;
import com.zalmetia.leaderboard.LazyAdapter;
import com.zalmetia.leaderboard.User;
import com.zalmetia.worldcup2015.R;

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;
import testing.Wait;

/**
 * The example: the game's part of each job, against the stand-in servers, printing each result.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Prints what each server call answers and counts the answers. */
    static class Printer implements DataDownloadedListener {
        /**
         * Raised by the callbacks and polled by await. Every answer counts once, whether it is
         * data, a success or a failure.
         */
        int answers;

        public void dataDownloaded(String responseString, QUERY_TYPE queryType) {
            System.out.println("  " + queryType + ": " + responseString);
            answers++;
        }

        public void onSuccess(QUERY_TYPE queryType, int status) {
            System.out.println("  " + queryType + ": success " + status);
            answers++;
        }

        public void onFailure(QUERY_TYPE queryType, int status) {
            System.out.println("  " + queryType + ": failure " + status);
            answers++;
        }

        /**
         * Takes a running total, not a step: the calls below pass 1, 2, 3 and so on, so each waits
         * for exactly one more answer.
         */
        void await(int count) {
            Wait.until(() -> answers >= count);
        }
    }

    @Test
    public void example() throws Exception {
        StandIns servers = StandIns.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("Full-screen ad:");
        // The path is resolved against DataManager.BASE_URL. Without it, downloadData calls
        // neither listener method, as DataManagerTest checks.
        DataManager.INSTANCE.setDataURL("/familyreminder/familyreminder-android.txt");
        DataManager.INSTANCE.downloadData(game, new com.zalmetia.adsdk.listener.DataDownloadListener() {
            // Success is not handled here; the configuration is polled for below.
            public void dataDownloaded(Object data) {
            }

            public void errorDownloadingData(Exception ex) {
                System.out.println("  configuration not downloaded: " + ex);
            }
        });
        // preloadFullScreenAd needs the configuration, so the ad steps wait until DataManager
        // holds it.
        Wait.until(() -> DataManager.INSTANCE.getAppConfiguration() != null);
        DataManager.INSTANCE.preloadFullScreenAd(game);
        DataManager.INSTANCE.showPreloadedFullScreenAd();
        // A one-slot array lets the lambda store the Intent it finds, since a lambda cannot assign
        // a local variable.
        Intent[] adIntent = new Intent[1];
        // Polls until the start of AdActivity from game has been recorded.
        Wait.until(() -> (adIntent[0] = shadowOf(game).getNextStartedActivity()) != null);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, adIntent[0]).setup().get();
        System.out.println("  AdActivity shows " + adIntent[0].getStringExtra(AdActivity.KEY_IMAGE) + " for "
                + adIntent[0].getStringExtra(AdActivity.KEY_ANDROID_PACKAGE));
        // Clicking the ad's frame starts the store page for the advertised package, printed below
        // as its data URI.
        ad.findViewById(com.zalmetia.adsdk.R.id.frame_ll).performClick();
        System.out.println("  tapping it opens " + shadowOf(ad).getNextStartedActivity().getData());

        Printer printer = new Printer();
        System.out.println("Game server:");
        // Each server call is followed by await with the next count, so the calls run one at a
        // time. The login leaves the token and user id in game's preferences, which the next line
        // reads.
        CoinUtil.loginRandomUser("Guest", "91", printer, game);
        printer.await(1);
        System.out.println("  token " + CoinUtil.readTokenFromPref(game) + ", user id " + CoinUtil.readUser_IDFromPref(game));
        CoinUtil.retryLoginCall(game, printer);
        printer.await(2);
        CoinUtil.updateCountry("Guest Player", "44", printer, game);
        printer.await(3);
        CoinUtil.addCoins("1200", "30", "5", printer, game);
        printer.await(4);
        // The coins, energy and level printed after this call are the values stored in game's
        // preferences.
        CoinUtil.ViewDataFromServer(printer, game);
        printer.await(5);
        System.out.println("  kept: coins " + CoinUtil.readCoinsFromPref(game) + ", energy " + CoinUtil.readEnergyFromPref(game)
                + ", level " + CoinUtil.readLevelFromPref(game));
        // Both team scores are added before viewTopTeams asks for the list.
        CoinUtil.addTeamScore("3", "120", printer, game);
        printer.await(6);
        CoinUtil.addTeamScore("7", "250", printer, game);
        printer.await(7);
        CoinUtil.viewTopTeams(printer, game);
        printer.await(8);

        System.out.println("Facebook login:");
        // Gives Session the profile JSON that the login below works with, including social id
        // 1001.
        Session.setLoginUser(new JSONObject("{\"id\":\"1001\",\"name\":\"Asha Rao\",\"first_name\":\"Asha\","
                + "\"last_name\":\"Rao\",\"gender\":\"female\",\"email\":\"asha@example.com\",\"birthday\":\"07/15/1990\"}"));
        CoinUtil.InitiateFbLogin(game);
        // InitiateFbLogin starts MainMizActivity for a result. Robolectric only records that
        // Intent, so it is replayed into a built MainMizActivity, and login is over once that
        // Activity is finishing.
        ActivityController<MainMizActivity> login = Robolectric.buildActivity(MainMizActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup();
        Wait.until(() -> login.get().isFinishing());
        System.out.println("  result code " + shadowOf(login.get()).getResultCode() + ", user id "
                + CoinUtil.readUser_IDFromPref(game));

        System.out.println("Parse:");
        // Parse is initialised with an app id and a key before any subscriber is added.
        CoinUtil.parseCodeTobeAddedToApplication(game.getApplicationContext(), "example-app", "example-key");
        CoinUtil.addSubscriberToParse("fan@example.com");
        CoinUtil.addSubscriberToParse("not an e-mail");
        System.out.println("  \"not an e-mail\" is valid: " + CoinUtil.isValidEmail("not an e-mail") + ", so nothing is sent for it");
        Wait.until(() -> servers.parseServer.saved().size() >= 2);
        // Prints each object the Parse server received.
        for (JSONObject saved : servers.parseServer.saved()) {
            System.out.println("  saved " + saved);
        }

        System.out.println("Leaderboard:");
        ArrayList<User> users = new ArrayList<>();
        // Each row holds a social id, first name, last name and coins. The coins are parsed with
        // Double.parseDouble, so "120" becomes 120.0.
        String[][] people = { { "1001", "Asha", "Rao", "1250000" }, { "1002", "Ben", "", "980500" },
                { "1003", "Chen", "Li", "40210" }, { "1004", "Dara", "Okafor", "9000" }, { "1005", "Eli", "Moss", "120" } };
        for (String[] p : people) {
            User user = new User();
            user.setSocialId(p[0]);
            user.setFirstName(p[1]);
            user.setLastName(p[2]);
            user.setCoins(Double.parseDouble(p[3]));
            // Every user gets the same country value, so each row's flag comes from the same code.
            user.setCountry("2");
            users.add(user);
        }
        LazyAdapter leaderboard = new LazyAdapter(game, users, 0, 2);
        ListView parent = new ListView(game);
        // Rows are built one by one with no convertView, so each getView inflates a new row.
        for (int i = 0; i < leaderboard.getCount(); i++) {
            View row = leaderboard.getView(i, null, parent);
            System.out.println("  " + ((TextView) row.findViewById(R.id.rank)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.money)).getText()
                    + (i + 1 == 2 ? " (highlighted)" : "") + ", flag " + (((ImageView) row.findViewById(R.id.list_user_flag)).getDrawable() != null));
            ImageView picture = (ImageView) row.findViewById(R.id.user_image);
            // The picture arrives through ImageLoader's thread pool, so each row waits for its
            // drawable before its size is printed.
            Wait.until(() -> picture.getDrawable() != null);
            System.out.println("     picture " + picture.getDrawable().getIntrinsicWidth() + "x" + picture.getDrawable().getIntrinsicHeight()
                    + " from " + String.format(ImageLoader.PICTURE_URL, users.get(i).getSocialId()));
        }

        System.out.println("JSON member name read as a value:");
        // Repeats the first case of PromoteNameAdapterTest: after the call, the member name 42 is
        // read with nextInt and the value with nextString.
        aa reader = new aa(new StringReader("{\"42\": \"forty-two\"}"));
        reader.beginObject();
        ar.a.a(reader);
        System.out.println("  name " + reader.nextInt() + ", value " + reader.nextString());
    }
}
