// Stand-in for the ad service's full-screen ad: loads at once and logs what it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;
	public String adUnitId;
	public int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Succeeds synchronously; the real ad loads asynchronously and can fail.
		listener.onAdLoaded();
	}

	public void show() {
		shown++;
		Log.i("InterstitialAd", "interstitial " + adUnitId + " would be shown here");
	}
}
