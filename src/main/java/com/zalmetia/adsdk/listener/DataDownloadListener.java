/*
 * A callback pair through which the download tasks report either a result or a failure.
 */
package com.zalmetia.adsdk.listener;

public interface DataDownloadListener {
	void dataDownloaded(Object data);
	void errorDownloadingData(Exception ex);
}
