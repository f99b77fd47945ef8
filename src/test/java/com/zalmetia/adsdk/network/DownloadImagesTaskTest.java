/*
 * Tests of DownloadImagesTask, which takes one URL, returns a stored file path or null from its
 * Future and reports to a DataDownloadListener. The shared listener writes whatever it is given, a
 * path or an exception, into a one-slot array, which the tests poll through Wait.until. The stored
 * file's name is the full URL under the files folder, which the last test relies on to place a
 * file before the task runs.
 */
package com.zalmetia.adsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalmetia.adsdk.listener.DataDownloadListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import standin.StandIns;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class DownloadImagesTaskTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One element so the anonymous listener can set a value the test methods read back; it stays
     * null until a callback fires.
     */
    private final Object[] result = new Object[1];
    private final DataDownloadListener listener = new DataDownloadListener() {
        public void dataDownloaded(Object data) {
            result[0] = data;
        }

        public void errorDownloadingData(Exception ex) {
            result[0] = ex;
        }
    };

    @Test
    public void aPathOutsideTheFilesFolderIsRefused() throws Exception {
        // The server ignores the query, so only the stored path would climb out of the files folder.
        String url = StandIns.start().adServer.url() + "/ads/cricketquiz-ad.png?v=/../../../../../../escaped.png";
        // A refused path gives null from the Future, and the listener is then told through
        // errorDownloadingData.
        assertNull(new DownloadImagesTask(ctx, listener).execute(url).get(10, TimeUnit.SECONDS));
        Wait.until(() -> result[0] != null);
        assertEquals("couldn't download Image", ((Exception) result[0]).getMessage());
    }

    @Test
    public void aReplyThatIsNoImageIsNotStored() throws Exception {
        // As on a device, data that is no image decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String url = StandIns.start().adServer.url() + "/familyreminder/familyreminder-android.txt";
        assertNull(new DownloadImagesTask(ctx, listener).execute(url).get(10, TimeUnit.SECONDS));
        // The check uses the same files-folder-plus-URL path the task would store to, so a missing
        // file means nothing was written.
        assertFalse(new File(ctx.getFilesDir(), url).exists());
    }

    @Test
    public void aStoredImageIsReusedWithoutTheNetwork() throws Exception {
        String url = StandIns.start().adServer.url() + "/ads/not-on-the-server.png";
        // The empty file is put where the task would store this URL; getting its path back from
        // both the Future and the listener shows the stored copy is used.
        File stored = new File(ctx.getFilesDir(), url);
        stored.getParentFile().mkdirs();
        stored.createNewFile();
        assertEquals(stored.getAbsolutePath(), new DownloadImagesTask(ctx, listener).execute(url).get(10, TimeUnit.SECONDS));
        Wait.until(() -> result[0] != null);
        assertEquals(stored.getAbsolutePath(), result[0]);
    }
}
