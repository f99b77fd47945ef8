/*
 * A process-wide singleton that downloads the app configuration and drives full-screen ads. Call
 * setDataURL, then downloadData; it fetches JSON from BASE_URL plus that path, parses it, saves
 * the day of year and writes the configuration to internal storage. preloadFullScreenAd(activity)
 * then prepares an ad from one network, checking in-house, RevMob and the AdMob interstitial in
 * that order. showPreloadedFullScreenAd shows it, or sets a pending flag so the load callback
 * shows it once ready. The activity, intent, interstitial, fullscreen and flag fields are the
 * state shared across these calls and callbacks.
 */
package com.zalmetia.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.adsdk.model.Ad;
import com.zalmetia.adsdk.model.App;
import com.zalmetia.adsdk.model.AppConfiguration;
import com.zalmetia.adsdk.network.DataDownloadTask;
import com.zalmetia.adsdk.network.DownloadImagesTask;
import com.zalmetia.adsdk.parser.MainJsonParser;
import com.zalmetia.util.MLog;
import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public final class DataManager
{
	/**
	 * Eager singleton; the private constructor makes every caller share the state below.
	 */
	public final static DataManager INSTANCE = new DataManager();
	/** Constants */
	public final String PREFS_NAME = "my-shared-prefes";

	/**
	 * Preference key for the day of year stored after each successful download.
	 */
	private final String KEY_DAY_OF_YEAR = "date-of-the-year";
	/**
	 * Preference key for the index of the in-house ad to try on the next preload.
	 */
	private final String KEY_NEXT_AD = "next-ad";
	/**
	 * Null until a download parses; every ad and list method checks it first.
	 */
	private AppConfiguration appConfiguration;
	/**
	 * Activity from the latest preloadFullScreenAd call, used to start AdActivity later.
	 */
	private Activity context;
	/**
	 * AdActivity intent, built only after the in-house image has downloaded; null until then.
	 */
	private Intent intent;
	/** Set when showing was requested before the ad was ready, so it is shown once it has loaded */
	private boolean shownMethodCalledButNotShownTheAd;
	private InterstitialAd interstitial;
	/**
	 * Joined to dataURL and ad URLs by plain string concatenation, so relative parts begin with
	 * "/", as MainActivity's path does.
	 */
	public static String BASE_URL = "https://www.adserver.example/products/promo";
	
	/**
	 * While null, downloadData logs and returns without calling either listener method.
	 */
	private String dataURL = null;
	private String adMobInterstitialAdUnit = null;
	private RevMobFullscreen fullscreen;
	
	private DataManager()
	{
	}
	
	public AppConfiguration getAppConfiguration()
	{
		return appConfiguration;
	}
	
	/**
	 * Get the data url
	 */
	public String getDataURL()
	{
		return dataURL;
	}
	

	/** Set the data url, relative to BASE_URL */  
	public void setDataURL(String dataURL)
	{
		this.dataURL = dataURL;
	}
	
	public String getAdMobInterstitialAdUnit()
	{
		return adMobInterstitialAdUnit;
	}

	public void setAdMobInterstitialAdUnit(String adMobInterstitialAdUnit)
	{
		this.adMobInterstitialAdUnit = adMobInterstitialAdUnit;
	}

	public void downloadData(final Activity context, final DataDownloadListener listener)
	{
		if (dataURL == null)
		{
			MLog.v("data url is null, please set it. Base Url is " + BASE_URL);
			MLog.v("Not downloading data");
		}
		else
		{
			// A configuration already in memory is returned at once, with no network request.
			if (appConfiguration != null)
			{
				listener.dataDownloaded(appConfiguration);
			}
			else if (appConfiguration != null)
			{
				MLog.v("Data was alredy present");
				listener.dataDownloaded(appConfiguration);
			}
			else
			{
				MLog.v("data is old, download the fresh data");
				DataDownloadTask task = new DataDownloadTask(new DataDownloadListener()
				{

					@Override
					public void dataDownloaded(Object json)
					{
						// The cast means DataDownloadTask must deliver a JSONObject.
						JSONObject jsonObject = (JSONObject) json;
						MainJsonParser parser = new MainJsonParser();
						appConfiguration = parser.parseJson(jsonObject);
						Date currentDate = new Date();
						/** Save the current date */
						
						Calendar cal = Calendar.getInstance();
						cal.setTime(currentDate);
						
						// Day of year counts from 1, so February 1 gives 32.
						int day = cal.get(Calendar.DAY_OF_YEAR);
						
						SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
				    
						editor.putInt(KEY_DAY_OF_YEAR, day);  
				    
						editor.commit();
				    
						/** Save the app configuration */
						InternalStorage.writeObject(context, appConfiguration);
						
						// The listener is called only after the preference and the file have been
						// written.
						listener.dataDownloaded(appConfiguration);
					}

					@Override
					public void errorDownloadingData(Exception e)
					{
						listener.errorDownloadingData(e);
					}
				});
				
				// For example, with MainActivity's path this requests BASE_URL +
				// "/familyreminder/familyreminder-android.txt".
				task.execute(BASE_URL + dataURL);
			}
		}
	}
	
	
	public void preloadFullScreenAd(final Activity context)
	{
		this.context = context;
		if (appConfiguration == null)
		{
			MLog.v("app configuration is null so can't display ads");
		}
		else
		{
			MLog.v("Showing full screen ad"); 

			// True once a network has been chosen and its loading started; later networks are then
			// skipped.
			boolean isAdShown = false;
			SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			int nextAdShown = preferences.getInt(KEY_NEXT_AD, 0);
			MLog.v("Inhouse Ad:" + appConfiguration.showInHouseAd());
			MLog.v("Revmob Ad:" + appConfiguration.showAdMob());
			MLog.v("Applovin Ad:" + appConfiguration.showApplovin());

			if (isAdShown == false && appConfiguration.showInHouseAd())
			{
				// The index wraps: with 3 ads, a stored 3 becomes 0.
				if (nextAdShown >= appConfiguration.getAds().size())
				{
					nextAdShown = 0;
				}

				final Ad ad = appConfiguration.getAds().get(nextAdShown);

				final App app = ad.getApp();

				MLog.v("app is:" + app);
				// Ads for apps already installed are skipped, and so are ads with no app.
				if (app != null && !Utils.isAppInstalled(app.getAndroidPackage(), context))
				{
					if (ad.getAdUrls().size() <= 0)
					{
						// don't show any ad
					}
					else
					{
						String adUrl = ad.getAdUrls().get(0);
						MLog.v("Got ad url : " + adUrl);

						DownloadImagesTask task = 
								new DownloadImagesTask(context, new DataDownloadListener()
						{
							
							@Override
							public void errorDownloadingData(Exception e)
							{
								MLog.v("Image downloading failed :" + e);
							}
							
							@Override
							public void dataDownloaded(Object result)
							{
								MLog.v("Image downloaded, now showing ad activity");
								intent = new Intent(context, AdActivity.class);

								// The task result is the local image path that AdActivity decodes.
								intent.putExtra(AdActivity.KEY_IMAGE, (String) result);
								intent.putExtra(AdActivity.KEY_ANDROID_PACKAGE, 
									ad.getApp().getAndroidPackage());
								// Show was asked for before the image arrived, so start the ad
								// now.
								if (shownMethodCalledButNotShownTheAd)
								{
									context.startActivity(intent);
									shownMethodCalledButNotShownTheAd = false;
								}
							}
						});
						task.execute(BASE_URL + adUrl);
						// Set when the download starts, so RevMob and AdMob are skipped even if
						// the image later fails.
						isAdShown = true;
					}
				}
			}

			MLog.v("After inhouse add");
			// Advanced on every preload, even when no in-house ad was prepared; a stored 2 means
			// the next call tries index 3 or wraps to 0.
			++nextAdShown;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(KEY_NEXT_AD, nextAdShown);  
			editor.commit();
		    
			//Check revmob
			MLog.v("Lets check rev mob now?");
			if (isAdShown == false && appConfiguration.showRevmob())
			{
				MLog.v("showing rev mob");

				fullscreen = RevMob.start(context).createFullscreen(context, null);
				if (shownMethodCalledButNotShownTheAd)
				{
					shownMethodCalledButNotShownTheAd = false;
				}
				isAdShown = true;
			}
			
			MLog.v("Lets check ad mob interstitial ads");
			// Gated by showApplovin, yet it loads an AdMob InterstitialAd using
			// adMobInterstitialAdUnit.
			if (isAdShown == false && appConfiguration.showApplovin())
			{
				MLog.v("showing interstitial ads ad mob");
			
				interstitial = new InterstitialAd(context);
				interstitial.setAdUnitId(adMobInterstitialAdUnit);

			    // Create ad request.
			    AdRequest adRequest = new AdRequest.Builder().build();

			    // onAdLoaded shows the ad at once only if show was already asked for; otherwise it
			    // waits for showPreloadedFullScreenAd.
			    interstitial.setAdListener(new AdListener() 
			    {
				  @Override
				  public void onAdLoaded()
				  {
				    // Call display when the ad is loaded.
					if (shownMethodCalledButNotShownTheAd)
					{
						interstitial.show();
						// Nulled so showPreloadedFullScreenAd cannot show the same interstitial
						// twice.
						interstitial = null;
						shownMethodCalledButNotShownTheAd = false;
					}
				  }
				});
		
			    // Begin loading your interstitial.
			    interstitial.loadAd(adRequest);
			}
		}
	}

	/**
	 * Shows the ad prepared by preloadFullScreenAd
	 */
	public void showPreloadedFullScreenAd()
	{
		// Chooses the branch from the same configuration flags as the preload, not from what was
		// prepared: if showInHouseAd is true but the app was installed, intent stays null, the
		// pending flag is set, and nothing shows until a later image download.
		if (appConfiguration == null)
		{
			MLog.v("app configuration is null so can't display ads");
		}
		else if (appConfiguration.showInHouseAd())
		{
			MLog.v("showing in house ad");
			// intent is not cleared after launch, so a later call starts the same ad again.
			if (context != null && intent != null)
			{
				context.startActivity(intent);
				shownMethodCalledButNotShownTheAd = false;
			}
			else
			{
				shownMethodCalledButNotShownTheAd = true;
			}
		}
		else if (appConfiguration.showRevmob())
		{
			MLog.v("showing rev mob");
			boolean tBoolean = true;
			
			if (tBoolean)
			{
				// Relies on preloadFullScreenAd having created fullscreen.
				fullscreen.show();
				shownMethodCalledButNotShownTheAd = false;
			}
			else
			{
				shownMethodCalledButNotShownTheAd = true;
			}
		}
		else if (appConfiguration.showApplovin())
		{
			MLog.v("there is no ad skd for this");
			// Shows the ad only once it has loaded; otherwise the flag lets onAdLoaded show it.
			if (interstitial != null && interstitial.isLoaded())
			{
				interstitial.show();
				interstitial = null;
				shownMethodCalledButNotShownTheAd = false;
			}
			else
			{
				shownMethodCalledButNotShownTheAd = true;
			}
		}
	}
	
	/**
	 * The list activity downloads the configuration itself if it is missing.
	 */
	public void showMoreApps(Activity context)
	{
		Intent intent = new Intent(context, CustomizedListActivity.class);
		context.startActivity(intent);
	}
}
