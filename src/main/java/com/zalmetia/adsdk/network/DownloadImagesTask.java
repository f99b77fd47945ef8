/*
 * Downloads one image on a background thread, stores it under the app's internal files directory,
 * and reuses the stored file on later calls. doInBackground maps the URL to a local path and
 * rejects any path that leaves that directory. It returns an existing file at once, and otherwise
 * fetches, decodes and re-encodes the bitmap through saveImage. onPostExecute then passes either
 * the absolute file path or a generic exception to the listener.
 */
package com.zalmetia.adsdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class DownloadImagesTask extends AsyncTask<String, Void, String> {
	private Context context;
	private DataDownloadListener listener;
	
	/**
	 * Constructor
	 * @param context application context
	 * @param listener listener will be notified when image has been retrieved
	 * 		must not be null
	 */
	public DownloadImagesTask(Context context, DataDownloadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... args) {
		String returnValue = null;
		String url = args[0];
		
		//Check if file exist, 
		String relativePath = url.replace("http://www.vendor.example/products/ads", "");		
		File baseDir = context.getFilesDir();
		File file = new File(baseDir, relativePath);
		if (!isInsideDir(baseDir, file)) {
			MLog.w("Image path outside files directory for " + url);
			return null;
		}
		// Any existing file at this path is returned without checking its content or age.
		if (file.exists()) {
	        MLog.v("File already downloaded");
			returnValue = file.getAbsolutePath();
		} else {
			MLog.v("Downloading image at " + url);
			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = new HttpGet(url);
			try {
				HttpResponse getResponse = client.execute(getRequest);
				final int statusCode = getResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) { 
					MLog.w("Error " + statusCode + " while retrieving bitmap from " + url); 
					return null;
				}
				
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
				    InputStream inputStream = null;
				    try {
				        inputStream = getResponseEntity.getContent(); 
				        // decodeStream returns null for data it cannot decode. saveImage then
				        // fails on the null bitmap, deletes the file and returns false, which
				        // leaves returnValue null.
				        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				        //save image to android internal storage
				        if (saveImage(bitmap, file)) {
				            returnValue = file.getAbsolutePath();
				        }
				    } finally {
				        if (inputStream != null) {
				            inputStream.close();  
				        }
				        getResponseEntity.consumeContent();
				    }
				} 
			} catch (Exception e) {
				getRequest.abort();
				MLog.w("Error while retrieving bitmap from " + url);
				returnValue = null;
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}
		return returnValue;
	}
	
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first; for
	 * example, "/../x.png" resolves outside the directory and fails. The added separator also
	 * rejects the base directory itself and sibling names such as "files2". An IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String basePath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
    protected void onPostExecute(String imagePath) {
		if (imagePath != null) {
			listener.dataDownloaded(imagePath);
		} else {
			listener.errorDownloadingData(new Exception("couldn't download Image"));
		}
	}
    
	/*
	 * Save Image file to Android Internal Storage; on failure the file is deleted and false returned
	 */
	private boolean saveImage(Bitmap image, File file) {
		MLog.v("saving file : " + file.getAbsolutePath());
        try {
        	String parentDirPath = file.getParent();
        	MLog.v("Parent=" + parentDirPath);
        	File parentDir = new File(parentDirPath);
        	parentDir.mkdirs();
        	// A false result, meaning the file already existed, is only logged. The stream below
        	// truncates and rewrites the file either way.
        	boolean fileCreated = file.createNewFile();
        	MLog.v("File created " + fileCreated);
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            }
        } catch (Exception e) {
            MLog.e("Couldn't write file : " + e);
            file.delete();
            return false;
        } 
        return true;
	}

}
