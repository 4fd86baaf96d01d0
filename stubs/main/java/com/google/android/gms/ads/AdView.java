// Stand-in for the ad service's banner view: a plain view that loads nothing and logs what it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
		Log.i("AdView", "ad unit " + id);
	}

	/** Posted, since callers set their listener after loadAd. */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner would be shown here");
		// Always reports a load, never onAdFailedToLoad as a real banner can.
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
