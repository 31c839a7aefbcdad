/*
 * Stand-in for the ad library's listener (stubs/, see README): the stand-in ads never load, so
 * these callbacks are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
