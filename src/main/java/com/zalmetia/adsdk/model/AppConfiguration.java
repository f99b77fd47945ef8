/*
 * Serializable result of parsing the configuration JSON. It holds a data version, four ad-source
 * on/off flags, and the app and ad lists, all set once by MainJsonParser through the constructor.
 */
package com.zalmetia.adsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	private int dbVersion;
	private boolean showApplovin;
	private boolean showAdMob;
	private boolean showInHouseAd;
	private boolean showRevmob;
	private ArrayList<App> apps;
	private ArrayList<Ad> ads;
	
	/**
	 * The four booleans share one type, so swapping their order still compiles but silently mixes
	 * up the flags.
	 */
	public AppConfiguration(int dbVersion,boolean showApplovin,boolean showAdMob, boolean showInHouseAd,boolean showRevmob, ArrayList<App> apps,ArrayList<Ad> ads){
		this.dbVersion=dbVersion;
		this.showApplovin=showApplovin;
		this.showAdMob=showAdMob;
		this.showInHouseAd=showInHouseAd;
		this.showRevmob=showRevmob;
		this.apps=apps;
		this.ads=ads;
	}
	public int getDbVersion() {
		return dbVersion;
	}
	public boolean showApplovin() {
		return showApplovin;
	}
	public boolean showAdMob() {
		return showAdMob;
	}
	public boolean showInHouseAd() {
		return showInHouseAd;
	}
	public boolean showRevmob() {
		return showRevmob;
	}
	/**
	 * Hands out the held list itself rather than a copy, so edits by a caller change this object.
	 */
	public ArrayList<App> getApps() {
		return apps;
	}
	public ArrayList<Ad> getAds() {
		return ads;
	}	
	
}
