/*
 * Sample host activity: on launch it sets the data path and starts the configuration download with
 * callbacks that only log, and a button opens the more-apps list.
 */
package com.zalmetia.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.util.MLog;

public class MainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Must come before downloadData, which does nothing while the URL is null.
		DataManager.INSTANCE.setDataURL("/familyreminder/familyreminder-android.txt");
		DataManager.INSTANCE.downloadData(this, new DataDownloadListener()
		{
			
			@Override
			public void errorDownloadingData(Exception e)
			{
				MLog.d("Error " + e);
				
			}
			
			@Override
			public void dataDownloaded(Object result)
			{
				MLog.d("Data downloaded");
				
			}
		});
	}

	/**
	 * Public with a single View parameter, the form Android needs for an onClick handler named in
	 * a layout.
	 */
	public void moreAppsClick(View v)
	{
		MLog.v("More apps click");
		
		DataManager.INSTANCE.showMoreApps(this);
	}
}
