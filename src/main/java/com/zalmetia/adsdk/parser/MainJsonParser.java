/*
 * Turns the configuration JSON into an AppConfiguration, logging malformed or missing parts and
 * falling back to defaults. Top-level numbers are read first, each in its own try block, so one
 * bad key cannot affect the others. Next, every entry of the app-detail object becomes an App.
 * Finally, each element of the ads array becomes an Ad linked to the App whose id matches.
 */
package com.zalmetia.adsdk.parser;

import com.zalmetia.adsdk.model.Ad;
import com.zalmetia.adsdk.model.App;
import com.zalmetia.adsdk.model.AppConfiguration;
import com.zalmetia.util.MLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainJsonParser {
	private final String KEY_DB_VERSION="dbversion";
	private final String KEY_APPLOVIN="applovin";
	private final String KEY_IN_HOUSE_ADS="inhouseAds";
	private final String KEY_REVMOB="revmob";
	private final String KEY_ADMOB="admob";
	private final String KEY_ADS="ads";
	private final String KEY_AD_URL="adurl";
	private final String KEY_APP_ID="appid";
	private final String KEY_APP_DETAIL="appdetail";
	private final String KEY_ANDROID_PACKAGE="android-package";
	private final String KEY_ANDROID_STORE_LINK="android-store-link";
	private final String KEY_APP_DESC="app-description";
	private final String KEY_EXTRA="extra";
	private final String KEY_ICON_URL="icon-url";
	private final String KEY_IOS_PACKAGE="ios-package";
	private final String KEY_APPLE_ID="apple-id";
	private final String KEY_IOS_STORE_LINK="ios-store-link";
	private final String KEY_NAME="name";
	private final String KEY_PRICE="price";
	
	public AppConfiguration parseJson(JSONObject json){
		// A missing or non-numeric version leaves this at 0.
		int dbVersion=0;
		try {
			dbVersion=json.getInt(KEY_DB_VERSION);		
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		boolean admob=false;
		try {
			// Any non-zero integer enables a source, so 2 gives true and 0 gives false. A missing
			// key leaves the flag false.
			admob=json.getInt(KEY_ADMOB)!=0;
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		boolean applovin=false;
		try {
			applovin=json.getInt(KEY_APPLOVIN)!=0;
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		boolean inHouseAds=false;
		try {
			inHouseAds=json.getInt(KEY_IN_HOUSE_ADS)!=0;
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		boolean revmob=false;
		try {
			revmob=json.getInt(KEY_REVMOB)!=0;
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		JSONObject jsonAppObjects=null;
		try {
			jsonAppObjects=json.getJSONObject(KEY_APP_DETAIL);
		} catch (JSONException ex) {			
			MLog.e(ex);
		}
		
		ArrayList<App> apps=new ArrayList<App>();		
		ArrayList<Ad> ads=new ArrayList<Ad>();
		// Ads are parsed only when the app-detail object is present; without it, both lists stay
		// empty.
		if(jsonAppObjects!=null){		
			try {
				JSONObject jsonAppDetails=json.getJSONObject(KEY_APP_DETAIL);
				Iterator<String> keys=jsonAppDetails.keys();
				while(keys.hasNext()){
					String key=keys.next();//is appid
					JSONObject appJson=jsonAppDetails.getJSONObject(key);
					String appId=key;
					// Every field is required. One missing key throws, ends this loop, and keeps
					// only the apps added before it.
					String name=appJson.getString(KEY_NAME);
					String androidStoreLink=appJson.getString(KEY_ANDROID_STORE_LINK);
					String iosStoreLink=appJson.getString(KEY_IOS_STORE_LINK);
					String androidPackage=appJson.getString(KEY_ANDROID_PACKAGE);
					String iosPackage=appJson.getString(KEY_IOS_PACKAGE);
					String appleId=appJson.getString(KEY_APPLE_ID);
					String price=appJson.getString(KEY_PRICE);
					String appDescription=appJson.getString(KEY_APP_DESC);
					String iconUrl=appJson.getString(KEY_ICON_URL);
					String extra=appJson.getString(KEY_EXTRA);
					App app=new App(appId, name, androidStoreLink, iosStoreLink, androidPackage, iosPackage, appleId, price, appDescription, iconUrl, extra);
					apps.add(app);
				}
			} catch (JSONException ex) {
				MLog.e(ex);
			}
			try {
				// A malformed ad element stops the loop, keeping the ads built so far.
				JSONArray adsJsonArray=json.getJSONArray(KEY_ADS);
				for(int i=0;i<adsJsonArray.length();i++){
					JSONObject adsJson=adsJsonArray.getJSONObject(i);
					String appId=adsJson.getString(KEY_APP_ID);
					JSONArray adUrlsJsonArray=adsJson.getJSONArray(KEY_AD_URL);
					ArrayList<String> adUrls=new ArrayList<String>();
					
					for(int j=0;j<adUrlsJsonArray.length();j++){
						String url=adUrlsJsonArray.getString(j);
						adUrls.add(url);
					}
					App app=null;
					// Linear search for the first App with the same id; when none matches, the Ad
					// is created with a null App.
					for(App tApp:apps){
						if(tApp.getAppId().equals(appId)){
							app=tApp;
							break;
						}
					}
					Ad ad=new Ad(adUrls, app);
					ads.add(ad);
				}
			} catch (JSONException ex) {
				MLog.e(ex);
			}
		}
		
		// Argument order must follow the constructor, where the KEY_APPLOVIN flag comes before the
		// KEY_ADMOB one.
		return new AppConfiguration(dbVersion, applovin, admob, inHouseAds, revmob, apps, ads);
	}
}
