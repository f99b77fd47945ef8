/*
 * Robolectric tests of the leaderboard list. They cover the LazyAdapter rows built from User
 * objects, the adapter's once-a-day clearing of cached profile pictures, and ImageLoader serving
 * one picture to two views when the second asks during the download. The rows test loads pictures
 * from the servers StandIns.start returns. The last test points ImageLoader.PICTURE_URL at its own
 * slow server and restores it afterward.
 */
package com.zalmetia.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.zalmetia.worldcup2015.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class LazyAdapterTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static User user(String socialId, String first, String last, double coins, String country) {
        User user = new User();
        user.setSocialId(socialId);
        user.setFirstName(first);
        user.setLastName(last);
        user.setCoins(coins);
        user.setCountry(country);
        return user;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowNameCoinsRankFlagPictureAndHighlightTheCurrentRank() {
        StandIns.start();
        ArrayList<User> users = new ArrayList<>();
        users.add(user("1001", "Header", "User", 9, "2"));
        users.add(user("1002", "Asha", "Rao", 1234567.4, "2"));
        users.add(user("1003", "Ben", "", 980500, "99"));
        for (int i = 0; i < 3; i++) {
            users.add(user("1004", "Tail", null, 1, "2"));
        }
        // With arguments 1 and 3, six users give a count of 5 and position 0 shows the second
        // user, so one leading entry is skipped. Ranks run position plus 2, and the row ranked 3
        // gets the current-rank colours.
        LazyAdapter adapter = new LazyAdapter(activity, users, 1, 3);
        assertEquals(5, adapter.getCount());
        ListView parent = new ListView(activity);
        View first = adapter.getView(0, null, parent);
        assertEquals("Asha Rao", text(first, R.id.name));
        // 1234567.4 coins show as 1,234,567: grouped by thousands, with the fraction dropped.
        assertEquals("1,234,567", text(first, R.id.money));
        assertEquals("2", text(first, R.id.rank));
        // Country 2 has a flag drawable, while country 99 below gets none.
        assertNotNull(((ImageView) first.findViewById(R.id.list_user_flag)).getDrawable());
        int normal = activity.getResources().getColor(R.color.current_bar_normal_color);
        // A row that is not the current rank keeps the normal bar colour.
        assertEquals(normal, ((ColorDrawable) first.getBackground()).getColor());
        ImageView picture = (ImageView) first.findViewById(R.id.user_image);
        // The profile picture loads in the background, so the test waits for a drawable before
        // checking its width.
        Wait.until(() -> picture.getDrawable() != null);
        assertEquals(32, picture.getDrawable().getIntrinsicWidth());

        View current = adapter.getView(1, null, parent);
        assertEquals("Ben", text(current, R.id.name));
        assertEquals("3", text(current, R.id.rank));
        assertNull(((ImageView) current.findViewById(R.id.list_user_flag)).getDrawable());
        assertEquals(activity.getResources().getColor(R.color.current_lsit_cell_bg), ((ColorDrawable) current.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.current_bar_color),
                ((ColorDrawable) current.findViewById(R.id.current_user_solid_bar).getBackground()).getColor());
    }

    @Test
    public void pictureCacheIsClearedOnceADay() throws Exception {
        // The file sits under profile-pictures in the cache folder. The last clearing day is kept
        // in preference file fb-date-check under FB_KEY_DAY_OF_YEAR.
        File cached = new File(activity.getCacheDir(), "profile-pictures/kept");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        SharedPreferences prefs = activity.getSharedPreferences("fb-date-check", 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        prefs.edit().putInt("FB_KEY_DAY_OF_YEAR", today).commit();
        // With today stored, building an adapter leaves the file; with yesterday stored, it
        // deletes the file and writes today back.
        new LazyAdapter(activity, new ArrayList<User>(), 0, 1);
        assertTrue(cached.exists());
        prefs.edit().putInt("FB_KEY_DAY_OF_YEAR", today - 1).commit();
        new LazyAdapter(activity, new ArrayList<User>(), 0, 1);
        assertFalse(cached.exists());
        assertEquals(today, prefs.getInt("FB_KEY_DAY_OF_YEAR", -1));
    }

    @Test
    public void aPictureAskedForWhileItDownloadsShowsOnBothViews() throws Exception {
        // The path is relative, so the test must run with the project folder as its working
        // directory.
        byte[] png = Files.readAllBytes(new File("stubs/adserver/pictures/1001.png").toPath());
        CountDownLatch started = new CountDownLatch(1);
        // Sends half the picture, releases the latch, waits one second, then sends the rest, so
        // the download is still running when the second view asks.
        StandInServer server = new StandInServer() {
            @Override
            protected void serve(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, png.length);
                OutputStream out = exchange.getResponseBody();
                out.write(png, 0, png.length / 2);
                out.flush();
                started.countDown();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                out.write(png, png.length / 2, png.length - png.length / 2);
                out.close();
            }
        };
        String pictureUrl = ImageLoader.PICTURE_URL;
        ImageLoader.PICTURE_URL = server.url() + "/%s";
        try {
            ImageLoader loader = new ImageLoader(activity);
            ImageView first = new ImageView(activity);
            ImageView second = new ImageView(activity);
            loader.DisplayImage("7", first);
            // The latch shows the first download has begun, and the extra 300 ms lets the loader
            // get well into it before the second request.
            assertTrue(started.await(10, TimeUnit.SECONDS));
            Thread.sleep(300);
            loader.DisplayImage("7", second);
            // Both views must end up with the 32-wide picture, so a request made during a download
            // must not be dropped.
            Wait.until(() -> first.getDrawable() != null && second.getDrawable() != null);
            assertEquals(32, first.getDrawable().getIntrinsicWidth());
            assertEquals(32, second.getDrawable().getIntrinsicWidth());
        } finally {
            // PICTURE_URL is static, so it is restored for later tests even when an assert fails.
            ImageLoader.PICTURE_URL = pictureUrl;
            server.stop();
        }
    }
}
