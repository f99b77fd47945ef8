/*
 * Checks how DataManager picks, downloads and shows full-screen ads under Robolectric. DataManager
 * has one shared instance, so reset clears its fields by reflection, and configure injects a
 * parsed sample configuration with chosen network flags. Each test therefore starts from a known
 * state without a download. Results are seen through the Activity recorded as started from game,
 * the next-ad counter in DataManager's preferences, and log lines under fixed tags.
 */
package com.zalmetia.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.adsdk.parser.MainJsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * A plain Activity that stands in for the game; setUp builds a new one for each test.
     */
    private Activity game;

    /** DataManager is one per process: each test starts it afresh. */
    static void reset() throws Exception {
        // Only fields that are neither static nor final are cleared: booleans become false and
        // every other type becomes null. A field of any other primitive type would make set throw,
        // because null cannot be stored in it.
        for (Field f : DataManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(DataManager.INSTANCE, f.getType() == boolean.class ? false : null);
            }
        }
    }

    /** Holds the sample configuration with the given network flags, as if it had been downloaded. */
    static void configure(int inHouse, int revmob, int applovin) throws Exception {
        reset();
        // The path is relative to the working directory, so the tests have to run from the project
        // folder.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/familyreminder/familyreminder-android.txt"))));
        // The three flags overwrite the file's values before parsing, so configure(0, 1, 0) leaves
        // only revmob on.
        json.put("inhouseAds", inHouse).put("revmob", revmob).put("applovin", applovin);
        Field f = DataManager.class.getDeclaredField("appConfiguration");
        f.setAccessible(true);
        // Stored directly, as a finished download would leave it.
        f.set(DataManager.INSTANCE, new MainJsonParser().parseJson(json));
    }

    @Before
    public void setUp() {
        StandIns.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent shownAd() {
        // A one-slot array lets the lambda keep the Intent it finds.
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(AdActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private int nextAd() {
        // Reads the rotation counter, which is 0 when nothing has been stored yet.
        return game.getSharedPreferences(DataManager.INSTANCE.PREFS_NAME, 0).getInt("next-ad", 0);
    }

    @Test
    public void inHouseAdIsDownloadedAndShownAndItsStorePageOpens() throws Exception {
        configure(1, 0, 0);
        DataManager.INSTANCE.preloadFullScreenAd(game);
        DataManager.INSTANCE.showPreloadedFullScreenAd();
        Intent ad = shownAd();
        assertEquals("com.zalmetia.cricketquiz", ad.getStringExtra(AdActivity.KEY_ANDROID_PACKAGE));
        assertTrue(new File(ad.getStringExtra(AdActivity.KEY_IMAGE)).exists());
        // A second show without a new preload repeats the same ad with the same image file.
        DataManager.INSTANCE.showPreloadedFullScreenAd();
        assertEquals(ad.getStringExtra(AdActivity.KEY_IMAGE), shownAd().getStringExtra(AdActivity.KEY_IMAGE));

        AdActivity closed = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        // The close button finishes the Activity without starting anything; tapping the frame
        // opens the store page and also finishes it.
        closed.findViewById(R.id.close_btn).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
        AdActivity tapped = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        tapped.findViewById(R.id.frame_ll).performClick();
        assertEquals("market://details?id=com.zalmetia.cricketquiz", shadowOf(tapped).getNextStartedActivity().getDataString());
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void adRotationWrapsPastTheEndAndAdvancesOnEveryPreload() throws Exception {
        configure(1, 0, 0);
        SharedPreferences.Editor editor = game.getSharedPreferences(DataManager.INSTANCE.PREFS_NAME, 0).edit();
        // With the counter at 2, the preload goes to the first ad, whose image is
        // cricketquiz-ad.png, and stores 1. The next preload takes the ad after it and stores 2.
        editor.putInt("next-ad", 2).commit();
        DataManager.INSTANCE.preloadFullScreenAd(game);
        assertEquals(1, nextAd());
        // Ad images are saved in the files folder, under BASE_URL followed by /ads.
        File dir = new File(game.getFilesDir(), DataManager.BASE_URL + "/ads");
        Wait.until(() -> new File(dir, "cricketquiz-ad.png").exists());
        DataManager.INSTANCE.preloadFullScreenAd(game);
        assertEquals(2, nextAd());
        Wait.until(() -> new File(dir, "familyreminder-ad.png").exists());
    }

    @Test
    public void installedAppsAdIsSkippedAndTheNextNetworkRuns() throws Exception {
        configure(1, 1, 0);
        // Marks the first ad's app as installed. Its ad is skipped, the counter still moves to 1,
        // and the rev mob path runs instead, as the log line shows.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.zalmetia.cricketquiz";
        shadowOf(game.getPackageManager()).installPackage(installed);
        ShadowLog.clear();
        DataManager.INSTANCE.preloadFullScreenAd(game);
        assertEquals(1, nextAd());
        assertTrue(ShadowLog.getLogsForTag("Zalmetia").stream().anyMatch(log -> log.msg.equals("showing rev mob")));
        Wait.until(() -> true);
        // Nothing was started, because the only in-house candidate was skipped.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void revMobAndAdMobAreChosenByTheirFlags() throws Exception {
        // Logs are cleared only once, so the RevMob count checked at the end still includes the
        // line from the first part.
        ShadowLog.clear();
        configure(0, 1, 0);
        DataManager.INSTANCE.preloadFullScreenAd(game);
        DataManager.INSTANCE.showPreloadedFullScreenAd();
        assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());

        // With only applovin on, the ad goes out through AdMob using the unit set below, and
        // RevMob's count stays at 1.
        configure(0, 0, 1);
        DataManager.INSTANCE.setAdMobInterstitialAdUnit("unit-7");
        DataManager.INSTANCE.preloadFullScreenAd(game);
        DataManager.INSTANCE.showPreloadedFullScreenAd();
        assertEquals("AdMob interstitial shown for unit-7", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
    }

    @Test
    public void downloadWithoutDataUrlNeverCallsTheListener() throws Exception {
        // After reset no configuration is held; the listener must get neither call and the
        // configuration must stay null.
        reset();
        boolean[] called = new boolean[1];
        DataManager.INSTANCE.downloadData(game, new DataDownloadListener() {
            public void dataDownloaded(Object data) {
                called[0] = true;
            }

            public void errorDownloadingData(Exception ex) {
                called[0] = true;
            }
        });
        Wait.until(() -> true);
        assertFalse(called[0]);
        assertNull(DataManager.INSTANCE.getAppConfiguration());
    }
}
