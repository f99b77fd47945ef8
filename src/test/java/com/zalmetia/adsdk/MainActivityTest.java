/*
 * Robolectric tests that build MainActivity against the servers StandIns.start returns. They check
 * that setup fetches the app configuration, writes it to appConfigFile.data and stores today's day
 * of year in preferences. They then check that clicking the first view in the content root's first
 * child starts CustomizedListActivity. A second test only checks that MoreApps comes up without
 * finishing.
 */
package com.zalmetia.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startDownloadsTheConfigurationAndMoreAppsOpensTheList() throws Exception {
        StandIns.start();
        // DataManager.INSTANCE is a static shared by every test in the JVM, so it is reset before
        // the activity is built.
        DataManagerTest.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The configuration is loaded in the background, so the test polls the getter, running the
        // main looper each time, until it is non-null.
        Wait.until(() -> DataManager.INSTANCE.getAppConfiguration() != null);
        assertEquals(2, DataManager.INSTANCE.getAppConfiguration().getApps().size());
        assertEquals(4, DataManager.INSTANCE.getAppConfiguration().getDbVersion());
        assertTrue(activity.getFileStreamPath("appConfigFile.data").length() > 0);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                activity.getSharedPreferences(DataManager.INSTANCE.PREFS_NAME, 0).getInt("date-of-the-year", 0));

        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizedListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moreAppsActivityOpens() {
        assertFalse(Robolectric.buildActivity(MoreApps.class).setup().get().isFinishing());
    }
}
