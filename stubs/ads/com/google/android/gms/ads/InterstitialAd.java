/*
 * Stand-in for the ad library's full-screen ad (stubs/, see README): no ad service is reached,
 * so a request never fills, isLoaded() answers false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The listener is dropped, where the real ad keeps and calls it.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial requested for " + adUnitId + "; no ad service here, nothing loads");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i("Ads", "interstitial show asked; none is loaded");
	}
}
