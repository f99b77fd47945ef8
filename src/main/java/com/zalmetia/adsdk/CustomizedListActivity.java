/*
 * Lists the apps from DataManager's shared configuration and opens the store page for the tapped
 * one. If the configuration is not in memory yet, it shows a progress bar and asks DataManager to
 * download it. When the download finishes, setAdapter fills the list. On failure it shows a toast.
 * Both the adapter and the click handler read the app list from the same singleton configuration.
 */
package com.zalmetia.adsdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalmetia.adsdk.Adapter.LazyAdapter;
import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.adsdk.model.App;
import com.zalmetia.util.MLog;

import java.util.ArrayList;

public class CustomizedListActivity extends ActionBarActivity {

	static final String URL = "http://api.androidhive.info/music/music.xml";
	// XML node keys
	public static final String KEY_SONG = "song"; // parent node
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_THUMB_URL = "thumb_url";

	ListView list;
	LazyAdapter adapter;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);

		// Keeps the home button and title, and hides the logo and home icon so only the title text
		// shows.
		ActionBar actionbar = getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setIcon(null);
		
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.list);
        
		// The configuration lives only in the DataManager singleton, so it is null on first use
		// until a download has succeeded.
		if (DataManager.INSTANCE.getAppConfiguration() == null)
		{
			progressBar.setVisibility(View.VISIBLE);
			// If DataManager has no data URL set, downloadData returns without calling either
			// method below, so the progress bar stays visible.
			DataManager.INSTANCE.downloadData(this, new DataDownloadListener()
			{
				
				@Override
				public void errorDownloadingData(Exception e)
				{
					MLog.e("Data not downloaded:" + e);
					Toast.makeText(CustomizedListActivity.this, "More apps not availabe right now.", Toast.LENGTH_LONG).show();
					// The list is never filled on failure; only the spinner is hidden.
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void dataDownloaded(Object result)
				{
					MLog.v("Data downloaded");
					setAdapter();
				}
			});
		}
		else
		{
			setAdapter();
		}
	}

	/**
	 * Requires a non-null configuration; both call sites reach here only after one exists.
	 */
	private void setAdapter()
	{
		progressBar.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		
		ArrayList<App> apps = DataManager.INSTANCE.getAppConfiguration().getApps();

		adapter = new LazyAdapter(this, apps);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MLog.v("item clicked at pos " + position);
				// The app is looked up by row position in the configuration's list, which is the
				// same list given to the adapter, so rows and apps line up.
				App app = DataManager.INSTANCE.getAppConfiguration().getApps().get(position);
				String androidPackage = app.getAndroidPackage();
				try
				{
					// Same store fallback as AdActivity: try the market: scheme, then the web URL
					// if no app handles it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + androidPackage)));
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + androidPackage)));
				}
			}
		});
	}
}
