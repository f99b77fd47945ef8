/*
 * Checks the more-apps screen three ways. With a configuration already held, it lists two apps and
 * tapping a row opens that app's store page. With none, it shows the spinner, downloads, and then
 * switches to the list. With a failing path, it shows a toast and hides both. StandIns.start runs
 * before each test, and DataManagerTest's helpers give DataManager's single instance a known
 * state.
 */
package com.zalmetia.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class CustomizedListActivityTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void listsTheAppsAndARowOpensItsStorePage() throws Exception {
        // Loads the sample configuration directly, so the Activity has its apps without a
        // download.
        DataManagerTest.configure(1, 0, 0);
        CustomizedListActivity activity = Robolectric.buildActivity(CustomizedListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second app, built fresh from the adapter.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Family Reminder", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Birthdays and chores for the whole family.", ((TextView) row.findViewById(R.id.app_description)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
        // The icon loads in the background, so the test waits for it before tapping.
        Wait.until(() -> icon.getDrawable() != null);
        list.performItemClick(row, 1, 1);
        assertEquals("market://details?id=com.zalmetia.familyreminder", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoConfigurationItDownloadsFirstWithTheSpinner() throws Exception {
        DataManagerTest.reset();
        DataManager.INSTANCE.setDataURL("/familyreminder/familyreminder-android.txt");
        // Only create runs, so the spinner can be checked before the download finishes.
        CustomizedListActivity activity = Robolectric.buildActivity(CustomizedListActivity.class).create().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View spinner = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // When the download ends, the list is switched on and the spinner off.
        Wait.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void failedDownloadShowsAToastAndNoList() throws Exception {
        DataManagerTest.reset();
        // No file exists at this path on the server, so the download fails.
        DataManager.INSTANCE.setDataURL("/missing.txt");
        CustomizedListActivity activity = Robolectric.buildActivity(CustomizedListActivity.class).setup().get();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("More apps not availabe right now.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }
}
