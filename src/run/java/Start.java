/*
 * Runs the app's opening screen under Robolectric. MainActivity downloads the configuration, its
 * first button opens CustomizedListActivity, the list's rows are printed, and tapping the first
 * row gives the store address that is printed. The download and the list filling happen in the
 * background, so each step waits on a visible effect.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.adsdk.CustomizedListActivity;
import com.zalmetia.adsdk.DataManager;
import com.zalmetia.adsdk.MainActivity;
import com.zalmetia.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import testing.Wait;

/**
 * The start: launches MainActivity against the stand-in servers, clicks "More apps", prints the
 * list, taps its first row and prints the store address that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StandIns servers = StandIns.start();
        System.out.println("Ad server " + servers.adServer.url() + ", game server " + servers.gameServer.url()
                + ", Parse " + servers.parseServer.url());
        // setup runs create, start and resume; the wait below relies on that alone to have started
        // the configuration download.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> DataManager.INSTANCE.getAppConfiguration() != null);
        System.out.println("Configuration downloaded from " + DataManager.BASE_URL + DataManager.INSTANCE.getDataURL());

        // The button is found by position, as the first child of the first view under the content
        // frame, so a layout change there breaks this lookup.
        Button moreApps = (Button) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        System.out.println("Clicking \"" + moreApps.getText() + "\"");
        moreApps.performClick();
        // Robolectric records the started Intent instead of launching it, so the Intent is
        // replayed into a built CustomizedListActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CustomizedListActivity list = Robolectric.buildActivity(CustomizedListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.list);
        // The list becomes visible only once its apps are in place.
        Wait.until(() -> listView.getVisibility() == View.VISIBLE);
        System.out.println(list.getSupportActionBar().getTitle() + ":");
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no convertView to reuse.
            View row = listView.getAdapter().getView(i, null, listView);
            System.out.println("  " + ((TextView) row.findViewById(R.id.app_name)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.app_description)).getText());
        }
        // performItemClick at position 0 runs the list's click listener as a tap would.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        System.out.println("Tapping the first row opens " + shadowOf(list).getNextStartedActivity().getData());
    }
}
