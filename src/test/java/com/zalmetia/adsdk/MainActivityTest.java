package com.zalmetia.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startDownloadsTheConfigurationAndMoreAppsOpensTheList() {
        StandIns.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> DataManager.INSTANCE.getAppConfiguration() != null);
        assertEquals(2, DataManager.INSTANCE.getAppConfiguration().getApps().size());
        assertEquals(4, DataManager.INSTANCE.getAppConfiguration().getDbVersion());
        assertNotNull(activity.getFileStreamPath("appConfigFile.data"));

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View button = root.getChildAt(0);
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizedListActivity.class.getName(), next.getComponent().getClassName());
    }
}
