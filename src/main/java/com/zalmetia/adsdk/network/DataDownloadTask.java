/*
 * Fetches a JSON document over HTTP on a background thread and hands the parsed object or the
 * failure to a DataDownloadListener on the UI thread. doInBackground calls downloadJson, which
 * records any failure in the error field. onPostExecute then reports the data when it is non-null
 * and that stored error otherwise, so the field carries state from the background step to the
 * callback.
 */
package com.zalmetia.adsdk.network;

import android.os.AsyncTask;

import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.util.MLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DataDownloadTask extends AsyncTask<String, Void, JSONObject> {
	private DataDownloadListener listener;
	/**
	 * Set by each failure path in downloadJson that leaves the result null, and read only in
	 * onPostExecute.
	 */
	private Exception error;
	
	/**
	 * Constructor
	 * @param listener listener will be notified object has been downloaded
	 */
	public DataDownloadTask(DataDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		MLog.v("doInBackground Called");
		return downloadJson(args[0]);
	}
	
	@Override
    protected void onPostExecute(JSONObject data) {
		MLog.v("onPostExecute Called");
		//notify listener
		if (data != null) {
			listener.dataDownloaded(data);
		} else {
			listener.errorDownloadingData(error);
		}
	}
	
	private JSONObject downloadJson(String url) {
		JSONObject returnJson = null;
		MLog.v("downloading data from " + url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		// Appends a timestamp query, for example "?c=12345", so each request URL differs and no
		// cache hands back an older copy. The given URL must not already carry a query string.
		String urlCacheBust = url + "?c=" + System.currentTimeMillis();
		
		HttpGet getRequest = new HttpGet(urlCacheBust);
		try {
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				MLog.w("Error " + statusCode + " while retrieving from " + url);
				this.error = new Exception("Status code is " + statusCode);			
			} else {
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
					try {
						final String retSrc = EntityUtils.toString(getResponseEntity);
						returnJson = new JSONObject(retSrc);
					} finally {
						// Releases the entity even when the text fails to parse as JSON.
						getResponseEntity.consumeContent();
					}
				} else {
					this.error = new Exception("HttpEntity was empty");
				}
			}
		} catch (Exception e) {
			getRequest.abort();
			MLog.e("Something went wrong while retrieving data from "
					+ url + " :" + e.toString());
			this.error = e;
		} finally {
			// Each call creates its own client, so it is shut down here on success, error status
			// and exception alike.
			httpClient.getConnectionManager().shutdown();
		}
		return returnJson;
	}
}
