/*
 * Stand-in for the ad library's banner view (stubs/, see README): no ad service is reached, so
 * the banner only shows its background colour and a request never fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// This only logs under "Ads", where the real view requests an ad. StartTest counts this
		// line.
		Log.i("Ads", "banner ad requested; no ad service here, nothing loads");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
