/*
 * Android host activity: it sets up a fullscreen window, embeds the libGDX game view in the main
 * layout and loads a banner ad when the layout has one. Requests from the game to show or hide ads
 * go through a Handler, so they run on the main thread. The banner is paused, resumed and
 * destroyed along with the activity lifecycle.
 */
package it.evnerel.zombieshooting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URL;

public class MainActivity extends AndroidApplication implements ActionResolver{
	protected AdView admobView;
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	private URL privacyUrl = null;

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS: {
				if (admobView != null)
					admobView.setVisibility(View.VISIBLE);
				break;
			}
			case HIDE_ADS: {
				if (admobView != null)
					admobView.setVisibility(View.GONE);
				break;
			}

			}
		}
	};

	public static final String GOOGLE_PLAY_URL = "http://www.games.example";
	public static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String AD_UNIT_ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		
	@Override
	protected void onStart() {		
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.main);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useImmersiveMode = true;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		// Passing this activity lets GameGDX cast it to ActionResolver.
		View gameView = initializeForView(new GameGDX(this), cfg);
		
		/********************
		 * Advertisings
		 *******************/
		admobView = this.findViewById(R.id.adView);
        RelativeLayout layout = findViewById(R.id.mainView);
        layout.addView(gameView);
        
	    if (admobView != null)
	    	startAdvertising(admobView);		
	}
	
	private void startAdvertising(AdView  banner) {
		AdRequest adRequest = new AdRequest.Builder().build();
		banner.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(admobView != null)
			admobView.resume();
	}
	
	@Override
	public void onPause() {
		// The banner is paused before the superclass pauses.
		if(admobView != null)
			admobView.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (admobView != null)
			admobView.destroy();
		super.onDestroy();
	}

	@Override
	public void showAds(boolean show) {
		// Callable from the game thread; true maps to SHOW_ADS (1) and false to HIDE_ADS (0).
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}	
		
}
