/*
 * Immutable, serializable record of one promoted app: store links, package ids, price,
 * description, icon URL and extra text, all held as strings. MainJsonParser fills it from one
 * entry of the app-detail object and uses that entry's key as the app id. Ad entries later find
 * their App by comparing against getAppId.
 */
package com.zalmetia.adsdk.model;

import java.io.Serializable;

public class App implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appId;
	private String name;
	private String androidStoreLink;
	private String iosStoreLink;
	private String androidPackage;
	private String iosPackage;
	private String appleId;
	private String price;
	private String appDescription;
	private String iconUrl;
	private String extra;
	/**
	 * Stores every argument as given and checks none of them, so a null value passes straight
	 * through to its getter.
	 */
	public App(String appId,String name,String androidStoreLink,String iosStoreLink,String androidPackage,String iosPackage,String appleId,String price,String appDescription,String iconUrl,String extra){
		this.appId=appId;
		this.name=name;
		this.androidStoreLink=androidStoreLink;
		this.iosStoreLink=iosStoreLink;
		this.androidPackage=androidPackage;
		this.iosPackage=iosPackage;
		this.appleId=appleId;
		this.price=price;
		this.appDescription=appDescription;
		this.iconUrl=iconUrl;
		this.extra=extra;		
	}
	public String getAppId() {
		return appId;
	}
	public String getName() {
		return name;
	}
	public String getAndroidStoreLink() {
		return androidStoreLink;
	}
	public String getIosStoreLink() {
		return iosStoreLink;
	}
	public String getAndroidPackage() {
		return androidPackage;
	}
	public String getIosPackage() {
		return iosPackage;
	}
	public String getAppleId() {
		return appleId;
	}
	public String getPrice() {
		return price;
	}
	public String getAppDescription() {
		return appDescription;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getExtra() {
		return extra;
	}	
	
}
