/*
 * Shows a profile picture by social id in an ImageView. It looks first in the memory map, then in
 * a file in the cache folder, and only then downloads the picture from PICTURE_URL. The download
 * and the decode run on a shared pool of three threads. The bitmap is posted to the main looper
 * and set only if imageViews still maps the view to that id. DisplayImage touches the view
 * directly, so it must be called on the main thread.
 */
package com.zalmetia.leaderboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalmetia.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads players' profile pictures by social id, keeping them in a memory cache and in a file
 * cache in the app's cache folder.
 */
public class ImageLoader {

  /** The picture address; %s is the social id. */
  public static String PICTURE_URL = "https://graph.facebook.com/%s/picture?type=square";

  /**
   * Keyed by social id; entries stay until clearCache.
   */
  private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
  /** The social id each view waits for, so a recycled row shows only its own user's picture. */
  private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
  private final File cacheDir;
  /**
   * Static, so every loader shares the same three worker threads, and extra requests wait in line
   * behind them.
   */
  private static final ExecutorService executor = Executors.newFixedThreadPool(3);
  /**
   * Results come back to the main thread through this Handler, because views may only be changed
   * there.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  public ImageLoader(Context context) {
    cacheDir = new File(context.getCacheDir(), "profile-pictures");
    cacheDir.mkdirs();
  }

  public void DisplayImage(final String socialId, final ImageView imageView) {
    // Recorded first, so if this view is later asked for another id, any pending result for this
    // id is dropped.
    imageViews.put(imageView, socialId);
    Bitmap bitmap = memoryCache.get(socialId);
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
      return;
    }
    // Clears the view so a reused row does not keep the previous user's picture while this one
    // loads.
    imageView.setImageDrawable(null);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap loaded = getBitmap(socialId);
        // On failure nothing is cached or shown, so the next DisplayImage for this id tries again.
        if (loaded == null) {
          return;
        }
        memoryCache.put(socialId, loaded);
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Checked on the main thread just before setting, because the view may have been given
            // another id while the load ran.
            if (socialId.equals(imageViews.get(imageView))) {
              imageView.setImageBitmap(loaded);
            }
          }
        });
      }
    });
  }

  private Bitmap getBitmap(String socialId) {
    // The file is named by the id's hashCode, so two ids with the same hash share one file.
    File file = new File(cacheDir, String.valueOf(socialId.hashCode()));
    if (!file.exists()) {
      File part = null;
      try {
        HttpURLConnection conn = (HttpURLConnection) new URL(String.format(PICTURE_URL, socialId)).openConnection();
        conn.setInstanceFollowRedirects(true);
        InputStream is = conn.getInputStream();
        // Downloaded apart and renamed into place, so that the cache only ever holds whole pictures.
        part = File.createTempFile("part" + file.getName(), ".part", cacheDir);
        OutputStream os = new FileOutputStream(part);
        byte[] buffer = new byte[4096];
        int read;
        while ((read = is.read(buffer)) != -1) {
          os.write(buffer, 0, read);
        }
        os.close();
        is.close();
        conn.disconnect();
        part.renameTo(file);
      } catch (Exception e) {
        MLog.w("Picture not loaded for " + socialId + ": " + e);
        if (part != null) {
          part.delete();
        }
        return null;
      }
    }
    // Also runs for a file that was already on disk. An unreadable file decodes to null, which
    // DisplayImage treats as a failure.
    return BitmapFactory.decodeFile(file.getAbsolutePath());
  }

  /**
   * Always empties the memory map; with clearDisk it also deletes every file in the cache folder.
   * Loads already queued still finish and put their bitmaps back into the map.
   */
  public void clearCache(boolean clearDisk) {
    memoryCache.clear();
    if (clearDisk) {
      // listFiles returns null when the folder is missing or cannot be read.
      File[] files = cacheDir.listFiles();
      if (files != null) {
        for (File f : files) {
          f.delete();
        }
      }
    }
  }
}
