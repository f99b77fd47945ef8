/*
 * Serializable pairing of an ad's URL list with the App it belongs to, built by the JSON parser.
 */
package com.zalmetia.adsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Ad implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> adUrls;
	private App app;
	public Ad(ArrayList<String> adUrls,App app){
		this.adUrls=adUrls;		
		this.app=app;
	}
	public ArrayList<String> getAdUrls() {
		return adUrls;
	}
	public App getApp() {
		return app;
	}
	
}
